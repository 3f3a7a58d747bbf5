/*
 * A predicate over SavedCar chosen by kind. Kind 0 compares a car's slug with the catalog path
 * that UrlUtils extracts from a URL string. Every other kind compares the car's id with a target
 * SavedCar's id, so both fields must be non-null.
 */
package app.catalog;

import java.util.function.Predicate;

public final class SavedCarMatcher implements Predicate {
    public final int kind;

    public final Object value;
    public SavedCarMatcher(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }
    @Override
    public final boolean test(Object car) {
        switch (this.kind) {
            case 0: {
                String value = (String) this.value;
                return ((SavedCar) car).slug.equals(UrlUtils.getCatalogPath(value));
            }
            default: {
                SavedCar target = (SavedCar) this.value;
                return ((SavedCar) car).id.equals(target.id);
            }
        }
    }
}
