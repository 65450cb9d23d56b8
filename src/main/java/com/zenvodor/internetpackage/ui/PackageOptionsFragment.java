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

/**
 * For one operator and category, builds one card per package table listing its packages. Tapping
 * "get now" opens PackageDetailsActivity for that package.
 */
public class PackageOptionsFragment extends Fragment {

    private String title, color;
    String category;
    private int operatorId;

    /**
     * Argument keys. newInstance writes them and the lifecycle override below reads them back
     * under the same names.
     */
    static String KEY_OPERATOR_ID = "PM1", KEY_COLOR = "PM2", KEY_TITLE = "PM3", KEY_CATEGORY = "PM4";

    /**
     * The values go only into the bundle; the fields are filled when that bundle is read back.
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


        DatabaseHelper database = new DatabaseHelper();
        database.open(getContext());


        //Package tables of the operator in this category
        Cursor cu = database.getPackageTables(operatorId, category);

        //One card per table
        for (int i = 0; i < cu.getCount(); i++) {
            //card title row
            View cardView = LayoutInflater.from(getContext()).inflate(R.layout.package_detail_card, null, false);

            CardView card = cardView.findViewById(R.id.detail_card);
            LinearLayout linear = card.findViewById(R.id.package_detail_linear);


            View view2 = inflater.inflate(R.layout.package_title_row, group, false);
            View textView = LayoutInflater.from(getContext()).inflate(R.layout.package_table_label_text_view, null, false);

            TextView textView2 = textView.findViewById(R.id.title);

            cu.moveToPosition(i);

            // The table's title is read by column position 1.
            textView2.setText(cu.getString(1));

            toBeInflated.addView(textView);

            // Header cells take the operator colour, which must be a string Color.parseColor
            // accepts.
            view2.findViewById(R.id.validity).setBackgroundColor(Color.parseColor(color));
            view2.findViewById(R.id.price).setBackgroundColor(Color.parseColor(color));
            view2.findViewById(R.id.volume).setBackgroundColor(Color.parseColor(color));
            view2.findViewById(R.id.get_now).setBackgroundColor(Color.parseColor(color));

            linear.addView(view2);

            //packages in this table
            Cursor cursor = database.getPackagesOfTable(cu.getInt(cu.getColumnIndex("id")));

            for (int j = 0; j < cursor.getCount(); j++) {

                cursor.moveToPosition(j);

                // Final so each row's listener captures its own package id.
                final String packageId = cursor.getString(cursor.getColumnIndex("id"));

                View view5 = inflater.inflate(R.layout.row_package_details_both_fragment, group, false);

                TextView textView3, textView4, textView5;

                textView3 = view5.findViewById(R.id.validity);
                textView4 = view5.findViewById(R.id.volume);
                textView5 = view5.findViewById(R.id.price);
                textView3.setText(AppUtils.formatValidity(cursor.getInt(cursor.getColumnIndex("validity"))));
                textView4.setText(AppUtils.formatSize(cursor.getString(cursor.getColumnIndex("size"))));
                textView5.setText(cursor.getString(cursor.getColumnIndex("price")) + " tk");

                final View view6 = view5.findViewById(R.id.get_now);
                view6.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), PackageDetailsActivity.class);
                        // Concatenation forces a string extra, which PackageDetailsActivity reads
                        // with getStringExtra. A null id becomes "null".
                        intent.putExtra("package_id", "" + packageId);
                        // The detail screen loads its title and colour from this operator id.
                        intent.putExtra("operator_id", operatorId);
                        startActivity(intent);
                    }
                });

                linear.addView(view5);
            }
            cursor.close();
            toBeInflated.addView(cardView);
        }
        cu.close();
        database.close();

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true); // let the system know we have items in the menu

        // Without arguments the fields keep their defaults: operatorId is 0 and the strings are
        // null.
        if (getArguments() != null) {
            operatorId = getArguments().getInt(KEY_OPERATOR_ID);
            color = getArguments().getString(KEY_COLOR);
            title = getArguments().getString(KEY_TITLE);
            category = getArguments().getString(KEY_CATEGORY);
        }

    }


}
