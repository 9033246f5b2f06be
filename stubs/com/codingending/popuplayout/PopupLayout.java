/* Stand-in for PopupLayout (not served by any registry): shows a view in a Dialog, at the bottom or centred. */
package com.codingending.popuplayout;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class PopupLayout {
    public static final int POSITION_LEFT = 0, POSITION_RIGHT = 1, POSITION_CENTER = 2, POSITION_TOP = 3, POSITION_BOTTOM = 4;
    private static final int[] GRAVITIES = {Gravity.LEFT, Gravity.RIGHT, Gravity.CENTER, Gravity.TOP, Gravity.BOTTOM};

    private final Dialog dialog;
    private final View content;
    private boolean radius = true;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int position = POSITION_BOTTOM;

    private PopupLayout(Context context, View content) {
        this.content = content;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
    }

    public static PopupLayout init(Context context, View content) {
        return new PopupLayout(context, content);
    }

    /** Rounded corners. */
    public void setUseRadius(boolean radius) {
        this.radius = radius;
    }

    /** Height, in dp when dpMode; negative values are the layout constants. */
    public void setHeight(int height, boolean dpMode) {
        this.height = size(height, dpMode);
    }

    /** Width, in dp when dpMode; negative values are the layout constants. */
    public void setWidth(int width, boolean dpMode) {
        this.width = size(width, dpMode);
    }

    /** Shows at a position. */
    public void show(int position) {
        this.position = position;
        show();
    }

    /** Shows at the last position (the bottom at first). */
    public void show() {
        Window window = dialog.getWindow();
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(radius ? size(10, true) : 0);
        window.setBackgroundDrawable(background);
        window.setGravity(GRAVITIES[position]);
        boolean wide = position == POSITION_TOP || position == POSITION_BOTTOM;
        window.setLayout(wide ? WindowManager.LayoutParams.MATCH_PARENT : width, height);
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    private int size(int value, boolean dpMode) {
        return value < 0 || !dpMode ? value : (int) (value * content.getResources().getDisplayMetrics().density + 0.5f);
    }
}
