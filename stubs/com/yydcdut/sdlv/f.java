/* Stand-in for SlideAndDragListView's Menu (not served by any registry): the buttons of every row. */
package com.yydcdut.sdlv;

import java.util.ArrayList;
import java.util.List;

public class f {
    final List<g> items = new ArrayList<>();

    public f(boolean wannaOver) {
    }

    /** addItem. */
    public void a(g item) {
        items.add(item);
    }
}
