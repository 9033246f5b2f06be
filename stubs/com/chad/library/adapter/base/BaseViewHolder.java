/* Stand-in for BaseRecyclerViewAdapterHelper (not served by any registry): a holder with setters by view id. */
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.LinkedHashSet;
import java.util.Set;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    final Set<Integer> clickIds = new LinkedHashSet<>();

    public BaseViewHolder(View view) {
        super(view);
    }

    /** setText. */
    public BaseViewHolder a(int viewId, CharSequence text) {
        ((TextView) itemView.findViewById(viewId)).setText(text);
        return this;
    }

    /** setTextColor. */
    public BaseViewHolder a(int viewId, int color) {
        ((TextView) itemView.findViewById(viewId)).setTextColor(color);
        return this;
    }

    /** addOnClickListener: a tap on this child is reported like a tap on the item, with the child's view. */
    public BaseViewHolder a(int viewId) {
        clickIds.add(viewId);
        return this;
    }
}
