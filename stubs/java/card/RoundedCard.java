// Stand-in for Material's MaterialCardView: a FrameLayout drawn as a rounded card with an optional
// stroke, its children clipped to the rounded outline.
package card;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.widget.FrameLayout;

import colors.ThemeColors;

import ru.lansavia.client.R;

public class RoundedCard extends FrameLayout {
    private final GradientDrawable background = new GradientDrawable();
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private float radius;

    /**
     * Only a Context constructor exists, so unlike Material's card this class cannot be inflated
     * from a layout file, which needs a (Context, AttributeSet) constructor.
     */
    public RoundedCard(Context context) {
        super(context);
        background.setColor(ThemeColors.resolve(context, R.attr.colorSurface, 0xFFFFFFFF));
        setBackground(background);
        setClipToOutline(true);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    public void setRadius(float radius) {
        this.radius = radius;
        background.setCornerRadius(radius);
        invalidate();
    }

    public void setCardElevation(float elevation) {
        setElevation(elevation);
    }

    public void setCardBackgroundColor(int color) {
        background.setColor(color);
    }

    public void setStrokeWidth(int width) {
        strokePaint.setStrokeWidth(width);
        invalidate();
    }

    public void setStrokeColor(int color) {
        strokePaint.setColor(color);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        int saved = canvas.save();
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(saved);
        float width = strokePaint.getStrokeWidth();
        if (width > 0) {
            bounds.inset(width / 2, width / 2);
            canvas.drawRoundRect(bounds, Math.max(0, radius - width / 2), Math.max(0, radius - width / 2), strokePaint);
        }
    }
}
