package app.catalog;

import java.util.function.Function;

public final class VehicleTitleFunction implements Function {
    @Override
    public final Object apply(Object car) {
        // The argument must be a SavedCar, or the cast throws.
        return ((SavedCar) car).title;
    }
}
