package styles;

import ru.lansavia.client.R;

/** Stand-in for the Material library's styleable of the bottom bar (attrs sorted by id, as obtainStyledAttributes needs). */
public final class Styleables {
    public static final int[] BOTTOM_NAVIGATION = {
            android.R.attr.minHeight, android.R.attr.elevation, R.attr.itemHorizontalTranslationEnabled};
}
