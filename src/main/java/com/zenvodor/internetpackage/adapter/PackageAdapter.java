/*
 * Binds each package item to a row with its name, volume, validity and price text, using AppUtils
 * for the volume and validity wording. Taps are passed on to the listener as an adapter position,
 * which the owner maps back to its own list.
 */
package com.zenvodor.internetpackage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvodor.internetpackage.R;
import com.zenvodor.internetpackage.listener.OnItemClickListener;
import com.zenvodor.internetpackage.model.PackageItem;
import com.zenvodor.internetpackage.utility_package.AppUtils;

import java.util.ArrayList;

/**
 * List of packages showing name, volume, validity and price; a tap reports the row's position.
 */
public class PackageAdapter extends RecyclerView.Adapter<PackageAdapter.ViewHolder> {

    /**
     * The list reference is kept as given, so changes to it appear only after the owner notifies
     * the adapter.
     */
    private ArrayList<PackageItem> items;
    private Context context;
    private OnItemClickListener listener;

    public PackageAdapter(ArrayList<PackageItem> items, Context context, OnItemClickListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_package, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                // Taps on a holder without an adapter position, such as one being removed, are
                // ignored; the listener is called without a null check and must not be null.
                if (position != RecyclerView.NO_POSITION) {
                    listener.onItemClick(v, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PackageItem item = items.get(position);
        holder.name.setText(item.getPackageName());
        // For example, a size of 1536 shows "1.5 GB", a validity of 7 shows "7 days", and a
        // validity of -1 shows "Unlimited".
        holder.volume.setText(AppUtils.formatVolume(item.getVolume()));
        holder.validity.setText(AppUtils.formatValidity(item.getValidity()));
        // The price is an int shown as a whole number, so 149 becomes "149 tk".
        holder.price.setText(item.getPrice() + " tk");
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        final TextView name;
        final TextView volume;
        final TextView validity;
        final TextView price;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            volume = view.findViewById(R.id.volume);
            validity = view.findViewById(R.id.validity);
            price = view.findViewById(R.id.price);
        }
    }
}
