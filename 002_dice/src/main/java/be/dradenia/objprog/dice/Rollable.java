package be.dradenia.objprog.dice;

import java.util.List;
import java.util.function.Consumer;

/**
 * Small interface for dice-like components that can be rolled.
 *
 * <p>Implementations should execute the callback asynchronously and deliver
 * the list of rolled values as the callback argument. Implementations should
 * take care that the callback executes on the JavaFX Application Thread when
 * UI operations follow.</p>
 */
public interface Rollable {

    /**
     * Starts a roll and registers a callback executed on the JavaFX main
     * thread once the result is available.
     *
     * @param callback consumer that receives the list of rolled die values
     */
    void roll(Consumer<List<Integer>> callback);
}
