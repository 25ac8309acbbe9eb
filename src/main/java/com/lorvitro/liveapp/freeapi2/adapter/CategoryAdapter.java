package com.lorvitro.liveapp.freeapi2.adapter;

import android.view.View;

import com.lorvitro.liveapp.freeapi2.model.CategoryItem;

import java.util.List;

/** The home list of categories. */
public class CategoryAdapter extends NameListAdapter<CategoryItem> {
    private final OnChannelClickListener listener;

    public interface OnChannelClickListener {
        void onChannelClick(View view, CategoryItem channelItem, int position);
    }

    public CategoryAdapter(List<CategoryItem> items, OnChannelClickListener listener) {
        super(items);
        this.listener = listener;
    }

    @Override
    String nameOf(CategoryItem item) {
        return item.getName();
    }

    @Override
    void onItemClick(View view, CategoryItem item, int position) {
        listener.onChannelClick(view, item, position);
    }

    public void resetList() {
        items.clear();
        notifyDataSetChanged();
    }
}
