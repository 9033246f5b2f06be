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

    public BaseViewHolder setText(int viewId, CharSequence text) {
        ((TextView) itemView.findViewById(viewId)).setText(text);
        return this;
    }

    public BaseViewHolder setTextColor(int viewId, int color) {
        ((TextView) itemView.findViewById(viewId)).setTextColor(color);
        return this;
    }

    /** A tap on this child is reported like a tap on the item, with the child's view. */
    public BaseViewHolder addOnClickListener(int viewId) {
        // BaseRecyclerViewAdapterHelper sends taps on such children to its item child click
        // listener instead, and this stub has no such listener.
        clickIds.add(viewId);
        return this;
    }
}
