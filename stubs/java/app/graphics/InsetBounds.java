package app.graphics;

/** Stand-in for the graphics library's insets: sizes in pixels on each side. */
public final class InsetBounds {
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    public InsetBounds(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
