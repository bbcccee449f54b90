package be.dradenia.objprog.dice.example;

import be.dradenia.objprog.dice.Dice;
import javafx.application.Platform;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.stage.Stage;

/**
 * Does a game's part: starts JavaFX, shows the dice, rolls and prints each result.
 */
public class DiceExample {

    private static Dice dice;

    public static void main(String[] args) {
        Platform.startup(() -> {
            // The results are known at once; getLastRoll() still holds them when the dice rest.
            dice = new Dice(event -> System.out.println("Rolled: " + dice.getLastRoll()));
            dice.roll();
            Button again = new Button("Roll again");
            again.setOnAction(event -> dice.roll());
            Stage stage = new Stage();
            stage.setScene(new Scene(again));
            // The dice window ignores close requests, so closing this one ends the program.
            stage.setOnHidden(event -> Platform.exit());
            stage.show();
            // Below the dice window, which is centred too.
            stage.setY(stage.getY() + 150);
        });
    }
}
