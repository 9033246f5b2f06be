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

public class b_2 {
    /** Positions: left, right, centre, top, bottom. */
    public static final int a = 0, b = 1, c = 2, d = 3, e = 4;
    private static final int[] GRAVITIES = {Gravity.LEFT, Gravity.RIGHT, Gravity.CENTER, Gravity.TOP, Gravity.BOTTOM};

    private final Dialog dialog;
    private final View content;
    private boolean radius = true;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int position = e;

    private b_2(Context context, View content) {
        this.content = content;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
    }

    /** Init. */
    public static b_2 a(Context context, View content) {
        return new b_2(context, content);
    }

    /** Rounded corners. */
    public void a(boolean radius) {
        this.radius = radius;
    }

    /** Height, in dp when dpMode; negative values are the layout constants. */
    public void a(int height, boolean dpMode) {
        this.height = size(height, dpMode);
    }

    /** Width, in dp when dpMode; negative values are the layout constants. */
    public void b(int width, boolean dpMode) {
        this.width = size(width, dpMode);
    }

    /** Shows at a position. */
    public void a(int position) {
        this.position = position;
        a();
    }

    /** Shows at the last position (the bottom at first). */
    public void a() {
        Window window = dialog.getWindow();
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(radius ? size(10, true) : 0);
        window.setBackgroundDrawable(background);
        window.setGravity(GRAVITIES[position]);
        boolean wide = position == d || position == e;
        window.setLayout(wide ? WindowManager.LayoutParams.MATCH_PARENT : width, height);
        dialog.show();
    }

    /** Dismiss. */
    public void b() {
        dialog.dismiss();
    }

    private int size(int value, boolean dpMode) {
        return value < 0 || !dpMode ? value : (int) (value * content.getResources().getDisplayMetrics().density + 0.5f);
    }
}
