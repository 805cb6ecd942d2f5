/*
 * Stand-in for XPopup's BasePopupView (com.lxj:xpopup, not on Maven Central): a view that shows
 * itself in a plain Dialog on the main thread.
 */
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class BasePopupView extends FrameLayout {
    private boolean cancelable = true;
    private boolean cancelOnTouchOutside = true;
    private Dialog dialog;

    public BasePopupView(Context context) {
        super(context);
    }

    public void setDismissRules(boolean onBackPressed, boolean onTouchOutside) {
        cancelable = onBackPressed;
        cancelOnTouchOutside = onTouchOutside;
    }

    public BasePopupView show() {
        new Handler(Looper.getMainLooper()).post(() -> {
            dialog = new Dialog(getContext());
            dialog.setContentView(this);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
            dialog.show();
        });
        return this;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public Dialog getDialog() {
        return dialog;
    }
}
