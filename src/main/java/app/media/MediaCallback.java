package app.media;

import navigation.BottomBar;

/** The bottom bar's item listener. */
public interface MediaCallback extends BottomBar.OnItemSelectedListener {
}
