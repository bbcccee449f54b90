package be.dradenia.objprog.dice;

import java.util.List;
import java.util.function.Consumer;

import javafx.geometry.Insets;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.VBox;

/**
 * Simple textfield based "dice".
 * <p>
 * This component shows a label and a disabled text field. Calling
 * {@code roll(...)} enables the text field; when the user presses Enter the
 * textual content
 * is parsed as individual characters and converted to integer values (digits),
 * then the registered callback is invoked.
 * </p>
 */
class TextfieldDice extends VBox implements Rollable {

    private final TextField textField;

    /**
     * Create the textfield-based dice widget with the default layout and
     * preferred size.
     */
    public TextfieldDice() {
        super(10);
        Label label = new Label("Getallen:");
        textField = new TextField();
        textField.setDisable(true);
        getChildren().addAll(label, textField);
        setPadding(new Insets(10));
        setPrefSize(200, 100);
    }

    /**
     * Opens (enables) the textfield and invokes the callback on submit.
     *
     * @param callback the consumer that receives the parsed list of numbers
     */
    @Override
    public void roll(Consumer<List<Integer>> callback) {
        textField.setText("");
        textField.setDisable(false);
        requestFocus();
        textField.requestFocus();
        // Each roll replaces the handler, so only the latest callback gets the input. It runs
        // directly in the Enter event, and the field stays disabled until the next roll.
        textField.setOnAction(evt -> {
            callback.accept(listOfNumbers());
            textField.setDisable(true);
        });
    }

    /**
     * Parses the current text content into a list of integers.
     * <p>
     * Currently this implementation converts each character code to an integer by
     * subtracting the ASCII value of '0' (character '0'..'9' become 0..9).
     * </p>
     *
     * @return list of parsed integers (may be empty)
     */
    private List<Integer> listOfNumbers() {
        // Every character becomes its code minus '0': "35" gives [3, 5], and an empty field gives
        // an empty list. Non-digits are not rejected, so "a" gives 49.
        return textField.getText().chars().mapToObj(c -> c - '0').toList();
    }
}
