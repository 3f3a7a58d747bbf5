/*
 * Builds the app components named in a metadata Bundle, each in dependency order and only once.
 * discoverComponents picks the keys whose value equals the startup marker string, loads them as
 * classes, keeps those implementing Component, then initializes each one. initializeComponent
 * creates a component through its no-argument constructor, building its dependencies first by
 * recursion, and stores the created value per class so that later requests reuse it. getInstance
 * provides the single shared instance.
 */
package app.startup;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import androidx.startup.StartupException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import ru.lansavia.client.R;

public final class AppInitializer {
    /**
     * Declared volatile so that the double-checked lock in getInstance publishes a fully built
     * instance.
     */
    public static volatile AppInitializer instance;
    public static final Object lock;
    public final Context appContext;
    /**
     * The Component classes found by discoverComponents; initialization starts from these.
     */
    public final HashSet discovered;
    /**
     * Maps each built class to the value its create returned. A class present here is never
     * created again.
     */
    public final HashMap initialized;

    static {
        lock = new Object();
    }

    public AppInitializer(Context context) {
        // Keeps the application context rather than the passed one, so the singleton does not hold
        // an Activity.
        appContext = context.getApplicationContext();
        discovered = new HashSet();
        initialized = new HashMap();
    }

    public static AppInitializer getInstance(Context context) {
        // Only the first caller's context is used; later calls get the same instance whatever
        // context they pass.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new AppInitializer(context);
                }
            }
        }
        return instance;
    }

    public final void discoverComponents(Bundle bundle) {
        String startupMarker = appContext.getString(R.string.androidx_startup);
        // A null bundle skips discovery entirely and initializes nothing.
        if (bundle != null) {
            try {
                HashSet initializing = new HashSet();
                Iterator keys = bundle.keySet().iterator();
                while (true) {
                    if (!keys.hasNext()) {
                        // Initialization starts only after every key has been scanned, and all
                        // roots share one in-progress set. A root that was already built as
                        // another root's dependency is returned from the map.
                        Iterator roots = discovered.iterator();
                        while (roots.hasNext()) {
                            initializeComponent((Class) roots.next(), initializing);
                        }
                        return;
                    }
                    String key = (String) keys.next();
                    // Only keys whose string value equals the marker are considered. A listed
                    // class that does not implement Component is skipped without error.
                    if (startupMarker.equals(bundle.getString(key, null))) {
                        Class<?> cls = Class.forName(key);
                        if (Component.class.isAssignableFrom(cls)) {
                            discovered.add(cls);
                        }
                    }
                }
            } catch (ClassNotFoundException e) {
                // A listed class that can't be loaded aborts discovery, wrapped in StartupException.
                throw new StartupException(e);
            }
        }
    }

    /**
     * initializing holds classes still being built. Meeting one again means a dependency cycle.
     */
    public final Object initializeComponent(Class cls, HashSet initializing) {
        Object result;
        boolean tracing = Trace.isEnabled();
        try {
            if (tracing) {
                Trace.beginSection(cls.getSimpleName());
            }
            // For example, if A depends on B and B depends on A: building A adds A, building B
            // adds B, and B's dependency A is then found in progress, so this line throws. B's
            // catch and then A's catch each wrap the error in a StartupException.
            if (initializing.contains(cls)) {
                throw new IllegalStateException("Cannot initialize ".concat(cls.getName()) + ". Cycle detected.");
            }
            if (!initialized.containsKey(cls)) {
                initializing.add(cls);
                try {
                    // The class must have a no-argument constructor. Reflection failures are
                    // wrapped in StartupException by the catch below.
                    Component component = (Component) cls.getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
                    List dependencies = component.dependencies();
                    if (!dependencies.isEmpty()) {
                        Iterator it = dependencies.iterator();
                        while (it.hasNext()) {
                            Class dependency = (Class) it.next();
                            // Dependencies that are already built are skipped. The rest are built
                            // before this component's create runs, so create can rely on them.
                            if (!initialized.containsKey(dependency)) {
                                initializeComponent(dependency, initializing);
                            }
                        }
                    }
                    Object created = component.create(appContext);
                    // Removed only after create succeeds. Any failure is wrapped in StartupException and
                    // leaves nothing memoized.
                    initializing.remove(cls);
                    initialized.put(cls, created);
                    result = created;
                } catch (Throwable e) {
                    throw new StartupException(e);
                }
            } else {
                result = initialized.get(cls);
            }
            return result;
        } finally {
            Trace.endSection();
        }
    }
}
