/*
 * Shows two animated dice in a row in a small utility window and rolls them together. The
 * constructor creates the dice and opens the window at once, so it has to run on the JavaFX
 * application thread. A roll starts every die's animation with one shared handler that counts
 * finished animations. When all of them are done, the handler clears the rolling flag and posts
 * the caller's callback, and while a roll is running further rolls are refused.
 */
package be.dradenia.objprog.dice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Group;
import javafx.scene.PerspectiveCamera;
import javafx.scene.Scene;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

public class Dice {
    
    private static final int SIZE = 50;
    private final List<Die> dice;
    private final EventHandler<ActionEvent> callback;
    private final Stage stage;
    /**
     * True from the start of a roll until the last die animation ends; it stops rolls from
     * overlapping.
     */
    private boolean rolling;
    private final List<Integer> lastRoll;
    
    public Dice() {
        this(null);
    }
    
    public Dice(EventHandler<ActionEvent> callback) {
        this(2, callback); //The first argument determines the number of dice
    }
    
    private Dice(int amount, EventHandler<ActionEvent> callback) {
        dice = new ArrayList<>();
        this.callback = callback;
        stage = new Stage(StageStyle.UTILITY);
        rolling = false;
        lastRoll = new ArrayList<>();
        //Create all dice
        Random random = new Random();
        for (int i = 0; i < amount; i++) {
            dice.add(new Die(SIZE, random));
        }
        showDice();
    }
    
    public boolean isRolling() {
        return rolling;
    }
    
    public List<Integer> roll() {
        return roll(callback);
    }
    
    /**
     * The callback passed here replaces the stored one for this roll only, and null means nobody
     * is told when the animations end. Returns null, leaving the last results untouched, while a
     * roll is already running.
     */
    public List<Integer> roll(EventHandler<ActionEvent> callback) {
        if (!rolling) {
            //Clear the previous results
            lastRoll.clear();
            rolling = true;
            //Roll all dice and collect the results
            ArrayList<Integer> result = new ArrayList<>();
            DiceHandler handler = new DiceHandler(callback);
            for (Die die : dice) {
                result.add(die.roll(handler));
            }
            lastRoll.addAll(result);
            return result;
        } else {
            return null;
        }
    }
    
    public List<Integer> getLastRoll() {
        // A read-only view of the shared list, so it reflects later rolls and is empty before the
        // first one.
        return Collections.unmodifiableList(lastRoll);
    }
    
    public void close() {
        stage.close();
    }
    
    private void showDice() {
        //Create the cubes
        List<Cube> cubes = new ArrayList<>();
        int width = dice.size() * SIZE * 2;
        int height = 100;
        for (int i = 0; i < dice.size(); i++) {
            Die die = dice.get(i);
            Cube cube = die.getCube();
            //Move them apart so they don't overlap
            cube.setTranslateX(i * SIZE * 2 - (dice.size() - 1) * SIZE);
            cubes.add(die.getCube());
        }
        Group root = new Group();
        root.getChildren().addAll(cubes);
        //Move the position of the group to the middle
        root.setTranslateX(width / 2.0);
        root.setTranslateY(height / 2.0);
        // The true flag requests a depth buffer, so nearer faces hide the ones behind them.
        Scene scene = new Scene(root, width, height, true);
        scene.setCamera(new PerspectiveCamera());
        //Ignore requests to close the window
        stage.setOnCloseRequest((event) -> {
            event.consume();
        });
        stage.setScene(scene);
        stage.setResizable(false);
        stage.show();
        
    }
    
    private class DiceHandler implements EventHandler<ActionEvent> {
        
        private final EventHandler<ActionEvent> callback;
        private int done;
        
        public DiceHandler(EventHandler<ActionEvent> callback) {
            this.callback = callback;
            done = 0;
        }
        
        @Override
        public void handle(ActionEvent t) {
            done++;
            // Each die finishes once per roll, so the count reaches the dice count exactly when
            // the last animation ends.
            if (done == dice.size()) {
                rolling = false;
                if (callback != null) {
                    //Make sure this runs on the JavaFX thread.
                    Platform.runLater(() -> {
                        callback.handle(new ActionEvent());
                    });
                }
            }
        }
    }
    
}
