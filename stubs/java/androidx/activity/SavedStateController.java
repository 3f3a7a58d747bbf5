package androidx.activity;

import java.util.LinkedHashMap;

/** Stand-in for the saved-state library's controller; registry holds its state providers by key. */
public final class SavedStateController {
    public final Registry registry = new Registry();

    public static final class Registry {
        public final LinkedHashMap<String, Object> providers = new LinkedHashMap<>();

        public final void registerProvider(String key, Object provider) {
            providers.put(key, provider);
        }
    }
}
