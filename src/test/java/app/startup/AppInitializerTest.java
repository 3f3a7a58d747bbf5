/*
 * Tests how AppInitializer finds and builds components. Only metadata entries with the value
 * "androidx.startup" whose class is a Component are discovered. Each discovered component's
 * dependencies are built before it, and each class is built at most once and kept in initialized.
 * A component that lists itself makes initializeComponent fail with a cycle error.
 */
package app.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.os.Bundle;

import androidx.startup.StartupException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppInitializerTest {
    /**
     * The list is static and shared across tests, so the building test clears it first.
     */
    static final List<String> built = new ArrayList<>();

    public static class Base implements Component {
        public List dependencies() {
            return List.of();
        }

        public Object create(Context context) {
            built.add("base");
            // The result includes the package name, to show that create receives the application
            // context.
            return "base of " + context.getPackageName();
        }
    }

    public static class Top implements Component {
        public List dependencies() {
            return List.of(Base.class);
        }

        public Object create(Context context) {
            built.add("top");
            return "top";
        }
    }

    public static class Loop implements Component {
        public List dependencies() {
            // The component depends on itself, so building it runs into itself while it is still
            // in progress.
            return List.of(Loop.class);
        }

        public Object create(Context context) {
            return "never";
        }
    }

    @Test
    public void buildsMarkedComponentsOnceDependenciesFirst() {
        built.clear();
        AppInitializer initializer = new AppInitializer(RuntimeEnvironment.getApplication());
        Bundle metadata = new Bundle();
        metadata.putString(Top.class.getName(), "androidx.startup");
        // Base's entry has a different value, so Base is not discovered, yet it is still built as
        // Top's dependency.
        metadata.putString(Base.class.getName(), "something else");
        // String is marked but is not a Component, so the expected discovered set holds only Top.
        metadata.putString(String.class.getName(), "androidx.startup");
        initializer.discoverComponents(metadata);
        assertEquals(Set.of(Top.class), initializer.discovered);
        // Base is built before Top, as Top's dependencies come first.
        assertEquals(List.of("base", "top"), built);
        Object base = initializer.initialized.get(Base.class);
        assertEquals("base of ru.lansavia.client", base);
        // Asking again returns the stored object, and the unchanged count of 2 shows that create
        // did not run a second time.
        assertSame(base, initializer.initializeComponent(Base.class, new HashSet()));
        assertEquals(2, built.size());
    }

    @Test
    public void reportsACycle() {
        AppInitializer initializer = new AppInitializer(RuntimeEnvironment.getApplication());
        try {
            initializer.initializeComponent(Loop.class, new HashSet());
            fail();
        } catch (StartupException e) {
            Throwable cause = e;
            // The IllegalStateException may be wrapped one or more levels deep inside
            // StartupException, so the causes are walked until it is found.
            while (!(cause instanceof IllegalStateException)) {
                cause = cause.getCause();
            }
            assertTrue(cause.getMessage().endsWith("Cycle detected."));
        }
    }
}
