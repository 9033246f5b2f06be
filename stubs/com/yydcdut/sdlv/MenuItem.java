/* Stand-in for SlideAndDragListView's MenuItem (not served by any registry): one button of a row's menu. */
package com.yydcdut.sdlv;

import android.graphics.drawable.Drawable;

public class MenuItem {
    /** Sides of a row. */
    public static final int DIRECTION_LEFT = 1, DIRECTION_RIGHT = -1;

    final int width;
    final Drawable background;
    final String text;
    final int textColor;
    final int textSize;
    final int direction;

    MenuItem(Builder builder) {
        width = builder.width;
        background = builder.background;
        text = builder.text;
        textColor = builder.textColor;
        textSize = builder.textSize;
        direction = builder.direction;
    }

    public static class Builder {
        int width;
        Drawable background;
        String text;
        int textColor = 0xff000000;
        int textSize = 14;
        int direction = DIRECTION_LEFT;

        /** Width in px; 0 hides the button. */
        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setBackground(Drawable background) {
            this.background = background;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        /** Text size in sp. */
        public Builder setTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        /** Side: left (the default) or right. */
        public Builder setDirection(int direction) {
            this.direction = direction;
            return this;
        }

        public MenuItem build() {
            return new MenuItem(this);
        }
    }
}
