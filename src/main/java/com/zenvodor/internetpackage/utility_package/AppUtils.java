/*
 * Static helpers with no state, so calls can come in any order. They build intents for a social
 * page and for plain-text sharing, measure the screen for layout, and turn stored megabytes and
 * days into display text.
 */
package com.zenvodor.internetpackage.utility_package;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.util.DisplayMetrics;

/**
 * App-wide constants and small helpers for ads, sharing, layout and formatting.
 */
public class AppUtils {

    /**
     * Google's public sample AdMob app id.
     */
    public static final String ADMOB_APP_ID = "ca-app-pub-3940256099942544~3347511713";

    public static final String facebookPageUrl = "https://www.facebook.com/zenvodor";

    public static final String developerName = "Zenvodor";

    public static final String shareText = "Find the internet packages of every mobile operator in one app. Try it with your friends!";

    private static final String FACEBOOK_PACKAGE = "com.facebook.katana";

    /**
     * Google's public sample interstitial unit id.
     */
    public static String getInterstitialAdUnitId() {
        return "ca-app-pub-3940256099942544/1033173712";
    }

    /**
     * Height in pixels of the system navigation bar, or 0 when the system has no such dimension.
     */
    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        // The dimension is looked up by name at run time, and getIdentifier returns 0 when the
        // system has no such resource.
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /**
     * Opens the page in the Facebook app when it is installed, otherwise in a browser.
     */
    public static Intent buildFacebookIntent(PackageManager pm, String url) {
        try {
            // getPackageInfo throws NameNotFoundException when the app is absent, which selects
            // the browser intent. The url is appended after href= without encoding.
            pm.getPackageInfo(FACEBOOK_PACKAGE, 0);
            return new Intent(Intent.ACTION_VIEW, Uri.parse("fb://facewebmodal/f?href=" + url));
        } catch (PackageManager.NameNotFoundException e) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }
    }

    /**
     * Lets the user pick an app to send the plain text with.
     */
    public static void shareWithFriends(String text, String title, Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // createChooser shows the picker every time instead of using a default app.
        context.startActivity(Intent.createChooser(intent, title));
    }

    /**
     * How many columns of columnWidthDp fit in widthShare of the screen width; at least 1.
     */
    public static int calculateSpanCount(Context context, int columnWidthDp, float widthShare) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float widthDp = metrics.widthPixels / metrics.density;
        // Example: 1080 px at density 3 is 360 dp; with widthShare 0.5 and 80 dp columns that
        // gives 180 / 80 = 2.25, cut to 2. columnWidthDp must be above 0, because 0 gives
        // infinity, which the cast turns into Integer.MAX_VALUE.
        return Math.max(1, (int) (widthDp * widthShare / columnWidthDp));
    }

    /**
     * 500 gives "500 MB", 1024 "1 GB", 1536 "1.5 GB" (up to two decimals).
     */
    public static String formatVolume(int mb) {
        if (mb < 1024) {
            return mb + " MB";
        }
        // Rounds to hundredths of a GB: 1500 MB is 146.48 hundredths, rounded to 146, so the
        // result is "1.46 GB". A whole result such as 1024 MB prints without ".0", and values
        // below 1024, negatives included, stay in MB.
        double gb = Math.round(mb * 100.0 / 1024) / 100.0;
        return (gb == Math.rint(gb) ? String.valueOf((long) gb) : String.valueOf(gb)) + " GB";
    }

    /**
     * formatVolume for a MB number stored as text.
     */
    public static String formatSize(String mb) {
        // Text that is not a whole number after trimming, such as "1.5", makes parseInt throw
        // NumberFormatException.
        return formatVolume(Integer.parseInt(mb.trim()));
    }

    /**
     * -1 gives "Unlimited", 1 "1 day", any other n "n days".
     */
    public static String formatValidity(int days) {
        if (days == -1) {
            return "Unlimited";
        }
        // 0 and negatives other than -1 take the plural form, so 0 gives "0 days".
        return days == 1 ? "1 day" : days + " days";
    }
}
