/*
 * Returns a new String array of the requested length, as an array generator.
 */
package app.catalog;

import java.util.function.IntFunction;

public final class StringArrayFactory implements IntFunction {
    @Override
    public final Object apply(int value) {
        return new String[value];
    }
}
