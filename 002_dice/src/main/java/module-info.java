/**
 * Dice module that provides a dice widget to be used in a JavaFX
 * application.
 * <p>Features:
 * <ul>
 * <li>Animated 3D dice rendered in a SubScene, any number of dice</li>
 * <li>Textfield dice alternative (enabled via system property)</li>
 * </ul>
 * </p>
 */
module be.dradenia.objprog.dice {

  /** JavaFX modules required by the widget. */
  requires javafx.base;
  // Needed for Group, SubScene, PerspectiveCamera, Stage, Image and the Rotate transforms that
  // draw the 3D dice, and for Platform.runLater, which delivers the results.
  requires javafx.graphics;
  // Needed for the Label and TextField of the textfield dice, which DicePanel builds only when
  // dice.testing is exactly "true".
  requires javafx.controls;

  /**
   * Public API package for dice.
   * <p>Consumers of the module should use the public classes in this package:
   * <ul>
   * <li>{@link be.dradenia.objprog.dice.DicePanel} - an embeddable JavaFX component
   * that either shows an animated 3D dice scene or a simple textfield
   * depending on the {@code dice.testing} system property.</li>
   * <li>{@link be.dradenia.objprog.dice.DiceDialog} - a standalone dialog (separate
   * Stage) containing a {@code DicePanel}.</li>
   * <li>{@link be.dradenia.objprog.dice.Dice} - convenience wrapper that displays
   * a {@code DiceDialog}.</li>
   * </ul>
   * </p>
   *
   * <p><strong>Callbacks</strong>:</p>
   * <ul>
   * <li>Results are reported asynchronously via a {@link java.util.function.Consumer}.
   * The animated dice invoke the callback using {@code Platform.runLater(...)}.</li>
   * </ul>
   *
   * <p>System properties:</p>
   * <ul>
   * <li>{@code -Ddice.testing=true} - switches {@code DicePanel} to a textfield input
   * instead of an animated 3D dice scene.</li>
   * </ul>
   *
   * <p>Example usage (embed in a JavaFX scene):</p>
   * <pre>{@code
   * DicePanel panel = new DicePanel(); // default: 2 dice or textfield if testing enabled
   * // place 'panel' inside your Scene/Pane, then:
   * panel.roll(results -> {
   *   // results is a List<Integer> with the rolled values
   *   System.out.println("Rolled: " + results);
   * });
   * }</pre>
   *
   * <p>Example: standalone dialog</p>
   * <pre>{@code
   * Dice dice = new Dice(); // creates and displays a small dialog with a dice panel
   * dice.roll(res -> {
   *   if (res.size() == 2) System.out.println("Two dice: " + res.get(0) + ", " + res.get(1));
   * });
   * }</pre>
   */
  exports be.dradenia.objprog.dice;
}
