/*
 * Shows one operator in tabbed pages, styled with that operator's name and color from the local
 * database. The operator id arrives as the "operator_id" extra; showOperatorDetails reads the row,
 * sets the action bar title and color, and builds a pager adapter linked to a TabLayout. Picking
 * another operator in the drawer reloads the row and swaps in a new adapter without starting a new
 * activity, while the share, rate, page and store items open outside screens. The database is
 * opened in onCreate and closed in onDestroy.
 */
package com.zenvodor.internetpackage.ui;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.zenvodor.internetpackage.R;
import com.zenvodor.internetpackage.adapter.OperatorPagerAdapter;
import com.zenvodor.internetpackage.database.DatabaseHelper;
import com.zenvodor.internetpackage.utility_package.AppUtils;
import com.zenvodor.internetpackage.utility_package.ParallaxPageTransformer;
import com.facebook.CallbackManager;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.plus.PlusShare;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

public class OperatorDetailsActivity extends AdSupportActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Opened in onCreate and closed in onDestroy; both operator lookups use it in between.
     */
    DatabaseHelper database;
    CallbackManager callbackManager;
    ShareDialog shareDialog;

    OperatorPagerAdapter pagerAdapter;
    ViewPager viewPager;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * These three hold the operator now shown; the drawer handler overwrites them when the user
     * switches, and the new pager adapter is built from them.
     */
    private int operatorId;
    private String operatorName, operatorColor;
    NavigationView navigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operator_details);
        initFacebook();
        super.initAds();
        database = new DatabaseHelper();
        database.open(this);
        showOperatorDetails();
    }

    //View operator details

    void showOperatorDetails() {
        // setupDrawer must run first because the next lines use navigationView, which it assigns.
        setupDrawer();
        operatorId = getIntent().getExtras().getInt("operator_id");
        // The menu item at index operatorId - 1 is checked, so menu order has to follow operator
        // ids; for example id 3 checks the third item.
        navigationView.getMenu().getItem(operatorId - 1).setChecked(true);
        Cursor cursor = database.getOperator(operatorId);
        cursor.moveToFirst();
        operatorName = cursor.getString(cursor.getColumnIndex("name"));
        // Column 4 holds the color string; Color.parseColor accepts forms such as #RRGGBB and
        // throws IllegalArgumentException for anything it cannot parse.
        operatorColor = cursor.getString(4);
        cursor.close();
        // setup action bar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(operatorName);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(operatorColor)));

        final Button fabButton = findViewById(R.id.custom_fab);

        fabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(OperatorDetailsActivity.this, InternetCalculatorActivity.class));
            }
        });

        // page animations
        viewPager = findViewById(R.id.view_pager);
        ParallaxPageTransformer pageTransformer = new ParallaxPageTransformer()
                .addLayer(new ParallaxPageTransformer.ParallaxLayer(R.id.linearLayout, 2.0f, 2.0f));
        viewPager.setPageTransformer(true, pageTransformer);

        viewPager.setPadding(0,0,0, AppUtils.getNavigationBarHeight(this));
        // The adapter gets the same id, color and name as the action bar, so the pages match the
        // operator shown in the title.
        pagerAdapter = new OperatorPagerAdapter(getSupportFragmentManager(),operatorId,operatorColor, operatorName);
        viewPager.setAdapter(pagerAdapter);

        TabLayout tabLayout = findViewById(R.id.tabs);
        // The tabs take their titles from the pager adapter and follow page changes.
        tabLayout.setupWithViewPager(viewPager);


    }

    /**
     * Same drawer wiring as the launcher screen, on this layout's activity_view_details root.
     */
    void setupDrawer() {

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        drawerLayout = findViewById(R.id.activity_view_details);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close) {

            public void onDrawerClosed(View view) {
                updateDrawerIndicator();
            }

            public void onDrawerOpened(View drawerView) {
                drawerToggle.setDrawerIndicatorEnabled(true);
            }
        };
        // Set the drawer toggle as the DrawerListener
        drawerLayout.addDrawerListener(drawerToggle);

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // keep the icons in their own colors
        navigationView.setItemIconTintList(null);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggles
        drawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Show dialog for share options
     */
    public void showShareDialog() {

        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.custom_share_dialog);

        // The share text is the textToShare string resource plus the store link; Facebook gets
        // only the resource text, with the link set as the content URL.
        final String shareText = getResources().getString(R.string.textToShare)+"\nhttp://play.google.com/store/apps/details?id=com.zenvodor.internetpackage";

        Button facebookButton = dialog.findViewById(R.id.facebook);
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareOnFacebook(getResources().getString(R.string.textToShare));
            }
        });

        Button gplusButton = dialog.findViewById(R.id.gplus);
        gplusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent shareIntent = new PlusShare.Builder(OperatorDetailsActivity.this).setType("text/plain")
                        .setText(shareText)
                        .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=com.zenvodor.internetpackage"))
                        .getIntent();
                startActivityForResult(shareIntent,0);
            }
        });

        Button otherAppsButton = dialog.findViewById(R.id.share_other);
        otherAppsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.shareWithFriends(shareText, "Share With Friends", OperatorDetailsActivity.this);
            }
        });

        dialog.show();
    }

    private void shareOnFacebook(String text) {

        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent content = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=com.zenvodor.internetpackage"))
                    .setQuote(text).build();
            shareDialog.show(content);
        }

    }

    void initFacebook() {
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
    }


    /**
     * Unlike the launcher's version, picking an operator stays on this screen: the item is
     * checked, the row is loaded, and the action bar and pager are refreshed in place. Every path
     * returns true, so the drawer marks the chosen item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {

        int id = menuItem.getItemId();
        switch (id) {
            case R.id.share:
                showShareDialog();
                break;
            case R.id.rate_app:
                try {
                    Uri uri = Uri.parse("market://details?id=com.zenvodor.internetpackage");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.zenvodor.internetpackage")));
                }
                break;
            case R.id.visit_page:
                String facebookUrl = AppUtils.facebookPageUrl;
                Log.e("fb uri", facebookUrl);
                Intent facebookIntent = AppUtils.buildFacebookIntent(getPackageManager(), facebookUrl);
                startActivity(facebookIntent);
                break;
            case R.id.store:
                try {
                    Uri uri = Uri.parse("market://search?q=pub:" + AppUtils.developerName);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/developer?id="+AppUtils.developerName)));
                }
                break;
            default:
                menuItem.setChecked(true);
                int operatorId;
                switch (id) {
                    case R.id.airtel:
                        operatorId = 3;
                        break;
                    case R.id.banglalink:
                        operatorId = 4;
                        break;
                    case R.id.robi:
                        operatorId = 2;
                        break;
                    case R.id.teletalk:
                        operatorId = 5;
                        break;
                    default:
                        operatorId = 1;
                        break;
                }

                Cursor cursor = database.getOperator(operatorId);
                cursor.moveToFirst();
                // Columns are read by position: 0 as the id, 1 as the name and 4 as the color, the
                // same color column showOperatorDetails uses.
                this.operatorId = cursor.getInt(0);
                operatorName = cursor.getString(1);
                operatorColor = cursor.getString(4);
                cursor.close();

                Log.e("new operator name:",operatorName);
                getSupportActionBar().setTitle(operatorName);
                getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(operatorColor)));

                // Setting a null adapter first makes the pager drop the previous operator's pages
                // before the new adapter is attached.
                viewPager.setAdapter(null);
                OperatorPagerAdapter newAdapter = new OperatorPagerAdapter(getSupportFragmentManager(),this.operatorId,operatorColor,operatorName);
                viewPager.setAdapter(newAdapter);
        }

        return true;
    }

    /**
     * Draw the toggle button
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {

        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        drawerToggle.syncState();
    }

    /**
     * Shows the drawer indicator only when the fragment back stack is empty; any entry hides it.
     */
    private void updateDrawerIndicator() {

        int backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();
        boolean isRoot = backStackEntryCount == 0;
        drawerToggle.setDrawerIndicatorEnabled(isRoot);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Let the ActionBarDrawerToggle handle toggling the drawer indicator open/closed
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {

        // While the drawer is open, back only closes it; otherwise the default back handling runs.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawers();
        }
        else {
            super.onBackPressed();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        database.close();
    }
}
