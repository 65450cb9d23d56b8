/*
 * Fragment that lists an operator's packages for one category, one card per package table.
 * newInstance puts the operator id, color, title and category into the arguments. onCreate copies
 * them into fields before onCreateView builds the view. onCreateView opens the database, walks the
 * table cursor and then the package cursor of each table, and closes every cursor and the database
 * before returning. Each package row's button opens PackageDetailsActivity with that package id
 * and the fragment's operator id.
 */
package com.zenvodor.internetpackage.ui;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.zenvodor.internetpackage.R;
import com.zenvodor.internetpackage.database.DatabaseHelper;
import com.zenvodor.internetpackage.utility_package.AppUtils;

public class PackageOptionsFragment extends Fragment {

    private String title, color;
    String category;
    private int operatorId;

    /**
     * Argument keys shared by newInstance and onCreate; the two must use the same names.
     */
    static String KEY_OPERATOR_ID = "PM1", KEY_COLOR = "PM2", KEY_TITLE = "PM3", KEY_CATEGORY = "PM4";

    /**
     * Arguments are used instead of constructor fields so the values come back when the system
     * recreates the fragment.
     */
    public static PackageOptionsFragment newInstance(int operatorId, String color, String title, String category) {
        PackageOptionsFragment fragment = new PackageOptionsFragment();
        Bundle args = new Bundle();

        args.putInt(KEY_OPERATOR_ID, operatorId);
        args.putString(KEY_COLOR, color);
        args.putString(KEY_TITLE, title);
        args.putString(KEY_CATEGORY, category);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_prepaid, group, false);


        LinearLayout toBeInflated = view.findViewById(R.id.linearLayout);


        // Opened and closed within this call, so nothing here holds a database connection after
        // the view is built.
        DatabaseHelper database = new DatabaseHelper();
        database.open(getContext());


        //Package tables of the operator in this category
        Cursor tableCursor = database.getPackageTables(operatorId, category);

        //One card per table
        for (int i = 0; i < tableCursor.getCount(); i++) {
            //card title row
            View cardView = LayoutInflater.from(getContext()).inflate(R.layout.package_detail_card, null, false);

            CardView card = cardView.findViewById(R.id.detail_card);
            LinearLayout linear = card.findViewById(R.id.package_detail_linear);


            // Inflated with group only to get layout params; attachToRoot is false, so it is added
            // to the card's linear layout instead.
            View titleRow = inflater.inflate(R.layout.package_title_row, group, false);
            View tableLabel = LayoutInflater.from(getContext()).inflate(R.layout.package_table_label_text_view, null, false);

            TextView tableTitle = tableLabel.findViewById(R.id.title);

            tableCursor.moveToPosition(i);

            // Column 1 of the table row is used as the table's label.
            tableTitle.setText(tableCursor.getString(1));

            toBeInflated.addView(tableLabel);

            // The color is parsed once per header cell; an unparseable color string makes
            // Color.parseColor throw and stops the whole view.
            titleRow.findViewById(R.id.validity).setBackgroundColor(Color.parseColor(color));
            titleRow.findViewById(R.id.price).setBackgroundColor(Color.parseColor(color));
            titleRow.findViewById(R.id.volume).setBackgroundColor(Color.parseColor(color));
            titleRow.findViewById(R.id.get_now).setBackgroundColor(Color.parseColor(color));

            linear.addView(titleRow);

            //packages in this table
            Cursor packageCursor = database.getPackagesOfTable(tableCursor.getInt(tableCursor.getColumnIndex("id")));

            for (int j = 0; j < packageCursor.getCount(); j++) {

                packageCursor.moveToPosition(j);

                // Final so the click listener of this row keeps this package's id.
                final String packageId = packageCursor.getString(packageCursor.getColumnIndex("id"));

                View packageRow = inflater.inflate(R.layout.row_package_details_both_fragment, group, false);

                TextView validity, volume, price;

                validity = packageRow.findViewById(R.id.validity);
                volume = packageRow.findViewById(R.id.volume);
                price = packageRow.findViewById(R.id.price);
                validity.setText(AppUtils.formatValidity(packageCursor.getInt(packageCursor.getColumnIndex("validity"))));
                volume.setText(AppUtils.formatSize(packageCursor.getString(packageCursor.getColumnIndex("size"))));
                price.setText(packageCursor.getString(packageCursor.getColumnIndex("price")) + " tk");

                final View getNow = packageRow.findViewById(R.id.get_now);
                getNow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), PackageDetailsActivity.class);
                        // Concatenating with an empty string makes sure the extra is stored as a
                        // String, which PackageDetailsActivity reads with getStringExtra.
                        intent.putExtra("package_id", "" + packageId);
                        intent.putExtra("operator_id", operatorId);
                        startActivity(intent);
                    }
                });

                linear.addView(packageRow);
            }
            // Closed per table before the next table's cursor is opened.
            packageCursor.close();
            toBeInflated.addView(cardView);
        }
        tableCursor.close();
        database.close();

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true); // let the system know we have items in the menu

        // Without arguments the fields keep their defaults: operator id 0 and null strings.
        if (getArguments() != null) {
            operatorId = getArguments().getInt(KEY_OPERATOR_ID);
            color = getArguments().getString(KEY_COLOR);
            title = getArguments().getString(KEY_TITLE);
            category = getArguments().getString(KEY_CATEGORY);
        }

    }


}
