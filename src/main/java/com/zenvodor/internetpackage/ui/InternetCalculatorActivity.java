/*
 * Lets the user pick an operator, a data volume and a validity period from three grids, then opens
 * the results screen with those choices. Each build method fills the shared items field and the
 * setup method after it binds that list to its grid, so each build must run directly before its
 * setup. A tap only stores the tapped position. On proceed, the volume and validity positions
 * become values through the option arrays, and the operator position is sent as it is.
 */
package com.zenvodor.internetpackage.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvodor.internetpackage.R;
import com.zenvodor.internetpackage.adapter.OptionAdapter;
import com.zenvodor.internetpackage.listener.OnItemClickListener;
import com.zenvodor.internetpackage.model.OptionItem;
import com.zenvodor.internetpackage.utility_package.AppUtils;

import java.util.ArrayList;

public class InternetCalculatorActivity extends AdSupportActivity{

    /**
     * Each setup method assigns it again, so after onCreate it holds only the validity grid's
     * adapter.
     */
    OptionAdapter adapter;
    /**
     * Each build method assigns a new list rather than clearing the old one, so the list already
     * given to the previous grid's adapter is left as it was.
     */
    ArrayList<OptionItem> items;

    /**
     * Positions in the validity grid index this array; index 0 is "All" and -1 is labelled
     * "Unlimited".
     */
    int[] validityOptions={0,1,3,7,15,30,90,-1};//in days
    /**
     * Positions in the volume grid index this array; index 0 is "All" and the rest get their
     * labels from AppUtils.formatVolume.
     */
    int[] volumeOptions={0,5,20,50,100,200,500,1024,3072};

    int selectedOperator,selectedValidityIndex,selectedVolumeIndex;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_internet_calculator);
        adOptional =true;
        super.initAds();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // All three start at 0, so pressing proceed without any taps sends 0 for each, the "All"
        // choice.
        selectedValidityIndex=selectedVolumeIndex=selectedOperator=0;

        buildOperatorItems();
        setupOperatorRecycler();

        buildVolumeItems();
        setupVolumeRecycler();

        // This fills items with the validity labels that setupValidityRecycler() binds next.
        buildValidityItems();
        setupValidityRecycler();

        Button proceed= findViewById(R.id.proceed);

        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(InternetCalculatorActivity.this, CalculatorResultsActivity.class);
                // The operator is sent as its grid position: 0 for All, then 1 to 5 in the order
                // buildOperatorItems adds them.
                intent.putExtra("operator",selectedOperator);
                // Example: tapping the fourth volume cell (position 3) sends 50, and tapping the
                // sixth validity cell (position 5) sends 30.
                intent.putExtra("volume",volumeOptions[selectedVolumeIndex]);
                intent.putExtra("validity",validityOptions[selectedValidityIndex]);


                startActivity(intent);
            }
        });
    }

    void setupValidityRecycler() {
        RecyclerView recyclerView= findViewById(R.id.validity_recycler);
        recyclerView.setHasFixedSize(true);
        // All three grids call calculateSpanCount with the same arguments, so they share one
        // column count on a given screen.
        int spanCount=AppUtils.calculateSpanCount(this,64,0.7f);
        recyclerView.setLayoutManager(new GridLayoutManager(this,spanCount));
        OnItemClickListener listener=new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                selectedValidityIndex=position;
            }
        };
        adapter=new OptionAdapter(items,this,listener);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Example: 1 gives "1 day", 7 gives "7 days" and -1 gives "Unlimited"; index 0 is never passed
     * here because it is labelled "All" separately.
     */
    private static String formatDays(int days){
        if(days==1)return days+" day";
        else if(days==-1)return "Unlimited";
        else return days+" days";
    }

    void buildValidityItems(){
        items=new ArrayList<>();
        // -1 stands where the operator options pass a drawable id, as in the other text-only
        // options.
        OptionItem item=new OptionItem(-1,"All");
        items.add(item);
        // Starts at 1 because index 0 already has its "All" label, which keeps label positions in
        // step with validityOptions indices.
        for(int i=1;i<validityOptions.length;i++){
            item=new OptionItem(-1, formatDays(validityOptions[i]));
            items.add(item);
        }


    }



    void setupVolumeRecycler() {
        RecyclerView recyclerView= findViewById(R.id.volume_recycler);
        int spanCount=AppUtils.calculateSpanCount(this,64,0.7f);
        recyclerView.setLayoutManager(new GridLayoutManager(this,spanCount));
        OnItemClickListener listener=new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                selectedVolumeIndex=position;
            }
        };
        adapter=new OptionAdapter(items,this,listener);
        recyclerView.setAdapter(adapter);
    }

    void buildVolumeItems(){
        items=new ArrayList<>();
        OptionItem item=new OptionItem(-1,"All");
        items.add(item);
        // Same layout as the validity labels: "All" at 0, then one label for each later value, so
        // positions match volumeOptions indices.
        for(int i=1;i<volumeOptions.length;i++){
            item=new OptionItem(-1, AppUtils.formatVolume(volumeOptions[i]));
            items.add(item);
        }
    }



    void setupOperatorRecycler(){
        RecyclerView recyclerView= findViewById(R.id.operator_recycler);
        int spanCount=AppUtils.calculateSpanCount(this,64,0.7f);
        recyclerView.setLayoutManager(new GridLayoutManager(this,spanCount));
        OnItemClickListener listener=new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Stores the raw position, so the number sent on proceed depends on the order in
                // buildOperatorItems.
                selectedOperator=position;
            }
        };
        adapter=new OptionAdapter(items,this,listener);
        recyclerView.setAdapter(adapter);
    }

    /**
     * The order of these six entries fixes the operator numbers sent to the results screen;
     * reordering them changes which operator each number selects.
     */
    void buildOperatorItems(){
        items=new ArrayList<>();
        OptionItem item=new OptionItem(-1,"All");
        items.add(item);

        item=new OptionItem(R.drawable.op1,"Grameenphone");
        items.add(item);

        item=new OptionItem(R.drawable.op2,"Robi");
        items.add(item);

        item=new OptionItem(R.drawable.op3,"Airtel");
        items.add(item);

        item=new OptionItem(R.drawable.op4,"Banglalink");
        items.add(item);

        item=new OptionItem(R.drawable.op5,"Teletalk");
        items.add(item);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate acts like the back button; other items fall through to
        // the default handling.
        switch (item.getItemId()){
            case android.R.id.home:
                super.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
