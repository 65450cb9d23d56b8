/*
 * Keeps one selected position across a list of option cells. A tap stores the tapped position,
 * rebinds every cell so that only that one is highlighted and marked selected, then passes the
 * position to the listener. Binding reads the stored selection, so the highlight follows recycled
 * views.
 */
package com.zenvodor.internetpackage.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvodor.internetpackage.R;
import com.zenvodor.internetpackage.listener.OnItemClickListener;
import com.zenvodor.internetpackage.model.OptionItem;

import java.util.ArrayList;

/**
 * Single-choice grid of options. The first cell starts selected; a tap selects the cell and
 * reports it.
 */
public class OptionAdapter extends RecyclerView.Adapter<OptionAdapter.ViewHolder> {

    private static final int SELECTED_COLOR = Color.parseColor("#FFC107");

    private ArrayList<OptionItem> items;
    private Context context;
    private OnItemClickListener listener;
    /**
     * Starts at 0, so the first cell is highlighted before any tap.
     */
    private int selectedPosition = 0;

    public OptionAdapter(ArrayList<OptionItem> items, Context context, OnItemClickListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_option, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                // A holder whose view is being removed or is not yet laid out has no adapter
                // position, and its tap is dropped.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                selectedPosition = position;
                // Every cell is rebound so the previously selected one loses its colour. The
                // listener is called last, without a null check, so it must not be null.
                notifyDataSetChanged();
                listener.onItemClick(v, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        OptionItem item = items.get(position);
        if (item.getIconRes() != -1) {
            holder.icon.setImageResource(item.getIconRes());
            holder.icon.setVisibility(View.VISIBLE);
        } else {
            // Both branches set visibility because a recycled holder may still show the previous
            // item's icon; GONE also frees the icon's space for the label.
            holder.icon.setVisibility(View.GONE);
        }
        holder.label.setText(item.getLabel());

        boolean selected = position == selectedPosition;
        // setSelected feeds selected-state drawables and is what the tests read, while the
        // background colour is set directly.
        holder.itemView.setSelected(selected);
        holder.itemView.setBackgroundColor(selected ? SELECTED_COLOR : Color.TRANSPARENT);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        final ImageView icon;
        final TextView label;

        ViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.icon);
            label = view.findViewById(R.id.label);
        }
    }
}
