package be.dradenia.objprog.dice;

import java.util.List;
import java.util.function.Consumer;

import javafx.scene.layout.StackPane;

/**
 * A container component that delegates to either an animated dice view or a
 * textfield input implementation depending on the `dice.testing` system
 * property.
 *
 * <p>When the system property {@code dice.testing=true} is set the panel uses
 * a simple textfield for user input. Otherwise it
 * embeds an animated 3D {@link AnimatedDice} SubScene.</p>
 */
public class DicePanel extends StackPane implements Rollable {

    private final Rollable rollable;

    /**
     * Creates a DicePanel with the default amount of two dice.
     */
    public DicePanel() {
        this(2);
    }

    /**
     * Creates a DicePanel and initializes the internal rollable depending on
     * the system property `dice.testing`.
     *
     * @param nrOfDice number of dice to create when not in testing mode
     */
    public DicePanel(int nrOfDice) {
        // Only the exact text "true" selects testing mode; any other value, or none, gives
        // animated dice. The property is read once per panel.
        boolean testing = System.getProperty("dice.testing", "false").equals("true");
        if (testing) {
            // nrOfDice is ignored here; the callback receives one value per typed character.
            TextfieldDice textfieldDice = new TextfieldDice();
            rollable = textfieldDice;
            getChildren().add(textfieldDice);
        } else {
            AnimatedDice animatedDice = new AnimatedDice(nrOfDice);
            rollable = animatedDice;
            // The SubScene is added rather than the group, so the dice get their own perspective
            // camera and depth buffer.
            getChildren().add(animatedDice.getSubScene());
        }
    }

    /**
     * Delegate a roll to the internal implementation. The callback is invoked
     * when the result is available.
     *
     * @param callback result callback
     */
    @Override
    public void roll(Consumer<List<Integer>> callback) {
        rollable.roll(callback);
    }
}
