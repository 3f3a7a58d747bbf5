package androidx.activity;

import java.util.LinkedHashMap;

/** Stand-in for the saved-state library's controller; b is its registry of state providers by key (e). */
public final class SavedStateController {
    public final Registry b = new Registry();

    public static final class Registry {
        public final LinkedHashMap<String, Object> providers = new LinkedHashMap<>();

        public final void e(String key, Object provider) {
            providers.put(key, provider);
        }
    }
}
