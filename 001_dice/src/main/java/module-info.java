/**
 * Needs JavaFX controls and FXML, and exports and opens the dice package.
 */
module be.dradenia.objprog.dice {
    requires javafx.controls;
    requires javafx.fxml;
    
    exports be.dradenia.objprog.dice;
    
    opens be.dradenia.objprog.dice to javafx.fxml;
}
