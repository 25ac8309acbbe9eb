/*
 * Serves both lists. Subclasses give the text for an item and what a tap does, while this class
 * builds plain text rows and binds them.
 */
package com.lorvitro.liveapp.freeapi2.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** A list of items shown by their names; a tap goes to onItemClick. */
abstract class NameListAdapter<T> extends RecyclerView.Adapter<NameListAdapter.Holder> {
    /**
     * The caller's own list, not a copy. Any change made to it needs a notify call before it
     * shows.
     */
    final List<T> items;

    NameListAdapter(List<T> items) {
        this.items = items;
    }

    abstract String nameOf(T item);

    abstract void onItemClick(View view, T item, int position);

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        // setPadding takes pixels, while setTextSize with one argument takes scaled points.
        view.setPadding(32, 32, 32, 32);
        view.setTextSize(18);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final T item = items.get(position);
        holder.name.setText(nameOf(item));
        // The position is read when the tap happens, so it is current after moves. It can be
        // NO_POSITION (-1) while the row is being removed, even though item is still the one that
        // was bound.
        holder.name.setOnClickListener(v -> onItemClick(v, item, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(TextView view) {
            super(view);
            name = view;
        }
    }
}
