package com.lantatix.fast.urdu.adapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Minimal adapter contract: the item's view type, and binding a holder to its position.
 */
public abstract class Adapter {
    public abstract int getViewType();
    public abstract void bindViewHolder(RecyclerView.ViewHolder holder, int position);
}
