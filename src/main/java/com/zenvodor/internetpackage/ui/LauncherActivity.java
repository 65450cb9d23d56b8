/*
 * Start screen that lists mobile operators from a local database and keeps that database in step
 * with a server. onCreate opens the database, shows a blocking progress dialog and calls
 * syncWithServer; the result returns through onResponse, which stores new data or keeps what is
 * saved, or through onError, which uses saved data if a sync ever succeeded and otherwise asks the
 * user to retry. The SharedPreferences file "myprefs" is shared state: it holds the last server
 * time, the API base, an initialized flag and the counters read on back press. A navigation drawer
 * offers sharing, rating, the store and a jump to an operator's details screen.
 */
package com.zenvodor.internetpackage.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;
import com.zenvodor.internetpackage.R;
import com.zenvodor.internetpackage.adapter.OperatorAdapter;
import com.zenvodor.internetpackage.database.DatabaseHelper;
import com.zenvodor.internetpackage.network.ApiRequest;
import com.zenvodor.internetpackage.network.ResponseCallback;
import com.zenvodor.internetpackage.utility_package.AdsActivity;
import com.zenvodor.internetpackage.utility_package.AppUtils;
import com.facebook.CallbackManager;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.material.navigation.NavigationView;

import io.fabric.sdk.android.Fabric;

import org.json.JSONException;
import org.json.JSONObject;

public class LauncherActivity extends AdSupportActivity implements ResponseCallback, NavigationView.OnNavigationItemSelectedListener {
    /**
     * Opened in onCreate and used by the list, both sync result handlers and the drawer's operator
     * items.
     */
    DatabaseHelper database;

    CallbackManager callbackManager;
    /**
     * Created in initFacebook and shown by shareOnFacebook, so initFacebook must run before any
     * Facebook share.
     */
    ShareDialog shareDialog;
    private DrawerLayout drawerLayout;
    /**
     * Created in setupDrawer; onPostCreate, onConfigurationChanged, onOptionsItemSelected and the
     * drawer callbacks all use it.
     */
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Null until showProgressDialog first runs; each Retry replaces it with a new dialog.
     */
    private ProgressDialog progressDialog;
    NavigationView navigationView;

    /**
     * setContentView must come before any view lookup, and setupDrawer must finish here because
     * onPostCreate and onResume use drawerToggle and navigationView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Crashlytics is registered first so it is active for the rest of onCreate.
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_launcher);
        // Runs before the sync starts; if the launching intent names a package, the store opens on
        // top while this screen keeps loading behind it.
        openStoreFromNotification();

        super.initAds();
        initFacebook();

        getSupportActionBar().setTitle("অপারেটর সিলেক্ট করুন");
        database = new DatabaseHelper();
        // The database must be open before syncWithServer sends the request, because onResponse
        // writes to it and onError may read from it.
        database.open(this);
        setupDrawer();
        // The progress dialog is shown before the request so that hideProgressDialog finds it when
        // the result arrives.
        showProgressDialog();
        syncWithServer();

    }

    /**
     * Builds the request from the saved API base and the last server time, so the server can
     * answer "0" when nothing changed. With no saved time the path ends in /api/all/0, which asks
     * for everything.
     */
    void syncWithServer() {

        SharedPreferences preferences = getSharedPreferences("myprefs", MODE_PRIVATE);
        String time = preferences.getString("SERVER_TIME", "0");
        String url = preferences.getString("API_URL", "https://api.backend.example") + "/api/all/" + time;
        // 5000 is the request code; onResponse ignores results carrying any other code, and this
        // activity receives both callbacks.
        ApiRequest request = new ApiRequest(url, 5000, this);
        request.execute("get");
    }

