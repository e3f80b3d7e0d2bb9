/* Stand-in for RelativePopupWindow (not served here): a PopupWindow placed by its anchor. */
package com.labo.kaji.relativepopupwindow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class RelativePopupWindow extends PopupWindow {

    public RelativePopupWindow(Context context) {
        super(context);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
    }

    /**
     * Shows the popup below the anchor, centred on it when horizontal is CENTER and at its left
     * edge otherwise.
     */
    public void showOnAnchor(View anchor, int vertical, int horizontal) {
        View content = getContentView();
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int x = horizontal == HorizontalPosition.CENTER ? (anchor.getWidth() - content.getMeasuredWidth()) / 2 : 0;
        showAsDropDown(anchor, x, 0);
    }

    public static class VerticalPosition {
        public static final int BELOW = 2;
    }

    public static class HorizontalPosition {
        public static final int CENTER = 0;
    }
}
