package be.dradenia.objprog.dice;

import java.util.Objects;

import javafx.beans.property.DoubleProperty;
import javafx.geometry.Point3D;
import javafx.scene.Group;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.transform.Rotate;

/**
 * A simple cube rendered as a JavaFX Group with six image faces.
 * <p>
 * This class builds a 3D box from six {@link javafx.scene.image.ImageView}
 * faces
 * positioned and rotated so they form a cube centered at the origin.
 * Rotations are applied via {@link javafx.scene.transform.Rotate} transforms
 * that
 * can be animated using their {@link #getXAngleProperty()} and related
 * accessors.
 * </p>
 */
class Cube extends Group {
    /** Rotation around X axis. */
    private final Rotate rx = new Rotate(0, Rotate.X_AXIS);
    /** Rotation around Y axis. */
    private final Rotate ry = new Rotate(0, Rotate.Y_AXIS);
    /** Rotation around Z axis. */
    private final Rotate rz = new Rotate(0, Rotate.Z_AXIS);

    /**
     * Creates a cube with faces of size {@code size} x {@code size} and
     * initializes transforms.
     *
     * @param size nominal size used for face width/height and translations
     */
    public Cube(double size) {
        // The faces hang off these rotations. Die animates the three angles, and its ANGLES table
        // assumes the faces are placed as below.
        getTransforms().addAll(rx, ry, rz);
        for (int i = 0; i < 6; i++) {
            getChildren().add(initializeFace(i, size));
        }
    }

    /** @return writable DoubleProperty controlling rotation around X axis */
    public DoubleProperty getXAngleProperty() {
        return rx.angleProperty();
    }

    /** @return writable DoubleProperty controlling rotation around Y axis */
    public DoubleProperty getYAngleProperty() {
        return ry.angleProperty();
    }

    /** @return writable DoubleProperty controlling rotation around Z axis */
    public DoubleProperty getZAngleProperty() {
        return rz.angleProperty();
    }

    /*
     * Images used for faces.
     * Face order: 1, 6, 2, 5, 3, 4
     */
    private static final String[] IMAGE_PATHS = {
            "1.png", "6.png", "2.png", "5.png", "3.png", "4.png"
    };

    /*
     * Translation factors for each of the six faces (multipliers of "size").
     */
    private static final double[] X_TRANSLATIONS = { -0.5, -0.5, -0.5, -0.5, -1.0, 0.0 };
    /**
     * An ImageView's origin is its top-left corner, so -0.5 centers a face on an axis. With size
     * 50, face 0 lies at z=-25 facing the camera and face 1 at z=+25. Faces 2 and 3 end at y=+25
     * and y=-25, and faces 4 and 5 at x=-25 and x=+25. Opposite faces are pairs 0-1, 2-3 and 4-5,
     * so the image order makes each pair add up to seven.
     */
    private static final double[] Y_TRANSLATIONS = { -0.5, -0.5, 0.0, -1.0, -0.5, -0.5 };
    private static final double[] Z_TRANSLATIONS = { -0.5, 0.5, 0.0, 0.0, 0.0, 0.0 };

    /* Axis used to rotate faces into the correct orientation (null = no rotation). */
    private static final Point3D[] ROTATION_AXIS = {
            null, null, Rotate.X_AXIS, Rotate.X_AXIS, Rotate.Y_AXIS, Rotate.Y_AXIS
    };

    /**
     * Creates and configures an {@link ImageView} for one cube face.
     *
     * @param nr face index (0..5)
     * @param size nominal size to scale the image
     * @return configured ImageView positioned/rotated for the requested face
     */
    private ImageView initializeFace(int nr, double size) {
        ImageView face = new ImageView();
        face.setFitWidth(size);
        face.setFitHeight(size);
        face.setSmooth(true);
        // A missing image fails here with a NullPointerException. Names are looked up relative to
        // this class's package.
        face.setImage(new Image(Objects.requireNonNull(Cube.class.getResourceAsStream(IMAGE_PATHS[nr]))));
        face.setTranslateX(X_TRANSLATIONS[nr] * size);
        face.setTranslateY(Y_TRANSLATIONS[nr] * size);
        face.setTranslateZ(Z_TRANSLATIONS[nr] * size);
        if (ROTATION_AXIS[nr] != null) {
            face.setRotationAxis(ROTATION_AXIS[nr]);
            // setRotate turns about the view's own center, so a 90 degree turn stands the face up
            // in place.
            face.setRotate(90);
        }
        return face;
    }

}
