package unnamed;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Gives a ViewPager depth: the page leaving to the left slides as usual, while the page behind it
 * (position 0 to 1) stays in place behind it, fading and shrinking to MIN_SCALE the further it is.
 * Pages further off are hidden. Positions count from the start of the pager's padded content, so
 * the current page at rest is at 0.
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {
    public static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View page, float position) {
        View pager = (View) page.getParent();
        position -= (float) pager.getPaddingLeft() / (pager.getWidth() - pager.getPaddingLeft() - pager.getPaddingRight());
        if (position < -1 || position > 1) {
            page.setAlpha(0f);
        } else if (position <= 0) {
            page.setAlpha(1f);
            page.setTranslationX(0f);
            page.setTranslationZ(0f);
            page.setScaleX(1f);
            page.setScaleY(1f);
        } else {
            page.setAlpha(1 - position);
            page.setTranslationX(page.getWidth() * -position);
            page.setTranslationZ(-position);
            float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - position);
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}
