package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import java.util.List;

/**
 * Chainable helpers that configure a ViewPager or ViewPager2 and return the same pager instance.
 */
public final class PagerSetupKt {
    @hv3
    public static final ViewPager applyPageMargins(@hv3 ViewPager viewPager, int pageMargin, int horizontalPadding, int verticalPadding) {
        zq2.p(viewPager, "<this>");
        // false keeps the normal drawing order of pages while the transformer runs.
        viewPager.setPageTransformer(false, new DepthPageTransformer());
        viewPager.setPageMargin(pageMargin);
        // Without this the padding would clip the pager's content, and the parts of the
        // neighbouring pages inside the padding would not show.
        viewPager.setClipToPadding(false);
        viewPager.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        return viewPager;
    }

    /**
     * Each set bit in mask means the caller omitted that argument: 1 is pageMargin, 2 is
     * horizontalPadding, 4 is verticalPadding. The defaults are 30dp, 30dp and 20dp.
     */
    public static ViewPager applyPageMargins$default(ViewPager viewPager, int pageMargin, int horizontalPadding, int verticalPadding, int mask, Object obj) {
        if ((mask & 1) != 0) {
            pageMargin = DensityUtils.dp(30);
        }
        if ((mask & 2) != 0) {
            horizontalPadding = DensityUtils.dp(30);
        }
        if ((mask & 4) != 0) {
            verticalPadding = DensityUtils.dp(20);
        }
        return applyPageMargins(viewPager, pageMargin, horizontalPadding, verticalPadding);
    }

    @hv3
    public static final ViewPager2 applyPageTransform(@hv3 ViewPager2 viewPager2, int pageMargin, int horizontalPadding, int verticalPadding, int transformOffset, float transformFactor) {
        zq2.p(viewPager2, "<this>");
        // The orientation is read once and passed as an int, so a later orientation change does
        // not reach this transformer.
        viewPager2.setPageTransformer(new OffsetPageTransformer(viewPager2.getOrientation(), transformOffset, transformFactor, pageMargin));
        viewPager2.setClipToPadding(false);
        // Both clipping flags are turned off so transformed pages can draw past their own bounds
        // and into the padding.
        viewPager2.setClipChildren(false);
        viewPager2.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        return viewPager2;
    }

    /**
     * Mask bits 1, 2, 4, 8 and 16 select the defaults for pageMargin (10dp), horizontalPadding
     * (30dp), verticalPadding (20dp), transformOffset (150dp) and transformFactor (0.3).
     */
    public static ViewPager2 applyPageTransform$default(ViewPager2 viewPager2, int pageMargin, int horizontalPadding, int verticalPadding, int transformOffset, float transformFactor, int mask, Object obj) {
        if ((mask & 1) != 0) {
            pageMargin = DensityUtils.dp(10.0f);
        }
        if ((mask & 2) != 0) {
            horizontalPadding = DensityUtils.dp(30);
        }
        if ((mask & 4) != 0) {
            verticalPadding = DensityUtils.dp(20);
        }
        if ((mask & 8) != 0) {
            transformOffset = DensityUtils.dp(150);
        }
        if ((mask & 16) != 0) {
            transformFactor = 0.3f;
        }
        return applyPageTransform(viewPager2, pageMargin, horizontalPadding, verticalPadding, transformOffset, transformFactor);
    }

    @hv3
    public static final ViewPager setupViewAdapter(@hv3 ViewPager viewPager, final int pageCount, @hv3 final g62<? super ViewGroup, ? super Integer, ? extends View> bindViewFunction, @lw3 final List<String> titles, final float pageWidth) {
        zq2.p(viewPager, "<this>");
        zq2.p(bindViewFunction, "bindView");
        // With the limit at pageCount, every page stays attached once it has been built.
        viewPager.setOffscreenPageLimit(pageCount);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pageCount;
            }

            @Override
            @hv3
            public Object instantiateItem(@hv3 ViewGroup viewGroup, int position) {
                zq2.p(viewGroup, "container");
                // The returned view must not already have a parent, because addView throws
                // IllegalStateException for such a child.
                View view = bindViewFunction.invoke(viewGroup, position);
                viewGroup.addView(view);
                // The view itself is the page's key object. destroyItem casts it back to View to
                // remove it.
                return view;
            }

            @Override
            public void destroyItem(@hv3 ViewGroup viewGroup, int position, @hv3 Object obj) {
                zq2.p(viewGroup, "container");
                zq2.p(obj, "obj");
                viewGroup.removeView((View) obj);
            }

            @Override
            public boolean isViewFromObject(@hv3 View view, @hv3 Object obj) {
                zq2.p(view, "v");
                zq2.p(obj, "p");
                return zq2.g(view, obj);
            }

            @Override
            @lw3
            public String getPageTitle(int position) {
                List<String> pageTitles = titles;
                // A null list means pages have no titles. Otherwise List.get throws when position
                // is past the end.
                if (pageTitles == null) {
                    return null;
                }
                return pageTitles.get(position);
            }

