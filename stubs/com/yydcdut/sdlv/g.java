/* Stand-in for SlideAndDragListView's MenuItem (not served by any registry): one button of a row's menu. */
package com.yydcdut.sdlv;

import android.graphics.drawable.Drawable;

public class g {
    final int width;
    final Drawable background;
    final String text;
    final int textColor;
    final int textSize;
    final int direction;

    g(a_2 builder) {
        width = builder.width;
        background = builder.background;
        text = builder.text;
        textColor = builder.textColor;
        textSize = builder.textSize;
        direction = builder.direction;
    }

    /** Builder. */
    public static class a_2 {
        int width;
        Drawable background;
        String text;
        int textColor = 0xff000000;
        int textSize = 14;
        int direction = SlideAndDragListView.LEFT;

        /** Width in px; 0 hides the button. */
        public a_2 a(int width) {
            this.width = width;
            return this;
        }

        public a_2 a(Drawable background) {
            this.background = background;
            return this;
        }

        public a_2 a(String text) {
            this.text = text;
            return this;
        }

        /** Text colour. */
        public a_2 c(int textColor) {
            this.textColor = textColor;
            return this;
        }

        /** Text size in sp. */
        public a_2 b(int textSize) {
            this.textSize = textSize;
            return this;
        }

        /** Side: 1 left (the default), -1 right. */
        public a_2 d(int direction) {
            this.direction = direction;
            return this;
        }

        public g a() {
            return new g(this);
        }
    }
}
