/*
 * Helpers that configure ViewPager and ViewPager2 and return the same pager so calls can be
 * chained. The margin helpers set a page transformer and padding, with clipping turned off so that
 * neighbouring pages show. The adapter helpers wrap either a page count with a view factory or a
 * fragment list in an adapter, and they size the offscreen limit from the page count.
 * attachTabLayout links a ViewPager2 to a TabLayout using a titles list; it needs an adapter
 * already set, so it runs after an adapter helper. The $default variants fill in omitted arguments
 * from a bit mask and then delegate.
 */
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
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PagerSetupKt {
    @NotNull
    public static final ViewPager applyPageMargins(@NotNull ViewPager viewPager, int pageMargin, int horizontalPadding, int verticalPadding) {
        Intrinsics.checkNotNullParameter(viewPager, "<this>");
        // The false argument keeps the normal child drawing order; each call replaces any earlier
        // transformer.
        viewPager.setPageTransformer(false, new DepthPageTransformer());
        viewPager.setPageMargin(pageMargin);
        // With clip-to-padding off, the pages beside the current one draw inside the horizontal
        // padding and show at the edges. The current page's width is reduced by twice
        // horizontalPadding.
        viewPager.setClipToPadding(false);
        viewPager.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        return viewPager;
    }

    /**
     * Each set mask bit replaces one argument: 1 is pageMargin, 2 is horizontalPadding and 4 is
     * verticalPadding. For mask 5, pageMargin becomes DensityUtils.dp(30) and verticalPadding
     * becomes DensityUtils.dp(20), while the horizontalPadding that was passed is kept.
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

    @NotNull
    public static final ViewPager2 applyPageTransform(@NotNull ViewPager2 viewPager2, int pageMargin, int horizontalPadding, int verticalPadding, int transformOffset, float transformFactor) {
        Intrinsics.checkNotNullParameter(viewPager2, "<this>");
        // The orientation is read only once, here, so a later orientation change does not reach
        // the transformer. pageMargin is handed to the transformer rather than applied as a view
        // margin.
        viewPager2.setPageTransformer(new OffsetPageTransformer(viewPager2.getOrientation(), transformOffset, transformFactor, pageMargin));
        // Both clip settings are turned off so that pages shifted by the transformer are not cut
        // off at the padding or at the pager's child bounds.
        viewPager2.setClipToPadding(false);
        viewPager2.setClipChildren(false);
        viewPager2.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        return viewPager2;
    }

    /**
     * Bits 1, 2, 4, 8 and 16 stand for pageMargin, horizontalPadding, verticalPadding,
     * transformOffset and transformFactor. Mask 16 alone keeps every size that was passed and sets
     * the factor to 0.3f; mask 31 uses every default.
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

    @NotNull
    public static final ViewPager setupViewAdapter(@NotNull ViewPager viewPager, final int pageCount, @NotNull final Function2<? super ViewGroup, ? super Integer, ? extends View> bindViewFunction, @Nullable final List<String> titles, final float pageWidth) {
        Intrinsics.checkNotNullParameter(viewPager, "<this>");
        Intrinsics.checkNotNullParameter(bindViewFunction, "bindView");
        // The limit equals pageCount, so once a page is created it stays attached and
        // bindViewFunction is not asked for it again while this adapter is in place.
        viewPager.setOffscreenPageLimit(pageCount);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pageCount;
            }

            @Override
            @NotNull
            public Object instantiateItem(@NotNull ViewGroup viewGroup, int position) {
                Intrinsics.checkNotNullParameter(viewGroup, "container");
                // The returned view is added here, so the factory must return a view that has no
                // parent, or addView throws IllegalStateException.
                View view = bindViewFunction.invoke(viewGroup, position);
                viewGroup.addView(view);
                // The view itself is the page key, which is why isViewFromObject compares the two
                // and destroyItem casts the key back to View.
                return view;
            }

            @Override
            public void destroyItem(@NotNull ViewGroup viewGroup, int position, @NotNull Object obj) {
                Intrinsics.checkNotNullParameter(viewGroup, "container");
                Intrinsics.checkNotNullParameter(obj, "obj");
                viewGroup.removeView((View) obj);
            }

            @Override
            public boolean isViewFromObject(@NotNull View view, @NotNull Object obj) {
                Intrinsics.checkNotNullParameter(view, "v");
                Intrinsics.checkNotNullParameter(obj, "p");
                return Intrinsics.areEqual(view, obj);
            }

            @Override
            @Nullable
            public String getPageTitle(int position) {
                // Null titles means no page titles. Otherwise the list needs an entry for every
                // position below pageCount, or get throws IndexOutOfBoundsException.
                List<String> pageTitles = titles;
                if (pageTitles == null) {
                    return null;
                }
                return pageTitles.get(position);
            }

            @Override
            public float getPageWidth(int position) {
                // Every page uses the same fraction of the pager width: 1.0 fills the pager, and
                // 0.8 leaves a fifth of the next page in view.
                return pageWidth;
            }
        });
        return viewPager;
    }

    /**
     * Only titles (bit 4) and pageWidth (bit 8) have defaults, null and 1.0f. Bits 1 and 2 change
     * nothing here, so pageCount and bindViewFunction must always be passed.
     */
    public static ViewPager setupViewAdapter$default(ViewPager viewPager, int pageCount, Function2 bindViewFunction, List titles, float pageWidth, int mask, Object obj) {
        if ((mask & 4) != 0) {
            titles = null;
        }
        if ((mask & 8) != 0) {
            pageWidth = 1.0f;
        }
        return setupViewAdapter(viewPager, pageCount, bindViewFunction, titles, pageWidth);
    }

    @NotNull
    public static final ViewPager setupFragmentAdapter(@NotNull ViewPager viewPager, @NotNull FragmentManager fragmentManager, @NotNull final List<? extends Fragment> fragments, @Nullable final List<String> titles, final float pageWidth) {
        Intrinsics.checkNotNullParameter(viewPager, "<this>");
        Intrinsics.checkNotNullParameter(fragmentManager, "fm");
        Intrinsics.checkNotNullParameter(fragments, "fragments");
        // The limit is the list size, so each fragment stays created once it has been shown.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(new FragmentPagerAdapter(fragmentManager) {
            @Override
            @NotNull
            public Fragment getItem(int position) {
                // getItem and getCount read the list each time they are called and hand out the
                // list's own fragment instances.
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
            @Nullable
            public String getPageTitle(int position) {
                // The title rule is the same as in the view adapter: null gives no titles, and
                // otherwise there must be one entry per fragment.
                List<String> pageTitles = titles;
                if (pageTitles == null) {
                    return null;
                }
                return pageTitles.get(position);
            }
        });
        return viewPager;
    }

    /**
     * Uses the same mask layout as setupViewAdapter$default: bit 4 sets titles to null and bit 8
     * sets pageWidth to 1.0f.
     */
    public static ViewPager setupFragmentAdapter$default(ViewPager viewPager, FragmentManager fragmentManager, List fragments, List titles, float pageWidth, int mask, Object obj) {
        if ((mask & 4) != 0) {
            titles = null;
        }
        if ((mask & 8) != 0) {
            pageWidth = 1.0f;
        }
        return setupFragmentAdapter(viewPager, fragmentManager, fragments, titles, pageWidth);
    }

    @NotNull
    public static final ViewPager2 setupFragmentStateAdapter(@NotNull ViewPager2 viewPager2, @NotNull Fragment fragment, @NotNull final List<? extends Fragment> fragments) {
        Intrinsics.checkNotNullParameter(viewPager2, "<this>");
        Intrinsics.checkNotNullParameter(fragment, "frag");
        Intrinsics.checkNotNullParameter(fragments, "fragments");
        // ViewPager2 accepts only a positive limit or its own default constant, so max(1, …) stops
        // an empty list from passing 0.
        viewPager2.setOffscreenPageLimit(Math.max(1, fragments.size()));
        // The adapter is bound to the given fragment's child fragment manager and lifecycle.
        viewPager2.setAdapter(new FragmentStateAdapter(fragment) {
            @Override
            @NotNull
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

    @NotNull
    public static final ViewPager2 setupActivityAdapter(@NotNull ViewPager2 viewPager2, @NotNull FragmentActivity fragmentActivity, @NotNull final List<? extends Fragment> fragments) {
        Intrinsics.checkNotNullParameter(viewPager2, "<this>");
        Intrinsics.checkNotNullParameter(fragmentActivity, "act");
        Intrinsics.checkNotNullParameter(fragments, "fragments");
        viewPager2.setOffscreenPageLimit(Math.max(1, fragments.size()));
        // Works like setupFragmentStateAdapter, except that the adapter uses the activity's
        // fragment manager and lifecycle.
        viewPager2.setAdapter(new FragmentStateAdapter(fragmentActivity) {
            @Override
            @NotNull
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

    @NotNull
    public static final ViewPager2 attachTabLayout(@NotNull ViewPager2 viewPager2, @NotNull TabLayout tabLayout, @NotNull final List<String> titles, boolean autoRefresh, boolean smoothScroll) {
        Intrinsics.checkNotNullParameter(viewPager2, "<this>");
        Intrinsics.checkNotNullParameter(tabLayout, "tabLayout");
        Intrinsics.checkNotNullParameter(titles, "titles");
        // With autoRefresh, the mediator rebuilds the tabs when the adapter's data changes; with
        // smoothScroll, the pager animates when a tab is selected. attach() throws
        // IllegalStateException if the pager has no adapter yet.
        new TabLayoutMediator(tabLayout, viewPager2, autoRefresh, smoothScroll, (tab, position) -> setTabTitle(titles, tab, position)).attach();
        return viewPager2;
    }

    /**
     * Bits 4 and 8 default autoRefresh and smoothScroll to true; tabLayout and titles have no
     * defaults.
     */
    public static ViewPager2 attachTabLayout$default(ViewPager2 viewPager2, TabLayout tabLayout, List titles, boolean autoRefresh, boolean smoothScroll, int mask, Object obj) {
        if ((mask & 4) != 0) {
            autoRefresh = true;
        }
        if ((mask & 8) != 0) {
            smoothScroll = true;
        }
        return attachTabLayout(viewPager2, tabLayout, titles, autoRefresh, smoothScroll);
    }

    /**
     * The mediator calls this once per tab. titles needs an entry for each adapter position, or
     * get throws IndexOutOfBoundsException.
     */
    public static final void setTabTitle(List titles, TabLayout.Tab tab, int position) {
        Intrinsics.checkNotNullParameter(titles, "$titles");
        Intrinsics.checkNotNullParameter(tab, "tab");
        tab.setText((CharSequence) titles.get(position));
    }
}
