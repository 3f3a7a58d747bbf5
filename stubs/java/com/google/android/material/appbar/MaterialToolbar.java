// Stand-in for Material's MaterialToolbar: a platform Toolbar whose navigation icon takes a tint.
package com.google.android.material.appbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Toolbar;

public class MaterialToolbar extends Toolbar {
    private Integer navigationIconTint;

    /**
     * Unlike Material's, this ignores a layout's navigationIconTint; only setNavigationIconTint
     * sets the tint.
     */
    public MaterialToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setNavigationIcon(Drawable icon) {
        if (icon != null && navigationIconTint != null) {
            icon = icon.mutate();
            icon.setTint(navigationIconTint);
        }
        super.setNavigationIcon(icon);
    }

    public void setNavigationIconTint(int color) {
        navigationIconTint = color;
        setNavigationIcon(getNavigationIcon());
    }
}
