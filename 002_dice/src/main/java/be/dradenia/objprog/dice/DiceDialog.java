package be.dradenia.objprog.dice;

import java.util.List;
import java.util.function.Consumer;

import javafx.scene.Scene;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

/**
 * A small Stage containing a {@link DicePanel}. It delegates roll requests to
 * the contained panel.
 */
public class DiceDialog extends Stage implements Rollable {

    private final DicePanel dicePanel = new DicePanel();

    /**
     * Creates a new DiceDialog with a utility stage style.
     */
    public DiceDialog() {
        super(StageStyle.UTILITY);
        // No size is set, so the scene takes the panel's preferred size: 200 by 100 both for two
        // animated dice and for the textfield panel.
        Scene scene = new Scene(dicePanel);
        setScene(scene);
    }

    /**
     * Starts the dice roll on the internal panel. The callback receives the
     * resulting die values after animation(s) complete.
     *
     * @param callback result callback
     */
    @Override
    public void roll(Consumer<List<Integer>> callback) {
        dicePanel.roll(callback);
    }
}
