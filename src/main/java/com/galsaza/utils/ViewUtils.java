/*
 * Moves a view's bottom margin to match the bottom window inset each time the root receives
 * insets, keeping it above the navigation bar.
 */
package com.galsaza.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

public class ViewUtils {

    /**
     * Keeps bottomView clear of the system navigation bar: its bottom margin follows the root's
     * bottom window inset.
     */
    public static void adjustBottomView(View rootView, final View bottomView) {
        // This listener replaces any the root already had.
        rootView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                // The cast throws unless bottomView's layout params are margin params.
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) bottomView.getLayoutParams();
                params.bottomMargin = insets.getSystemWindowInsetBottom();
                // Setting the params back requests a layout, so the new margin takes effect.
                bottomView.setLayoutParams(params);
                // The insets are returned unconsumed, so they still reach the root's children.
                return insets;
            }
        });
    }
}
