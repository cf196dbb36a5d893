package com.lantatix.fast.urdu.adapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Minimal adapter contract: the number of items, and binding a holder to position i.
 */
public abstract class Adapter {
    public abstract int getItemCount();
    public abstract void bindViewHolder(RecyclerView.ViewHolder holder, int i);
}
