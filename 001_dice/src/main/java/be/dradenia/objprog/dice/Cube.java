/*
 * Builds a die-shaped JavaFX node from six square images of the given edge length, placed and
 * turned so they enclose a cube centred on the group's origin. The constructor fills placement
 * tables indexed by the face enum's ordinal, and each face's image view is built from them. Three
 * rotations about X, Y and Z are attached to the group, and callers turn the whole cube by
 * changing their angles through the getters.
 */
package be.dradenia.objprog.dice;

import javafx.geometry.Point3D;
import javafx.scene.Group;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.transform.Rotate;

public class Cube extends Group {
    
    /**
     * Applied to the whole group in the order X, Y, Z; changing their angles is how an animation
     * shows a face.
     */
    private final Rotate rx = new Rotate(0, Rotate.X_AXIS);
    private final Rotate ry = new Rotate(0, Rotate.Y_AXIS);
    private final Rotate rz = new Rotate(0, Rotate.Z_AXIS);
    /**
     * Indexed by face ordinal, so this order must match the enum: FRONT gets 1.png, BACK gets
     * 6.png, and so on.
     */
    private final String[] imagePaths = {"1.png", "6.png", "2.png", "5.png", "3.png", "4.png" };
    private final double[] xTranslations;
    private final double[] yTranslations;
    private final double[] zTranslations;
    private final Point3D[] rotationAxis;
    
    private enum CubeFaces {
        FRONT, BACK, BOTTOM, TOP, RIGHT, LEFT
    }
    
    public Cube(double size) {
        // An image view's translation moves its top-left corner, so -0.5 * size centres a face on
        // the origin; with size 50, FRONT spans -25 to 25 and sits at z = -25.
        xTranslations = new double[] { -0.5 * size, -0.5 * size, -0.5 * size,
                                       -0.5 * size, -1.0 * size, 0 };
        yTranslations = new double[] { -0.5 * size, -0.5 * size, 0,
                                       -1.0 * size, -0.5 * size, -0.5 * size };
        zTranslations = new double[] { -0.5 * size, 0.5 * size, 0,0,0,0 };
        rotationAxis = new Point3D[] { null, null, Rotate.X_AXIS, Rotate.X_AXIS,
                                       Rotate.Y_AXIS, Rotate.Y_AXIS };
        initialize(size);
    }
    
    public Rotate getRx() {
        return rx;
    }
    
    public Rotate getRy() {
        return ry;
    }
    
    public Rotate getRz() {
        return rz;
    }
    
    // Creates an object representing a die.
    private void initialize(double size) {
        getTransforms().addAll(getRx(), getRy(), getRz());
        getChildren().addAll(initializeFace(CubeFaces.FRONT, size),
                             initializeFace(CubeFaces.BACK, size),
                             initializeFace(CubeFaces.BOTTOM, size),
                             initializeFace(CubeFaces.TOP, size),
                             initializeFace(CubeFaces.RIGHT, size),
                             initializeFace(CubeFaces.LEFT, size));
    }
    
    // Creates one face of the cube.
    private ImageView initializeFace(CubeFaces cubeFace, double size) {
        ImageView face = new ImageView();
        face.setFitWidth(size);
        face.setFitHeight(size);
        face.setSmooth(true);
        face.setImage(new Image(Cube.class.getResourceAsStream(imagePaths[cubeFace.ordinal()])));
        face.setTranslateX(xTranslations[cubeFace.ordinal()]);
        face.setTranslateY(yTranslations[cubeFace.ordinal()]);
        face.setTranslateZ(zTranslations[cubeFace.ordinal()]);
        // FRONT and BACK stay flat; the other four turn 90 degrees about their own centre to stand
        // edge-on.
        if (rotationAxis[cubeFace.ordinal()] != null) {
            face.setRotationAxis(rotationAxis[cubeFace.ordinal()]);
            face.setRotate(90.0);
        }
        return face;
    }
    
}
