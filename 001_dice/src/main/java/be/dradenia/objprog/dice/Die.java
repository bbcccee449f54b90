/*
 * Couples one cube with a random source to produce a die result and an animation that shows it.
 * Six final key frames, one per result, are built once from the cube's rotation angles and reused
 * by every roll. A roll picks the number first and plays a two-second timeline that tumbles the
 * cube, brings it back to rest and turns it to the chosen face. The number is returned straight
 * away, before the animation ends.
 */
package be.dradenia.objprog.dice;

import java.util.HashMap;
import java.util.Random;

import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.animation.Timeline;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.util.Duration;

public class Die {
    
    private final Cube cube;
    /**
     * Maps each result 1 to 6 to the key frame at 2000 ms that holds the X, Y and Z angles turning
     * that face to the front.
     */
    private final HashMap<Integer, KeyFrame> endFaces;
    private final Random random;
    
    public Die() {
        this(50, new Random()); //The first argument determines the size
    }
    
    public Die(Random random) {
        this(50, random); //The first argument determines the size
    }
    
    public Die(int size, Random random) {
        this.random = random;
        cube = new Cube(size);
        endFaces = new HashMap<>();
        initialize();
    }
    
    private void initialize() {
        //All transformations for each face
        endFaces.put(1, new KeyFrame(new Duration(2000),
                                new KeyValue(cube.getRx().angleProperty(), 0.0),
                                new KeyValue(cube.getRy().angleProperty(), 0.0),
                                new KeyValue(cube.getRz().angleProperty(), 0.0)
        ));
        endFaces.put(2, new KeyFrame(new Duration(2000),
                                new KeyValue(cube.getRx().angleProperty(), -90.0),
                                new KeyValue(cube.getRy().angleProperty(), 0.0),
                                new KeyValue(cube.getRz().angleProperty(), 0.0)
        ));
        endFaces.put(3, new KeyFrame(new Duration(2000),
                                new KeyValue(cube.getRx().angleProperty(), 0.0),
                                new KeyValue(cube.getRy().angleProperty(), -90.0),
                                new KeyValue(cube.getRz().angleProperty(), 0.0)
        ));
        endFaces.put(4, new KeyFrame(new Duration(2000),
                                new KeyValue(cube.getRx().angleProperty(), 0.0),
                                new KeyValue(cube.getRy().angleProperty(), 90.0),
                                new KeyValue(cube.getRz().angleProperty(), 0.0)
        ));
        endFaces.put(5, new KeyFrame(new Duration(2000),
                                new KeyValue(cube.getRx().angleProperty(), 90.0),
                                new KeyValue(cube.getRy().angleProperty(), 0.0),
                                new KeyValue(cube.getRz().angleProperty(), 0.0)
        ));
        endFaces.put(6, new KeyFrame(new Duration(2000),
                                new KeyValue(cube.getRx().angleProperty(), 180.0),
                                new KeyValue(cube.getRy().angleProperty(), 0.0),
                                new KeyValue(cube.getRz().angleProperty(), 0.0)
        ));
    }
    
    public Cube getCube() {
        return cube;
    }
    
    // Makes the die roll.
    public int roll() {
        return roll(null);
    }
    
    // Makes the die roll.
    public int roll(EventHandler<ActionEvent> callback) {
        // nextInt(6) yields 0 to 5, so the result is 1 to 6 and always has a key frame in the map.
        int result = random.nextInt(6) + 1;
        Timeline animation = new Timeline();
        animation.getKeyFrames().addAll(
                // The cube should take a random position during the animation
                new KeyFrame(new Duration(1000),
                             new KeyValue(cube.getRx().angleProperty(), random.nextDouble() * 360.0),
                             new KeyValue(cube.getRy().angleProperty(), 360.0),
                             new KeyValue(cube.getRz().angleProperty(), 360.0)
                ),
                // Then, it should return to its starting position
                new KeyFrame(new Duration(1500),
                             new KeyValue(cube.getRx().angleProperty(), 0.0),
                             new KeyValue(cube.getRy().angleProperty(), 0.0),
                             new KeyValue(cube.getRz().angleProperty(), 0.0)
                ),
                // Finally, the cube should end in a position depending on the result
                endFaces.get(result));
        // The handler runs once when the two-second timeline ends, and a null handler means
        // nothing is notified.
        animation.setOnFinished(callback);
        animation.setCycleCount(1);
        animation.play();
        return result;
    }
    
}
