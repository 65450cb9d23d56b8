/*
 * Shows each operator from a cursor that must carry name, color and id columns, plus the _id
 * column CursorAdapter needs. A tap starts the operator details screen with that operator's id as
 * an extra.
 */
package com.zenvodor.internetpackage.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.zenvodor.internetpackage.R;
import com.zenvodor.internetpackage.ui.OperatorDetailsActivity;

/**
 * One row per operator in the operator's colour; a tap opens that operator's packages.
 */
public class OperatorAdapter extends CursorAdapter {

    public OperatorAdapter(Context context, Cursor cursor) {
        // Flags 0 means the adapter neither requeries nor watches the cursor, so changed rows show
        // only after a new cursor is swapped in.
        super(context, cursor, 0);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.row_operator, parent, false);
    }

    @Override
    public void bindView(View view, final Context context, Cursor cursor) {
        TextView name = view.findViewById(R.id.name);
        name.setText(cursor.getString(cursor.getColumnIndexOrThrow("name")));
        name.setTextColor(Color.WHITE);
        // A colour string that Color.parseColor cannot read makes binding throw.
        view.setBackgroundColor(Color.parseColor(cursor.getString(cursor.getColumnIndexOrThrow("color"))));

        // The id is captured on every bind because row views are recycled; a listener left over
        // from an earlier bind would open the operator the view showed before.
        final int operatorId = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OperatorDetailsActivity.class);
                intent.putExtra("operator_id", operatorId);
                context.startActivity(intent);
            }
        });
    }
}