            @Override
            public float getPageWidth(int position) {
                return pageWidth;
            }
        });
        return viewPager;
    }

    /**
     * Mask bit 4 sets titles to null, and bit 8 sets pageWidth to 1.0.
     */
    public static ViewPager setupViewAdapter$default(ViewPager viewPager, int pageCount, g62 bindViewFunction, List titles, float pageWidth, int mask, Object obj) {
        if ((mask & 4) != 0) {
            titles = null;
        }
        if ((mask & 8) != 0) {
            pageWidth = 1.0f;
        }
        return setupViewAdapter(viewPager, pageCount, bindViewFunction, titles, pageWidth);
    }

    @hv3
    public static final ViewPager setupFragmentAdapter(@hv3 ViewPager viewPager, @hv3 FragmentManager fragmentManager, @hv3 final List<? extends Fragment> fragments, @lw3 final List<String> titles, final float pageWidth) {
        zq2.p(viewPager, "<this>");
        zq2.p(fragmentManager, "fm");
        zq2.p(fragments, "fragments");
        // Keeps every fragment in the list attached, not only the neighbours.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(new FragmentPagerAdapter(fragmentManager) {
            @Override
            @hv3
            public Fragment getItem(int position) {
                // Returns the instance already in the list rather than building a new one.
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public float getPageWidth(int position) {
                return pageWidth;
            }

            @Override
            @lw3
            public String getPageTitle(int position) {
                List<String> pageTitles = titles;
                if (pageTitles == null) {
                    return null;
                }
                return pageTitles.get(position);
            }
        });
        return viewPager;
    }

    public static ViewPager setupFragmentAdapter$default(ViewPager viewPager, FragmentManager fragmentManager, List fragments, List titles, float pageWidth, int mask, Object obj) {
        if ((mask & 4) != 0) {
            titles = null;
        }
        if ((mask & 8) != 0) {
            pageWidth = 1.0f;
        }
        return setupFragmentAdapter(viewPager, fragmentManager, fragments, titles, pageWidth);
    }

    @hv3
    public static final ViewPager2 setupFragmentStateAdapter(@hv3 ViewPager2 viewPager2, @hv3 Fragment fragment, @hv3 final List<? extends Fragment> fragments) {
        zq2.p(viewPager2, "<this>");
        zq2.p(fragment, "frag");
        zq2.p(fragments, "fragments");
        viewPager2.setOffscreenPageLimit(fragments.size());
        viewPager2.setAdapter(new FragmentStateAdapter(fragment) {
            @Override
            @hv3
            public Fragment createFragment(int position) {
                return fragments.get(position);
            }

            @Override
            public int getItemCount() {
                return fragments.size();
            }
        });
        return viewPager2;
    }

    @hv3
    public static final ViewPager2 setupActivityAdapter(@hv3 ViewPager2 viewPager2, @hv3 FragmentActivity fragmentActivity, @hv3 final List<? extends Fragment> fragments) {
        zq2.p(viewPager2, "<this>");
        zq2.p(fragmentActivity, "act");
        zq2.p(fragments, "fragments");
        viewPager2.setOffscreenPageLimit(fragments.size());
        viewPager2.setAdapter(new FragmentStateAdapter(fragmentActivity) {
            @Override
            @hv3
            public Fragment createFragment(int position) {
                return fragments.get(position);
            }

            @Override
            public int getItemCount() {
                return fragments.size();
            }
        });
        return viewPager2;
    }

    @hv3
    public static final ViewPager2 attachTabLayout(@hv3 ViewPager2 viewPager2, @hv3 p36 tabLayout, @hv3 final List<String> titles, boolean autoRefresh, boolean smoothScroll) {
        zq2.p(viewPager2, "<this>");
        zq2.p(tabLayout, "tabLayout");
        zq2.p(titles, "titles");
        // titles needs an entry for every page position passed to the callback.
        new q36(tabLayout, viewPager2, autoRefresh, smoothScroll, (tab, position) -> setTabTitle(titles, tab, position)).a();
        return viewPager2;
    }

    /**
     * Mask bits 4 and 8 default autoRefresh and smoothScroll to true.
     */
    public static ViewPager2 attachTabLayout$default(ViewPager2 viewPager2, p36 tabLayout, List titles, boolean autoRefresh, boolean smoothScroll, int mask, Object obj) {
        if ((mask & 4) != 0) {
            autoRefresh = true;
        }
        if ((mask & 8) != 0) {
            smoothScroll = true;
        }
        return attachTabLayout(viewPager2, tabLayout, titles, autoRefresh, smoothScroll);
    }

    public static final void setTabTitle(List titles, p36.i tab, int position) {
        zq2.p(titles, "$titles");
        zq2.p(tab, "tab");
        // Throws IndexOutOfBoundsException when titles is shorter than the page count.
        tab.D((CharSequence) titles.get(position));
    }
}
