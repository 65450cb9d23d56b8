/*
 * Shows the packages that match the operator, volume and validity chosen on the calculator screen.
 * onCreate reads those three values from the launching intent and asks the database for up to ten
 * matches. It then hands that list to a vertical RecyclerView. Tapping a row opens the details
 * screen for that package, passing its id and operator.
 */
package com.zenvodor.internetpackage.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvodor.internetpackage.R;
import com.zenvodor.internetpackage.adapter.PackageAdapter;
import com.zenvodor.internetpackage.database.DatabaseHelper;
import com.zenvodor.internetpackage.listener.OnItemClickListener;
import com.zenvodor.internetpackage.model.PackageItem;

import java.util.ArrayList;

public class CalculatorResultsActivity extends AdSupportActivity {

    int operator,validity,volume;
    int maxResults;

    ArrayList<PackageItem> packages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculator_results);
        // Assigned before initAds is called, so the inherited ad setup runs with the flag already
        // set.
        adOptional =true;
        super.initAds();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The extras bundle is used without a null check, so this screen must be started with
        // extras; a missing key reads as 0, which the calculator sends for "All".
        Bundle bundle=getIntent().getExtras();
        // Caps the query at 10 rows.
        maxResults=10;
        operator=bundle.getInt("operator",0);
        validity=bundle.getInt("validity",0);
        volume=bundle.getInt("volume",0);

        DatabaseHelper db=new DatabaseHelper();
        db.open(this);

        // The click listener reads this list, so it must be filled before setupResultsRecycler()
        // binds it.
        packages=db.getPackages(operator,volume,validity,maxResults);

        setupResultsRecycler();

    }

    public void setupResultsRecycler() {
        RecyclerView recyclerView= findViewById(R.id.results);
        OnItemClickListener listener=new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent=new Intent(CalculatorResultsActivity.this, PackageDetailsActivity.class);
                // The package id goes out as a String built by concatenation while the operator id
                // stays an int, so the details screen must read each with the matching type.
                intent.putExtra("package_id",""+packages.get(position).getPackageId());
                intent.putExtra("operator_id",packages.get(position).getOperatorId());
                startActivity(intent);
            }
        };
        PackageAdapter adapter=new PackageAdapter(packages,this,listener);
        // A plain LinearLayoutManager lays the results out as a single vertical list.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        recyclerView.setAdapter(adapter);

    }
}
