package be.dradenia.objprog.dice;

import java.util.List;
import java.util.function.Consumer;

import javafx.event.Event;

/**
 * A small helper to show a dice dialog. Creates a {@link DiceDialog} and shows
 * it on construction.
 *
 * <p>The class delegates rolls to the internal {@link DiceDialog} instance.</p>
 */
public class Dice implements Rollable {

    private final DiceDialog diceDialog = new DiceDialog();

    /**
     * Creates a dice dialog and displays it.
     */
    public Dice() {
        diceDialog.setResizable(false);
        // dice cannot be closed
        diceDialog.setOnCloseRequest(Event::consume);
        // Opens the window at construction, so like any Stage this must be created on the JavaFX
        // Application Thread.
        diceDialog.show();
    }

    @Override
    public void roll(Consumer<List<Integer>> callback) {
        diceDialog.roll(callback);
    }
}
