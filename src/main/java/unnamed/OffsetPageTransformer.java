package unnamed;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

/**
 * Pulls a ViewPager2's neighbouring pages toward the current one, so that they show beside it,
 * and shrinks them. A page at position p moves by -p * (offsetPx - marginPx) along the pager's
 * orientation, keeping marginPx between pages, and scales to 1 - factor * |p|.
 */
public class OffsetPageTransformer implements ViewPager2.PageTransformer {
    private final int orientation;
    private final int offsetPx;
    private final float factor;
    private final int marginPx;

    public OffsetPageTransformer(int orientation, int offsetPx, float factor, int marginPx) {
        this.orientation = orientation;
        this.offsetPx = offsetPx;
        this.factor = factor;
        this.marginPx = marginPx;
    }

    @Override
    public void transformPage(View page, float position) {
        float offset = -position * (offsetPx - marginPx);
        if (orientation == ViewPager2.ORIENTATION_HORIZONTAL) {
            page.setTranslationX(offset);
        } else {
            page.setTranslationY(offset);
        }
        float scale = 1 - factor * Math.abs(position);
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
