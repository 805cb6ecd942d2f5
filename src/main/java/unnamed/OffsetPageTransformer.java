package unnamed;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

/**
 * Pulls a ViewPager2's neighbouring pages toward the current one, so that they show beside it,
 * and shrinks them. A page at position p scales to 1 - factor * |p| and moves by -p * pull along
 * the pager's orientation, where pull is offsetPx - marginPx at most and never so much that less
 * than marginPx is left between shrunk neighbours. The nearer page is drawn in front.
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
        int size = orientation == ViewPager2.ORIENTATION_HORIZONTAL ? page.getWidth() : page.getHeight();
        float offset = -position * Math.min(offsetPx - marginPx, size * factor / 2 - marginPx);
        if (orientation == ViewPager2.ORIENTATION_HORIZONTAL) {
            page.setTranslationX(offset);
        } else {
            page.setTranslationY(offset);
        }
        float scale = 1 - factor * Math.abs(position);
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setTranslationZ(-Math.abs(position));
    }
}