    /**
     * Fills the operator list from a database cursor and wires the floating button to the internet
     * calculator. It is called only once the database is known to hold data: after a successful
     * sync, or from onError when an earlier sync succeeded.
     */
    private void populateOperatorList() {

        final ListView listView = findViewById(R.id.operators);
        listView.setPadding(0, 0, 0, AppUtils.getNavigationBarHeight(this));

        Cursor operatorCursor = database.getAllOperators();
        operatorCursor.moveToFirst();

        OperatorAdapter adapter = new OperatorAdapter(this, operatorCursor);
        listView.setAdapter(adapter);



        final Button fabButton = findViewById(R.id.custom_fab);

        fabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LauncherActivity.this, InternetCalculatorActivity.class));
            }
        });
    }

    /**
     * The dialog cannot be cancelled, so the list cannot be used before a sync result arrives. The
     * reference is kept so that hideProgressDialog can dismiss it.
     */
    private void showProgressDialog() {

        progressDialog = ProgressDialog.show(this, "Please wait", "Loading...");
        progressDialog.setCancelable(false);
    }

    /**
     * Dismisses only when the activity is not finishing and a dialog exists and is showing, so
     * both result handlers can call it even if the dialog was never created.
     */
    private void hideProgressDialog() {


        if (!isFinishing()) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Called by the request with its result string and code. Every path that parses or confirms
     * the data ends with populateOperatorList and hideProgressDialog; a parse failure is passed to
     * onError instead.
     */
    @Override
    public void onResponse(String result, int reqCode, ApiRequest request) {

        // Only the code sent by syncWithServer is handled. A body of "0" means the saved data is
        // current; anything else is JSON with time, operators, packages and table_names.
        if (reqCode == 5000) {

            if (result.equals("0")) {
                // The current saved database is up to date
                populateOperatorList();
                hideProgressDialog();
            } else {
                try {
                    JSONObject response = new JSONObject(result);

                    // Spaces in the server time become %20 so syncWithServer can put the value
                    // straight into the next request path; for example "x y" is stored as "x%20y".
                    String timeStamp = response.getString("time").replace(" ", "%20");
                    String operators = response.getString("operators");
                    String packages = response.getString("packages");
                    String tableNames = response.getString("table_names");

                    // The three parts are written in this order: operators, then table names, then
                    // packages.
                    database.insertOperators(operators);
                    database.saveTableNames(tableNames);
                    database.insertPackages(packages);
                    // Preferences are written only after the inserts return, so if parsing fails
                    // earlier SERVER_TIME keeps its old value and the next sync sends that time
                    // again.
                    SharedPreferences.Editor editor = getSharedPreferences("myprefs", MODE_PRIVATE).edit();
                    // Marks that the database has been filled at least once; onError reads this to
                    // choose between showing saved data and asking to retry.
                    editor.putBoolean("initialized", true);
                    editor.apply();
                    editor.putString("SERVER_TIME", timeStamp);
                    editor.apply();
                    populateOperatorList();
                    hideProgressDialog();
                } catch (JSONException e) {
                    // A malformed body is turned into a Volley ParseError so it gets the same
                    // fallback as a network failure.
                    onError(new ParseError(e), reqCode, request);
                }
            }
        }
    }

    /**
     * Handles both network errors and parse errors passed in by onResponse. The progress dialog is
     * hidden first; with data from an earlier sync the list is filled from it, otherwise a dialog
     * that cannot be cancelled offers Retry or Cancel.
     */
    @Override
    public void onError(VolleyError error, int reqCode, ApiRequest request) {

        hideProgressDialog();
        // No list update or dialog is attempted once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        SharedPreferences preferences = getSharedPreferences("myprefs", MODE_PRIVATE);
        if (preferences.getBoolean("initialized", false)) {
            populateOperatorList();
        } else {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false).setMessage("ডাটা কানেকশান চালু করুন")
                    .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, int id) {
                            // Retry repeats the onCreate sequence: progress dialog first, then the
                            // request.
                            showProgressDialog();
                            syncWithServer();
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, int id) {
                            dialog.dismiss();
                            // Cancel closes the screen, since there is no saved data to show.
                            finish();
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert).show();

            error.printStackTrace();
        }
    }

    //Show notification ! Redirect to play or browser

    void openStoreFromNotification() {

        if (getIntent().getExtras() != null) {
            // The package name is read from the extra under key "1"; without it nothing opens and
            // the screen loads normally.
            String packageName = (String) getIntent().getExtras().get("1");
            if (packageName != null) {
                try {
                    // The market scheme targets the Play Store app; when no app handles it,
                    // ActivityNotFoundException sends the same package to the store's web page.
                    Uri uri = Uri.parse("market://details?id=" + packageName);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // NO_HISTORY keeps the store out of the back stack once the user leaves it,
                    // and NEW_DOCUMENT with MULTIPLE_TASK opens it as a separate task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checks the placeholder menu_none item each time the screen returns, so no operator stays
        // highlighted after coming back from another screen.
        navigationView.setCheckedItem(R.id.menu_none);
    }

    /**
     * Lets the action bar home button open the drawer and routes the drawer's open and close
     * events through drawerToggle.
     */
    void setupDrawer() {
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        drawerLayout = findViewById(R.id.activity_launcher);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close) {

            public void onDrawerClosed(View view) {
                // On close the drawer indicator depends on the fragment back stack; on open it is
                // always shown.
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
     * Share, rate, page and store items open outside screens; any other item is treated as an
     * operator, mapped to a fixed database id and opened in OperatorDetailsActivity. The method
     * returns false only when that operator has no row, so the drawer does not mark the item as
     * selected.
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
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.zenvodor.internetpackage")));
                }
                break;
            case R.id.visit_page:
                Intent facebookIntent = AppUtils.buildFacebookIntent(getPackageManager(), AppUtils.facebookPageUrl);
                startActivity(facebookIntent);
                break;
            case R.id.store:
                try {
                    // Searching by publisher name lists the developer's apps in the store app; the
                    // web developer page is used when no store app is installed.
                    Uri uri = Uri.parse("market://search?q=pub:" + AppUtils.developerName);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/developer?id="+AppUtils.developerName)));
                }
                break;
            default:
                int operatorId;
                // Any item id not listed here maps to 1; for example robi gives 2 and teletalk
                // gives 5.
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

                Intent intent = new Intent(this, OperatorDetailsActivity.class);
                Cursor cursor = database.getOperator(operatorId);
                // An empty cursor means the operator is not in the database, for example before
                // any sync succeeded; the cursor is closed on both branches.
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    // The id passed on is read from the row's id column rather than reused from
                    // operatorId.
                    intent.putExtra("operator_id", cursor.getInt(cursor.getColumnIndex("id")));
                    cursor.close();
                    startActivity(intent);
                }
                else {
                    cursor.close();
                    return false;
                }
        }
        return true;
    }

    //Dialog for share activity

    public void showShareDialog() {

        // The Facebook button shares AppUtils.shareText with the store link as the post's URL,
        // while the other button sends the text with the link appended to it through
        // AppUtils.shareWithFriends.
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.custom_share_dialog);

        String shareText = AppUtils.shareText+"\nhttp://play.google.com/store/apps/details?id=com.zenvodor.internetpackage";

        Button facebookButton = dialog.findViewById(R.id.facebook);
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareOnFacebook(AppUtils.shareText);
            }
        });

        Button otherAppsButton = dialog.findViewById(R.id.share_other);
        otherAppsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.shareWithFriends(shareText, "Share With Friends", LauncherActivity.this);
            }
        });

        dialog.show();
    }

    private void shareOnFacebook(String text) {

        // When a link share cannot be shown, the tap does nothing.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent content = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=com.zenvodor.internetpackage")).setQuote(text).build();
            shareDialog.show(content);
        }

    }

    /**
     * Must run before any Facebook share; onCreate calls it right after the ads are set up.
     */
    void initFacebook() {
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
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
     * Shows the drawer indicator only when the fragment back stack is empty; for example a count
     * of 0 shows it and 1 hides it.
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

    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // RESULT_CANCELED from any activity started for a result finishes this screen. That
        // includes the ad screen started from onBackPressed.
        if(resultCode == RESULT_CANCELED){
            finish();
        }
        // super is still called so other handlers also receive the result.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        // While the drawer is open, back only closes it.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawers();
        } else {

            SharedPreferences preferences = getSharedPreferences("myprefs", MODE_PRIVATE);
            // The banner count that InterstitialAds stores chooses what back does. If it is even and
            // ads are initialized, the ad screen opens. If it is not a multiple of 3, the store dialog opens; otherwise
            // the rating dialog opens. For example, 0 with ads gives the ad screen, 0 without ads
            // gives rating, 1 gives store, and 3 gives rating.
            int count = preferences.getInt("banner_count", 0);
            boolean isAdsInitialized = preferences.getBoolean("ads_initialized", false);

            if (count % 2 == 0 && isAdsInitialized) {
                Intent intent = new Intent(this, AdsActivity.class);
                // CLEAR_TOP brings an existing AdsActivity in this task to the front and removes
                // the activities above it, instead of stacking a second copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, 1);
            } else if (count % 3 != 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("আমাদের অ্যাপ স্টোর");
                builder.setIcon(R.mipmap.ic_launcher);
                builder.setMessage("\u0986\u0995\u09b0\u09cd\u09b7\u09a3\u09c0\u09df \u0985\u09cd\u09af\u09be\u09aa \u09aa\u09c7\u09a4\u09c7 \u0986\u09ae\u09be\u09a6\u09c7\u09b0 \u09b8\u09cd\u099f\u09cb\u09b0 \u09a6\u09c7\u0996\u09c1\u09a8!");
                // The positive button only closes the dialog, the negative one closes this screen,
                // and the neutral one opens the developer's store listing with the web fallback.
                builder.setPositiveButton("ফিরে যান", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {

                    }
                });
                builder.setNegativeButton("বন্ধ করুন", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {
                        finish();
                    }
                });
                builder.setNeutralButton("স্টোর", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        try {
                            Uri uri = Uri.parse("market://search?q=pub:" + AppUtils.developerName);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/developer?id="+AppUtils.developerName)));
                        }
                    }
                });
                // The dialog is shown only while the activity is not finishing.
                if (!isFinishing())
                    builder.show();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("রেটিং দিন");
                builder.setIcon(R.mipmap.ic_launcher);
                builder.setMessage("প্লিজ আমাদের ৫ স্টার রেটিং দিবেন :)");
                // Same three buttons as the store dialog, except that the neutral one opens this
                // app's store page to rate it.
                builder.setPositiveButton("ফিরে যান", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {

                    }
                });
                builder.setNegativeButton("বন্ধ করুন", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {
                        finish();
                    }
                });
                builder.setNeutralButton("রেটিং দিন", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        try {
                            Uri uri = Uri.parse("market://details?id=com.zenvodor.internetpackage");
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=com.zenvodor.internetpackage")));
                        }
                    }
                });
                if (!isFinishing())
                    builder.show();
            }
        }
    }

    /**
     * Supplies this activity as the Context the callback interface asks for.
     */
    @Override
    public Context getContext() {

        return this;
    }

}
