/*
 * Shows category names through NameListAdapter and passes each tap, with its item and current
 * position, to the listener given at construction.
 */
package com.lorvitro.liveapp.freeapi2.adapter;

import android.view.View;

import com.lorvitro.liveapp.freeapi2.model.CategoryItem;

import java.util.List;

/** The home list of categories. */
public class CategoryAdapter extends NameListAdapter<CategoryItem> {
    private final OnCategoryClickListener listener;

    public interface OnCategoryClickListener {
        void onCategoryClick(View view, CategoryItem category, int position);
    }

    public CategoryAdapter(List<CategoryItem> items, OnCategoryClickListener listener) {
        super(items);
        this.listener = listener;
    }

    @Override
    String nameOf(CategoryItem item) {
        return item.getName();
    }

    @Override
    void onItemClick(View view, CategoryItem item, int position) {
        listener.onCategoryClick(view, item, position);
    }

    /**
     * Empties the very list passed in, so a caller holding that list, such as MainActivity's
     * categories, sees it empty too.
     */
    public void resetList() {
        items.clear();
        notifyDataSetChanged();
    }
}
