package be.dradenia.objprog.dice;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Group;
import javafx.scene.PerspectiveCamera;
import javafx.scene.SubScene;

/**
 * Internal implementation that arranges multiple {@link Die} objects in a small
 * 3D scene and triggers simultaneous rolling animations.
 *
 * <p>This class is package-private to keep the public API small.</p>
 */
class AnimatedDice extends Group implements Rollable {

    /** Default size (width/height) in pixels used to scale each cube. */
    private static final int SIZE = 50;

    /**
     * True from the start of a roll until the last die's animation ends. A roll requested in the
     * meantime is ignored, and its callback never runs.
     */
    private boolean rolling;
    private final List<Integer> lastRoll;

    private final List<Die> dice = new ArrayList<>();

    /**
     * Each die gets a 2*SIZE slot, so two dice give a 200 by 100 pixel scene.
     */
    private int getSceneWidth() {
        return dice.size() * 2 * SIZE;
    }

    private int getSceneHeight() {
        return 2 * SIZE;
    }

    /**
     * Creates an animated dice widget with {@code nrOfDice} dice placed side by
     * side.
     *
     * @param nrOfDice number of dice to create (1..n)
     */
    public AnimatedDice(int nrOfDice) {
        this.rolling = false;
        this.lastRoll = new ArrayList<>();

        for (int i = 0; i < nrOfDice; i++) {
            dice.add(new Die(SIZE));
        }

        // Center the group horizontally and offset vertically for easy embedding
        setTranslateX(0.5 * getSceneWidth());
        setTranslateY(SIZE);

        for (int i = 0; i < nrOfDice; i++) {
            Die die = dice.get(i);
            Cube cube = die.getCube();
            // Centers the cubes around the group origin. With three dice the offsets are -100, 0
            // and 100, and the group shift of 150 places them at 50, 150 and 250.
            cube.setTranslateX((2 * i + 1 - nrOfDice) * SIZE);
            getChildren().add(cube);
        }
    }

    /**
     * Returns a SubScene containing this group with a perspective camera.
     *
     * @return the SubScene to embed in a Pane or other root container
     */
    public SubScene getSubScene() {
        // The depth buffer keeps hidden cube faces from drawing over the visible ones.
        SubScene subScene = new SubScene(this, getSceneWidth(), getSceneHeight(), true, null);
        subScene.setCamera(new PerspectiveCamera());
        return subScene;
    }

    /**
     * Starts the roll of all dice if not already rolling. When the animation(s)
     * finish, the provided {@code callback} is invoked with the resulting
     * values.
     *
     * @param callback receives the list of rolled values after animations
     * complete
     */
    @Override
    public void roll(Consumer<List<Integer>> callback) {
        if (!rolling) {
            lastRoll.clear();
            rolling = true;
            List<Integer> result = new ArrayList<>();
            DiceHandler handler = new DiceHandler(callback);
            for (Die die : dice) {
                // The values are drawn here, before any animation has run; the animation only
                // shows them.
                result.add(die.roll(handler));
            }
            lastRoll.addAll(result);
        }
    }

    /**
     * Internal handler attached to each Die; when all dice are done the
     * rolling flag is cleared and the callback is executed on the JavaFX
     * Application Thread.
     */
    private class DiceHandler implements EventHandler<ActionEvent> {
        private final Consumer<List<Integer>> callback;

        private int count;

        public DiceHandler(Consumer<List<Integer>> callback) {
            this.callback = callback;
            count = dice.size();
        }

        @Override
        public void handle(ActionEvent event) {
            count--;
            if (count == 0) {
                // Cleared before the callback is scheduled, so the callback may start the next
                // roll.
                rolling = false;
                if (callback != null) {
                    // Ensure the callback is executed on the FX Application Thread
                    Platform.runLater(() -> callback.accept(new ArrayList<>(lastRoll)));
                }
            }
        }
    }
}
