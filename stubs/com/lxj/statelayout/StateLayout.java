/*
 * Stand-in for StateLayout (com.lxj:statelayout, served only outside Maven Central): the four
 * switches this project calls. Each state shows its own plain view over the content; content
 * hides them all.
 */
package com.lxj.statelayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class StateLayout extends FrameLayout {
    public final View loadingView;
    public final View emptyView;
    public final View errorView;

    public StateLayout(Context context) {
        this(context, null);
    }

    public StateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadingView = stateView("Loading", Color.rgb(0xe3, 0xf2, 0xfd));
        emptyView = stateView("Empty", Color.rgb(0xf5, 0xf5, 0xf5));
        errorView = stateView("Error", Color.rgb(0xff, 0xeb, 0xee));
    }

    private View stateView(String label, int background) {
        TextView view = new TextView(getContext());
        view.setText(label);
        view.setTextColor(Color.BLACK);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(background);
        view.setVisibility(GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return view;
    }

    private StateLayout show(View state) {
        for (View view : new View[] {loadingView, emptyView, errorView}) {
            view.setVisibility(view == state ? VISIBLE : GONE);
        }
        if (state != null) {
            state.bringToFront();
        }
        return this;
    }

    /** Shows the loading view. */
    public StateLayout y() {
        return show(loadingView);
    }

    /** Shows the content. */
    public StateLayout s() {
        return show(null);
    }

    /** Shows the empty view. */
    public StateLayout u() {
        return show(emptyView);
    }

    /** Shows the error view. */
    public StateLayout w() {
        return show(errorView);
    }
}
