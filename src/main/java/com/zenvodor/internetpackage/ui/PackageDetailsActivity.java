/*
 * Shows one package's details from the local database and lets the user activate it, either by
 * dialing a USSD code or by opening an SMS to a receiver. onCreate reads the package id and
 * operator id from the intent and looks up the operator's name and color for the action bar.
 * populateDetails then builds the summary card, the activation button and a list of similar
 * packages. The activation button goes through showActivationDialog to activatePackage, which
 * picks dialing or SMS. The database opened in onCreate stays open for populateDetails and is
 * closed in onDestroy.
 */
package com.zenvodor.internetpackage.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;

import com.zenvodor.internetpackage.R;
import com.zenvodor.internetpackage.database.DatabaseHelper;
import com.zenvodor.internetpackage.utility_package.AppUtils;

public class PackageDetailsActivity extends AdSupportActivity {

    /**
     * Receiver and message that the permission callback uses when it retries activatePackage.
     */
    String pendingReceiver, pendingMessage;


    /**
     * Parallel to columnLabels by index, and populateDetails relies on fixed positions: 0 is the
     * name used as the title, 2 the size, 3 the price, 4 the validity, and the last entry the
     * activation row, so reordering breaks those checks.
     */
    String[] columnKeys = {
            "name",
            "details",
            "size",
            "price",
            "validity",
            "speed",
            "time_limit",
            "MSG_RECIEVER"
    };

    String[] columnLabels = {
            "Name",
            "Details",
            "Size",
            "Price",
            "Validity",
            "Speed",
            "Time Constraint",
            "Activation"
    };

