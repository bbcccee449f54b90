/*
 * Drives the single-window dice from the test thread through JavaFX. Building dice, rolling and
 * closing are posted to the FX thread by onFx, which blocks for at most five seconds and hands
 * back the result or the task's failure. Tests read the values a roll returns at once and wait on
 * futures that the roll callback completes. They then compare each cube's three rotation angles
 * with the REST row for the rolled value. The toolkit starts once before all tests and is kept
 * alive when windows close.
 */
package be.dradenia.objprog.dice;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javafx.application.Platform;
import javafx.scene.Group;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DiceTest {

    // Die's end frames: the angles about x, y and z that show each value 1 to 6.
    private static final double[][] REST = {
            { 0, 0, 0 }, { -90, 0, 0 }, { 0, -90, 0 }, { 0, 90, 0 }, { 90, 0, 0 }, { 180, 0, 0 } };

    @BeforeAll
    static void startToolkit() {
        try {
            // Platform.startup may run only once per JVM; a second call throws
            // IllegalStateException, which is caught so every test class can call this.
            Platform.startup(() -> { });
        } catch (IllegalStateException alreadyStarted) {
            // Another test class of this run started it.
        }
        // Without this, hiding the last window, as the tests' close() calls do, would shut the
        // toolkit down and later tests could no longer run code on it.
        Platform.setImplicitExit(false);
    }

    /**
     * Wraps task in a FutureTask so its value or thrown error, including a failed assertion inside
     * it, comes back to the test thread; get throws TimeoutException after five seconds and
     * ExecutionException if the task failed.
     */
    static <T> T onFx(Callable<T> task) throws Exception {
        FutureTask<T> future = new FutureTask<>(task);
        Platform.runLater(future);
        return future.get(5, TimeUnit.SECONDS);
    }

    static void onFx(Runnable action) throws Exception {
        // Executors.callable turns the action into a Callable that returns null, so both overloads
        // share the same wait.
        onFx(Executors.callable(action));
    }

    static void assertRestsOn(int value, Cube cube) {
        // Values run 1 to 6 and pick REST row value - 1; for example, a 4 expects angles 0, 90, 0,
        // and a value outside that range throws ArrayIndexOutOfBoundsException.
        double[] angles = REST[value - 1];
        assertEquals(angles[0], cube.getRx().getAngle(), 1e-9, "x angle for " + value);
        assertEquals(angles[1], cube.getRy().getAngle(), 1e-9, "y angle for " + value);
        assertEquals(angles[2], cube.getRz().getAngle(), 1e-9, "z angle for " + value);
    }

    /** Runs create on the FX thread and returns the window that it opened. */
    static Stage newWindow(Runnable create) throws Exception {
        return onFx(() -> {
            // Copied because Window.getWindows() is a live list that create.run() adds to.
            List<Window> before = new ArrayList<>(Window.getWindows());
            create.run();
            // All of this runs in one FX task, so the only new window is the one create opened; if
            // none appeared, orElseThrow fails the call.
            return (Stage) Window.getWindows().stream()
                    .filter(window -> !before.contains(window)).findFirst().orElseThrow();
        });
    }

    static List<?> cubes(Stage stage) {
        // Assumes the scene root is a Group whose children are the cubes in dice order.
        return ((Group) stage.getScene().getRoot()).getChildren();
    }

    @Test
    void diceOpenFixedUtilityWindowThatOnlyCloseCloses() throws Exception {
        // A one-element array lets the lambda store the Dice it creates, since captured locals
        // must be effectively final.
        Dice[] dice = new Dice[1];
        Stage stage = newWindow(() -> dice[0] = new Dice());
        assertTrue(stage.isShowing());
        assertEquals(StageStyle.UTILITY, stage.getStyle());
        assertFalse(stage.isResizable());
        assertEquals(200, stage.getScene().getWidth());
        assertEquals(100, stage.getScene().getHeight());
        assertEquals(2, cubes(stage).stream().filter(node -> node instanceof Cube).count());
        // A close request fired at the window must leave it open; only Dice.close() hides it.
        onFx(() -> stage.fireEvent(new WindowEvent(stage, WindowEvent.WINDOW_CLOSE_REQUEST)));
        assertTrue(stage.isShowing());
        onFx(() -> dice[0].close());
        assertFalse(stage.isShowing());
    }

    @Test
    void rollGivesValuesAtOnceAndCallsBackOnceWhenBothDiceRest() throws Exception {
        AtomicInteger calls = new AtomicInteger();
        CompletableFuture<Boolean> rollingInCallback = new CompletableFuture<>();
        Dice[] dice = new Dice[1];
        Stage stage = newWindow(() -> dice[0] = new Dice(event -> {
            calls.incrementAndGet();
            // Records what isRolling reports inside the callback; the check below needs false, so
            // rolling must end before the handler runs.
            rollingInCallback.complete(dice[0].isRolling());
        }));
        List<Integer> result = onFx(() -> dice[0].roll());
        assertEquals(2, result.size());
        // Right after roll returns, the dice are still moving.
        assertTrue(onFx(dice[0]::isRolling));
        assertFalse(rollingInCallback.get(5, TimeUnit.SECONDS));
        // An empty round trip through the FX thread lets work already queued there finish before
        // calls is read, so a repeated callback queued by then would be counted.
        onFx(() -> { });
        assertEquals(1, calls.get());
        for (int i = 0; i < 2; i++) {
            // The i-th cube of the group must show the i-th returned value.
            assertRestsOn(result.get(i), (Cube) cubes(stage).get(i));
        }
        onFx(() -> dice[0].close());
    }

    @Test
    void rollWhileRollingIsRefusedAndLastRollStaysReadOnly() throws Exception {
        CompletableFuture<List<Integer>> lastInCallback = new CompletableFuture<>();
        Dice[] dice = new Dice[1];
        newWindow(() -> dice[0] = new Dice(event -> lastInCallback.complete(dice[0].getLastRoll())));
        List<Integer> result = onFx(() -> dice[0].roll());
        // A roll started while the dice still move returns null, and the callback check below
        // shows the last roll is unchanged.
        assertNull(onFx(() -> dice[0].roll()));
        assertEquals(result, lastInCallback.get(5, TimeUnit.SECONDS));
        // The list handed out is read-only.
        assertThrows(UnsupportedOperationException.class, () -> dice[0].getLastRoll().add(1));
        onFx(() -> dice[0].close());
    }

    @Test
    void dieRestsOnTheFaceOfEachValueAndCallsItsHandlerOnce() throws Exception {
        AtomicInteger[] calls = new AtomicInteger[6];
        CompletableFuture<?>[] done = new CompletableFuture<?>[6];
        List<Die> dice = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            int drawn = i;
            // This Random returns drawn whatever the bound, so die i must come to rest on value i
            // + 1.
            dice.add(new Die(50, new Random() {
                @Override
                public int nextInt(int bound) {
                    return drawn;
                }
            }));
            calls[i] = new AtomicInteger();
            done[i] = new CompletableFuture<>();
        }
        for (int i = 0; i < 6; i++) {
            int index = i;
            // Die.roll returns the value at once: the drawn index plus one.
            assertEquals(i + 1, onFx(() -> dice.get(index).roll(event -> {
                calls[index].incrementAndGet();
                done[index].complete(null);
            })));
        }
        // Waits for all six handlers, then for an empty FX task, before counting calls.
        CompletableFuture.allOf(done).get(5, TimeUnit.SECONDS);
        onFx(() -> { });
        for (int i = 0; i < 6; i++) {
            assertEquals(1, calls[i].get());
            assertRestsOn(i + 1, dice.get(i).getCube());
        }
    }
}
