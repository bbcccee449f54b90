/*
 * Tests the dice through the Rollable roll(callback) contract. The first subject is DicePanel,
 * which shows cubes in a SubScene or, when the system property dice.testing is exactly "true", a
 * TextfieldDice that reads typed digits. The others are DiceDialog, a window holding a panel, and
 * Dice, which shows that dialog. Construction and rolls are posted to the FX thread by onFx, which
 * waits at most five seconds. The roll helper waits for the values handed to the callback and
 * rejects them if they arrive off the FX thread.
 */
package be.dradenia.objprog.dice;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.scene.SubScene;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.stage.StageStyle;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DiceTest {

    // The angles about x, y and z that show each value 1 to 6.
    private static final double[][] REST = {
            { 0, 0, 0 }, { -90, 0, 0 }, { 0, -90, 0 }, { 0, 90, 0 }, { 90, 0, 0 }, { 180, 0, 0 } };

    @BeforeAll
    static void startToolkit() {
        try {
            // Only one startup is allowed per JVM; the exception from a second call is caught so
            // each test class can start it.
            Platform.startup(() -> { });
        } catch (IllegalStateException alreadyStarted) {
            // Another test class of this run started it.
        }
        // Keeps the toolkit running after windows are hidden, as the last test's dialog is.
        Platform.setImplicitExit(false);
    }

    /**
     * Failures inside task, including failed assertions, come back as ExecutionException; a task
     * that has not run within five seconds gives TimeoutException.
     */
    static <T> T onFx(Callable<T> task) throws Exception {
        FutureTask<T> future = new FutureTask<>(task);
        Platform.runLater(future);
        return future.get(5, TimeUnit.SECONDS);
    }

    static void onFx(Runnable action) throws Exception {
        // Runs the action through the same wait as a Callable that returns null.
        onFx(Executors.callable(action));
    }

    /** Rolls on the FX thread and waits for the values that reach the callback there. */
    static List<Integer> roll(Rollable rollable) throws Exception {
        CompletableFuture<List<Integer>> values = new CompletableFuture<>();
        // The callback passes null instead of the values when it runs on another thread, so the
        // assertion below catches delivery off the FX thread.
        onFx(() -> rollable.roll(result -> values.complete(Platform.isFxApplicationThread() ? result : null)));
        // Waits on the test thread, since the callback may come long after the FX task that
        // started the roll has ended.
        List<Integer> result = values.get(5, TimeUnit.SECONDS);
        assertNotNull(result, "delivered off the FX thread");
        return result;
    }

    @Test
    void panelRollsItsDiceOntoTheDeliveredValues() throws Exception {
        DicePanel panel = onFx(() -> new DicePanel(3));
        // In cube mode the panel's first child is the SubScene; three dice give it a size of 300
        // by 100.
        SubScene subScene = (SubScene) panel.getChildren().get(0);
        assertEquals(300, subScene.getWidth());
        assertEquals(100, subScene.getHeight());
        List<Integer> values = roll(panel);
        assertEquals(3, values.size());
        for (int i = 0; i < 3; i++) {
            // Cube i of the subscene root must show value i; for example, a 2 expects angles -90,
            // 0, 0.
            Cube cube = (Cube) subScene.getRoot().getChildrenUnmodifiable().get(i);
            double[] angles = REST[values.get(i) - 1];
            assertEquals(angles[0], cube.getXAngleProperty().get(), 1e-9);
            assertEquals(angles[1], cube.getYAngleProperty().get(), 1e-9);
            assertEquals(angles[2], cube.getZAngleProperty().get(), 1e-9);
        }
    }

    @Test
    void rollWhileRollingIsIgnored() throws Exception {
        DicePanel panel = onFx(() -> new DicePanel());
        AtomicBoolean secondCalled = new AtomicBoolean();
        CompletableFuture<List<Integer>> first = new CompletableFuture<>();
        onFx(() -> {
            // Both rolls run in one FX task, so the second begins while the first is still in
            // motion.
            panel.roll(first::complete);
            panel.roll(values -> secondCalled.set(true));
        });
        assertEquals(2, first.get(5, TimeUnit.SECONDS).size());
        // Gives a late second callback time to arrive; the empty FX task then lets anything queued
        // before it run before the check.
        Thread.sleep(300);
        onFx(() -> { });
        assertFalse(secondCalled.get());
    }

    @Test
    void textfieldModeDeliversTheTypedDigits() throws Exception {
        // Switches new panels to text-field mode; cleared in finally so later tests get cubes
        // again.
        System.setProperty("dice.testing", "true");
        try {
            DicePanel panel = onFx(() -> new DicePanel());
            TextfieldDice textfieldDice = (TextfieldDice) panel.getChildren().get(0);
            assertEquals("Getallen:", ((Label) textfieldDice.getChildren().get(0)).getText());
            TextField field = (TextField) textfieldDice.getChildren().get(1);
            // The field stays disabled until a roll asks for input.
            assertTrue(field.isDisabled());
            CompletableFuture<List<Integer>> typed = new CompletableFuture<>();
            onFx(() -> panel.roll(typed::complete));
            assertFalse(field.isDisabled());
            onFx(() -> {
                // Here "35" gives the values 3 and 5; firing the action delivers them and disables
                // the field again.
                field.setText("35");
                field.fireEvent(new ActionEvent());
            });
            assertEquals(List.of(3, 5), typed.get());
            assertTrue(field.isDisabled());
            CompletableFuture<List<Integer>> empty = new CompletableFuture<>();
            onFx(() -> {
                panel.roll(empty::complete);
                // The text is not set here, so the expected empty list needs the earlier "35" to
                // be gone after delivery.
                field.fireEvent(new ActionEvent());
            });
            assertEquals(List.of(), empty.get());
        } finally {
            System.clearProperty("dice.testing");
        }
    }

    @Test
    void onlyTheExactTextTrueSelectsTextfieldMode() throws Exception {
        // An upper-case value keeps cube mode, because the comparison is case-sensitive.
        System.setProperty("dice.testing", "TRUE");
        try {
            assertInstanceOf(SubScene.class, onFx(() -> new DicePanel()).getChildren().get(0));
        } finally {
            System.clearProperty("dice.testing");
        }
    }

    @Test
    void dialogHoldsAPanelAndDelegatesTheRoll() throws Exception {
        DiceDialog dialog = onFx(() -> new DiceDialog());
        assertEquals(StageStyle.UTILITY, dialog.getStyle());
        // The dialog's scene root is the panel it rolls through.
        assertInstanceOf(DicePanel.class, dialog.getScene().getRoot());
        assertEquals(2, roll(dialog).size());
    }

    @Test
    void diceShowsItsFixedDialogAndDelegatesTheRoll() throws Exception {
        // Copies the open windows first so the dialog that the Dice constructor shows can be told
        // apart.
        List<Window> before = onFx(() -> new ArrayList<>(Window.getWindows()));
        Dice dice = onFx(() -> new Dice());
        DiceDialog dialog = onFx(() -> (DiceDialog) Window.getWindows().stream()
                .filter(window -> !before.contains(window)).findFirst().orElseThrow());
        assertTrue(dialog.isShowing());
        assertFalse(dialog.isResizable());
        assertEquals(200, dialog.getScene().getWidth());
        assertEquals(100, dialog.getScene().getHeight());
        // The close request is ignored and the dialog stays showing.
        onFx(() -> dialog.fireEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSE_REQUEST)));
        assertTrue(dialog.isShowing());
        assertEquals(2, roll(dice).size());
        // Hidden by hand because a close request does not close it.
        onFx(dialog::hide);
    }
}
