package be.dradenia.objprog.dice;

import java.util.Random;

import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.animation.Timeline;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.util.Duration;

/**
 * Represents a single die. Internally builds a 3D cube and prepares
 * animations for landing on the correct face.
 *
 * <p>Roll animations include an initial fast spin and a delayed rotation to
 * the final face orientation determined by the generated result.</p>
 */
class Die {

    private final Cube cube;
    private final KeyFrame[] endFaces;
    /**
     * One generator is shared by all dice.
     */
    private static final Random RG = new Random();

    /**
     * Creates a die with default cube size.
     */
    public Die() {
        this(50);
    }

    /*
     * Rotation angles (degrees) to reach each face index (0-based).
     */
    private static final double[][] ANGLES = {
            { 0, 0, 0 },
            { -90, 0, 0 },
            { 0, -90, 0 },
            { 0, 90, 0 },
            { 90, 0, 0 },
            { 180, 0, 0 }
    };

    /**
     * Create a die with the given cube size.
     *
     * @param size nominal size used by the cube
     */
    public Die(int size) {
        // Create the underlying cube
        cube = new Cube(size);

        // Prepare six KeyFrames which animate the cube to each possible face
        // orientation.
        endFaces = new KeyFrame[6];
        // Row k of ANGLES turns the face showing k+1 toward the camera. Row 0 leaves the 1 face in
        // front, and row 5 turns 180 degrees about X to bring the 6 face from the back. Each row
        // has one nonzero angle, so the rotation order in Cube does not change the resting pose.
        for (int i = 0; i < 6; i++) {
            endFaces[i] = new KeyFrame(
                    new Duration(2000),
                    new KeyValue(cube.getXAngleProperty(), ANGLES[i][0]),
                    new KeyValue(cube.getYAngleProperty(), ANGLES[i][1]),
                    new KeyValue(cube.getZAngleProperty(), ANGLES[i][2]));
        }
    }

    /**
     * Package-private accessor used to obtain the internal cube graphics node.
     *
     * @return the underlying {@link Cube} node
     */
    Cube getCube() {
        return cube;
    }

    /**
     * Starts a roll animation and returns the generated die value.
     *
     * @param callback handler to invoke when the animation finishes
     * @return generated die value in 1..6
     */
    public int roll(EventHandler<ActionEvent> callback) {
        // Generate the value of 0 until 5
        int result = RG.nextInt(6);
        Timeline animation = new Timeline();
        // Key frame times are absolute: spin to 360 by 1 s, back to 0 by 1.5 s, then to the result
        // face by 2 s. The spin starts from the angles the previous roll left.
        animation.getKeyFrames().addAll(
                // first a fixed rotate speed
                new KeyFrame(
                        new Duration(1000),
                        new KeyValue(cube.getXAngleProperty(), 360),
                        new KeyValue(cube.getYAngleProperty(), 360),
                        new KeyValue(cube.getZAngleProperty(), 360)),

                // then back to the rest orientation
                new KeyFrame(
                        new Duration(1500),
                        new KeyValue(cube.getXAngleProperty(), 0),
                        new KeyValue(cube.getYAngleProperty(), 0),
                        new KeyValue(cube.getZAngleProperty(), 0)),

                // finally, the correct face
                endFaces[result]);

        // Fires once per die; AnimatedDice waits for all of them before reporting.
        animation.setOnFinished(callback);
        animation.setCycleCount(1);
        animation.play();

        return result + 1;
    }
}
