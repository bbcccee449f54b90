package be.dradenia.objprog.dice.example;

import java.util.List;
import java.util.function.Consumer;

import be.dradenia.objprog.dice.Dice;
import javafx.application.Platform;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.stage.Stage;

/**
 * Does a game's part: starts JavaFX, shows the dice, rolls and prints each result. With
 * -Ddice.testing=true it prints the digits typed in the dice window instead.
 */
public class DiceExample {

    public static void main(String[] args) {
        Platform.startup(() -> {
            Consumer<List<Integer>> print = results -> System.out.println("Rolled: " + results);
            Dice dice = new Dice();
            dice.roll(print);
            Button again = new Button("Roll again");
            again.setOnAction(event -> dice.roll(print));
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
