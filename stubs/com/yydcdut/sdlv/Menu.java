/* Stand-in for SlideAndDragListView's Menu (not served by any registry): the buttons of every row. */
package com.yydcdut.sdlv;

import java.util.ArrayList;
import java.util.List;

public class Menu {
    final List<MenuItem> items = new ArrayList<>();

    /**
     * wannaOver is ignored in this stub, unlike SlideAndDragListView.
     */
    public Menu(boolean wannaOver) {
    }

    public void addItem(MenuItem item) {
        items.add(item);
    }
}