    DatabaseHelper database;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package_details);
        // Called after setContentView so initAds can find the banner view in this layout.
        super.initAds();

        database = new DatabaseHelper();
        database.open(this);

        String packageId = getIntent().getStringExtra("package_id");
        // If the intent carries no extras, getExtras returns null and this line throws.
        int operatorId = getIntent().getExtras().getInt("operator_id");

        Cursor operatorCursor = database.getOperator(operatorId);
        operatorCursor.moveToFirst();

        String title = operatorCursor.getString(operatorCursor.getColumnIndex("name"));

        // Column 4 of the operator row is taken as the color string; Color.parseColor below throws
        // IllegalArgumentException if it cannot be parsed.
        String color = operatorCursor.getString(4);
        operatorCursor.close();


        getSupportActionBar().setTitle(title);

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(color)));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        populateDetails(packageId, color);

    }


    /**
     * Builds the screen in order: the title label, the detail card, the activation button, the
     * similar-packages label and the similar-packages card. The package cursor stays open until
     * the size needed for the similar-packages query has been read.
     */
    void populateDetails(String packageId, String color) {
        LinearLayout toBeInflated = findViewById(R.id.to_be_inflated);
        Cursor cursor = database.getPackage(packageId);

        View cardView = LayoutInflater.from(this).inflate(R.layout.package_detail_card, null, false);
        CardView card = cardView.findViewById(R.id.detail_card);
        LinearLayout linear = card.findViewById(R.id.package_detail_linear);

        cursor.moveToFirst();

        // Read before the loop because the last row and the activation click listener both need
        // them; final so the listener can capture them.
        final String messageReceiver = cursor.getString(cursor.getColumnIndex("MSG_RECIEVER"));
        final String ussdMessage = cursor.getString(cursor.getColumnIndex("USSD_MSG"));

        View view;
        for (int i = 0; i < columnKeys.length; i++) {
            String value = cursor.getString(cursor.getColumnIndex(columnKeys[i]));

            // The name becomes a heading outside the card, and the card only gets a top border for
            // it.
            if (i == 0) {
                view = LayoutInflater.from(this).inflate(R.layout.package_table_label_text_view, null, false);
                TextView textView = view.findViewById(R.id.title);
                textView.setText("'" + value + "' Package's Summary :");
                toBeInflated.addView(view);

                view = LayoutInflater.from(this).inflate(R.layout.row_border, null, false);
                linear.addView(view);
            } else {
                view = LayoutInflater.from(this).inflate(R.layout.row_package_details, null, false);
                View border = LayoutInflater.from(this).inflate(R.layout.row_border, null, false);

                TextView heading, detail;
                heading = view.findViewById(R.id.heading);
                detail = view.findViewById(R.id.detail);


                heading.setText(columnLabels[i]);

                // The activation row shows how to activate rather than the column value. For
                // example, receiver "null" and message "*123#" show "Type *123# on Dialer".
                if (i == columnKeys.length - 1) {
                    // Compared with the text "null", not a Java null; that text selects dialing
                    // instead of SMS.
                    if (messageReceiver.equals("null"))
                        detail.setText("Type " + ussdMessage + " on Dialer");
                    else
                        detail.setText("Send Message '" + ussdMessage + "' to " + messageReceiver);

                } else {

                    // Size goes through formatSize and validity is read as an int for
                    // formatValidity; every other column is shown as raw text.
                    if (i == 2)
                        detail.setText(AppUtils.formatSize(value));
                    else if (i == 4)
                        detail.setText(AppUtils.formatValidity(cursor.getInt(cursor.getColumnIndex("validity"))));
                    else
                        detail.setText(value);
                }

                // Appended after setText, so the price row reads like "99 TK".
                if (i == 3)
                    detail.append(" TK");


                linear.addView(view);
                linear.addView(border);
            }


        }

        toBeInflated.addView(cardView);

       ///Activation Button

        view = LayoutInflater.from(this).inflate(R.layout.activator, null, false);

        Button button = view.findViewById(R.id.activate);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showActivationDialog(messageReceiver, ussdMessage);
            }
        });

        toBeInflated.addView(view);



        //Similar Packages
        View similarView = LayoutInflater.from(this).inflate(R.layout.similar_package_card, null, false);
        CardView similarCard = similarView.findViewById(R.id.package_card);
        LinearLayout similarPackageLinear = similarCard.findViewById(R.id.linear_card);


        //Header colors
        similarCard.findViewById(R.id.volume).setBackgroundColor(Color.parseColor(color));
        similarCard.findViewById(R.id.price).setBackgroundColor(Color.parseColor(color));
        similarCard.findViewById(R.id.validity).setBackgroundColor(Color.parseColor(color));
        similarCard.findViewById(R.id.get_now).setBackgroundColor(Color.parseColor(color));


        view = LayoutInflater.from(this).inflate(R.layout.package_table_label_text_view, null, false);
        TextView textView = view.findViewById(R.id.title);
        textView.setText("Similar Packages to Consider:");
        toBeInflated.addView(view);

        // Size is read here, before the package cursor is closed on the next line.
        Cursor similarPackages = database.getSimilarPackages(packageId, cursor.getString(cursor.getColumnIndex("size")));
        cursor.close();

        similarPackages.moveToFirst();

        for (int i = 0; i < similarPackages.getCount(); i++) {
            similarPackages.moveToPosition(i);

            int tableNameId = similarPackages.getInt(similarPackages.getColumnIndex("table_name_id"));

            Cursor operatorData = database.getOperatorOfTable(tableNameId);

            // Rows whose table has no operator record are skipped, but their operator cursor is
            // still closed below.
            if(operatorData.getCount()>0) {

                operatorData.moveToFirst();
                String operator = operatorData.getString(operatorData.getColumnIndex("name"));
                final int operatorId = operatorData.getInt(operatorData.getColumnIndex("id"));
                String operatorColor = operatorData.getString(operatorData.getColumnIndex("color"));

                if (operatorData.getCount() > 0) {
                    view = LayoutInflater.from(this).inflate(R.layout.row_similar_package, null, false);

                    Button operatorButton = view.findViewById(R.id.operator);

                    operatorButton.setText(operator);
                    // Captured per row so each button opens its own package.
                    final String similarPackageId = similarPackages.getString(similarPackages.getColumnIndex("id"));

                    operatorButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Starts a new instance of this same activity on top of the current
                            // one, so Back returns to this package.
                            Intent intent = new Intent(PackageDetailsActivity.this, PackageDetailsActivity.class);
                            intent.putExtra("package_id", similarPackageId);
                            intent.putExtra("operator_id", operatorId);
                            startActivity(intent);
                        }
                    });


                    TextView validity, volume, price;
                    volume = view.findViewById(R.id.volume);
                    volume.setText(AppUtils.formatSize(similarPackages.getString(similarPackages.getColumnIndex("size"))));
                    price = view.findViewById(R.id.price);
                    price.setText(similarPackages.getString(similarPackages.getColumnIndex("price"))+" Tk");
                    validity = view.findViewById(R.id.validity);
                    validity.setText(AppUtils.formatValidity(similarPackages.getInt(similarPackages.getColumnIndex("validity"))));

                    similarPackageLinear.addView(view);
                }
            }
            operatorData.close();
        }
        similarPackages.close();

        toBeInflated.addView(similarView);



    }

    public void showActivationDialog(final String messageReceiver, final String ussdMessage){

        // Clearing resumed makes a pending interstitial callback skip showing while the dialog is
        // up; onResume sets it true again.
        resumed = false;
        //Show Dialog
        new AlertDialog.Builder(this)
                .setMessage("Do you Really want to activate this package?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        dialog.dismiss();

                        activatePackage(messageReceiver, ussdMessage);

                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setIcon(android.R.drawable.ic_dialog_alert).show();


    }

    /**
     * The text "null" as receiver selects the dialer. For example, message "*123#" is trimmed to
     * "*123", and the "#" is added back as "%23", giving "tel:*123%23".
     */
    public void activatePackage(String messageReceiver, String ussdMessage) {
        if (messageReceiver.equals("null")) {
            // Drops the last character, which is replaced by the encoded "#"; an empty message
            // makes substring throw.
            String ussd = ussdMessage.substring(0, ussdMessage.length() - 1);
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + ussd + Uri.encode("#")));
            try {
                // ACTION_DIAL only fills the dialer, and any failure to start it is ignored
                // without a message.
                startActivity(intent);
            } catch (Throwable throwable) {
            }
        } else {


            sendSms(this, ussdMessage, messageReceiver);
        }
    }


    /**
     * Returns true when an SMS activity was started and false when none could handle the intent.
     * The text goes into the extra keys "sms_body", EXTRA_TEXT and "address".
     */
    public boolean sendSms(Context context, String text, String destNumber) {
        Uri uri = Uri.parse("sms:" + destNumber);
        Intent sendIntent = new Intent();
        sendIntent.setData(uri);
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        sendIntent.putExtra("sms_body", text);
        sendIntent.putExtra("address", destNumber);
        // On KitKat and later, SENDTO is aimed at the default SMS app when one is set; otherwise
        // the system chooses.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            sendIntent.setAction(Intent.ACTION_SENDTO);

            String defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(context);
            if (defaultSmsPackageName != null)
                sendIntent.setPackage(defaultSmsPackageName);


        } else
        {
            // Older versions use VIEW with the MMS-SMS type.
            sendIntent.setAction(Intent.ACTION_VIEW);
            sendIntent.setType("vnd.android-dir/mms-sms");
        }

        try {
            context.startActivity(sendIntent);
            return true;
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
        }

        return false;
    }


    @Override
    public void onRequestPermissionsResult(int code, String[] permissions, int[] grantResults) {
        // Request code 0 retries activatePackage with the pending values only when the first
        // result is granted; code 1 needs no action.
        switch (code) {
            case 0:
                // permission granted: retry the activation
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    activatePackage(pendingReceiver, pendingMessage);
                }
                break;

            case 1:
                break;

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up behaves like Back: this instance finishes and the previous screen shows,
                // rather than navigating to a parent activity.
                super.onBackPressed();

                return true;
        }
        return super.onOptionsItemSelected(item);
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the helper opened in onCreate, which stays open for the whole life of the screen.
        database.close();
    }
}
