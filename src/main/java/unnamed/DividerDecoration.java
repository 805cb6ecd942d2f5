/*
 * Draws a divider drawable after each RecyclerView child but the last visible one, taking the
 * drawable from the theme's listDivider by default. getItemOffsets reserves room below each item
 * when orientation equals verticalOrientation, or to its right otherwise. onDraw then paints into
 * that room through drawVertical or drawHorizontal. While drawable is null, no room is reserved
 * and nothing is drawn. setOrientation and setDrawable only store values, which the next layout or
 * draw pass reads.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

public final class DividerDecoration extends DividerItemDecoration {
    public final int verticalOrientation;
    @NonNull2 public final String tag;
    @NonNull2 public final int[] attrs;
    @NonNull2 public final Rect bounds;
    @Nullable2 public Drawable drawable;
    public int orientation;
    public int savedOrientation;

    public DividerDecoration(@NonNull2 Context context, int orientation) {
        super(context, orientation);
        Checks.checkParameter(context, "context");
        // Equals DividerItemDecoration.VERTICAL; any other orientation value is treated as
        // horizontal.
        this.verticalOrientation = 1;
        this.tag = "DividerItem";
        // A single-attribute array, so obtainStyledAttributes returns the theme's listDivider at
        // index 0.
        this.attrs = new int[]{android.R.attr.listDivider};
        this.bounds = new Rect();
        initialize(context, orientation);
    }

    public final void initialize(@NonNull2 Context context, int orientation) {
        Checks.checkParameter(context, "context");
        // The drawable is read before the TypedArray is recycled, and a missing attribute only
        // logs a warning, leaving drawable null.
        TypedArray a = context.obtainStyledAttributes(this.attrs);
        Checks.checkExpressionValue(a, "context.obtainStyledAttributes(ATTRS)");
        this.drawable = a.getDrawable(0);
        if (this.drawable == null) {
            Log.w(this.tag, "@android:attr/listDivider was not set in the theme used for this DividerItemDecoration. Please set that attribute all call setDrawable()");
        }

        a.recycle();
        this.setOrientation(orientation);
    }

    public final int getSavedOrientation() {
        return this.savedOrientation;
    }

    public final int getVerticalOrientation() {
        return this.verticalOrientation;
    }

    public final void drawHorizontal(Canvas c, RecyclerView parent) {
        // save and restore keep the padding clip from leaking into later drawing on the canvas.
        c.save();
        int top;
        int bottom;
        // With clipToPadding, dividers span only the padded height and drawing is clipped to the
        // padded area; otherwise they run the full height.
        if (parent.getClipToPadding()) {
            top = parent.getPaddingTop();
            bottom = parent.getHeight() - parent.getPaddingBottom();
            c.clipRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), bottom);
        } else {
            top = 0;
            bottom = parent.getHeight();
        }

        int childCount = parent.getChildCount();

        // Stops one short of childCount, so the last visible child gets no divider.
        for (int idx = 0; idx < childCount - 1; ++idx) {
            View child = parent.getChildAt(idx);
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            Checks.checkNotNull(layoutManager);
            layoutManager.getDecoratedBoundsWithMargins(child, this.bounds);
            // Adding translationX keeps the divider with a child that is animating; e.g.
            // bounds.right 300 and translationX 4.6 give right 305, and a 2-pixel-wide drawable
            // fills 303 to 305, the strip reserved by getItemOffsets.
            int right = this.bounds.right + Math.round(child.getTranslationX());
            Drawable divider = this.drawable;
            Checks.checkNotNull(divider);
            int left = right - divider.getIntrinsicWidth();
            divider = this.drawable;
            Checks.checkNotNull(divider);
            divider.setBounds(left, top, right, bottom);
            divider = this.drawable;
            Checks.checkNotNull(divider);
            divider.draw(c);
        }

        c.restore();
    }

    public final void drawVertical(Canvas c, RecyclerView parent) {
        c.save();
        int left;
        int right;
        if (parent.getClipToPadding()) {
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
            c.clipRect(left, parent.getPaddingTop(), right, parent.getHeight() - parent.getPaddingBottom());
        } else {
            left = 0;
            right = parent.getWidth();
        }

        int childCount = parent.getChildCount();

        for (int idx = 0; idx < childCount - 1; ++idx) {
            View child = parent.getChildAt(idx);
            parent.getDecoratedBoundsWithMargins(child, this.bounds);
            // Mirrors drawHorizontal on the vertical axis: the divider ends at the child's
            // decorated bottom plus its rounded translationY and is intrinsicHeight tall.
            int bottom = this.bounds.bottom + Math.round(child.getTranslationY());
            Drawable divider = this.drawable;
            Checks.checkNotNull(divider);
            int top = bottom - divider.getIntrinsicHeight();
            divider = this.drawable;
            Checks.checkNotNull(divider);
            divider.setBounds(left, top, right, bottom);
            divider = this.drawable;
            Checks.checkNotNull(divider);
            divider.draw(c);
        }

        c.restore();
    }

    @Override
    @Nullable2
    public Drawable getDrawable() {
        return this.drawable;
    }

    @Override
    public void getItemOffsets(@NonNull2 Rect outRect, @NonNull2 View view, @NonNull2 RecyclerView parent, @NonNull2 RecyclerView.State state) {
        Checks.checkParameter(outRect, "outRect");
        Checks.checkParameter(view, "view");
        Checks.checkParameter(parent, "parent");
        Checks.checkParameter(state, "state");
        // Without a drawable no space is reserved, which matches onDraw drawing nothing.
        if (this.drawable == null) {
            outRect.set(0, 0, 0, 0);
        } else {
            int current = this.orientation;
            int vertical = this.verticalOrientation;
            Drawable divider = this.drawable;
            Checks.checkNotNull(divider);
            // Space goes only on the bottom or right edge, sized by the drawable's intrinsic
            // height or width.
            if (current == vertical) {
                outRect.set(0, 0, 0, divider.getIntrinsicHeight());
            } else {
                outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
            }
        }

    }

    @Override
    public void onDraw(@NonNull2 Canvas c, @NonNull2 RecyclerView parent, @NonNull2 RecyclerView.State state) {
        Checks.checkParameter(c, "c");
        Checks.checkParameter(parent, "parent");
        Checks.checkParameter(state, "state");
        // Drawing needs both a layout manager and a drawable; drawHorizontal also asks the layout
        // manager for child bounds.
        if (parent.getLayoutManager() != null) {
            Drawable divider = this.drawable;
            if (divider != null) {
                if (this.orientation == this.verticalOrientation) {
                    this.drawVertical(c, parent);
                } else {
                    this.drawHorizontal(c, parent);
                }

            }
        }
    }

    @Override
    public void setDrawable(@NonNull2 Drawable drawable) {
        // Replaces the theme drawable; the new one is used on the next offsets and draw pass.
        Checks.checkParameter(drawable, "drawable");
        this.drawable = drawable;
    }

    @Override
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}
