package app.startup;

import android.content.Context;

import java.util.List;

/**
 * A part that AppInitializer builds at start: the classes it needs built first, and how it is
 * made.
 */
public interface Component {
    List dependencies();

    Object create(Context context);
}
