/*
 * Runs LauncherActivity and InternetCalculatorActivity under Robolectric against a BackendServer
 * that each test gets fresh and stops afterwards. It checks what the drawer items, an extra on the
 * launch intent, the back button and the interstitial ad each start. Started intents are read with
 * getNextStartedActivity, which takes each one off a queue, so assertions must follow the order of
 * the clicks, and an extra start would shift every later check. The back and ad tests store
 * "banner_count" before the activity is created, because the screen's own banner adds one to it
 * while starting.
 */
package com.zenvodor.internetpackage;

import static com.zenvodor.internetpackage.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.material.navigation.NavigationView;
import com.zenvodor.internetpackage.ads.InterstitialAds;
import com.zenvodor.internetpackage.ads.LoadingDialog;
import com.zenvodor.internetpackage.ui.InternetCalculatorActivity;
import com.zenvodor.internetpackage.ui.LauncherActivity;
import com.zenvodor.internetpackage.ui.OperatorDetailsActivity;
import com.zenvodor.internetpackage.utility_package.AdsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.BackendServer;

/** The drawer, the notification extra, the launcher's back and the ads. */
@RunWith(RobolectricTestRunner.class)
public class DrawerBackAndAdsTest {

    static final String STORE_LINK = "play.google.com/store/apps/details?id=com.zenvodor.internetpackage";

    /**
     * Set in startServer before every test. Tests that must run offline stop it before launching,
     * so baseUrl then names a port that no longer answers.
     */
    BackendServer server;

    @Before
    public void startServer() {
        server = BackendServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Returns only once the operator list has appeared, so drawer items that look up operator rows
     * can find them.
     */
    LauncherActivity syncedLauncher() throws InterruptedException {
        LauncherActivity activity = launch(server.baseUrl(), null);
        waitForOperators(activity);
        return activity;
    }

    /**
     * Takes the next started intent off the queue and returns its data string. It throws
     * NullPointerException if nothing was started.
     */
    static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    @Test
    public void drawerItemsOpenOperatorsShareAndAddresses() throws Exception {
        LauncherActivity activity = syncedLauncher();
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();

        // An operator item returns true and starts OperatorDetailsActivity with that operator's
        // id: 5 here and 1 for the next item. Without synced operators the same call returns
        // false, as operatorWithoutRowLeavesItemUnselected shows.
        assertTrue(activity.onNavigationItemSelected(menu.findItem(R.id.teletalk)));
        Intent operator = shadowOf(activity).getNextStartedActivity();
        assertEquals(OperatorDetailsActivity.class.getName(), operator.getComponent().getClassName());
        assertEquals(5, operator.getIntExtra("operator_id", 0));
        activity.onNavigationItemSelected(menu.findItem(R.id.grameenphone));
        assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra("operator_id", 0));

        // For these three items only the data string of the started intent is checked, not the
        // return value.
        activity.onNavigationItemSelected(menu.findItem(R.id.rate_app));
        assertEquals("market://details?id=com.zenvodor.internetpackage", next(activity));
        activity.onNavigationItemSelected(menu.findItem(R.id.visit_page));
        assertEquals("https://www.facebook.com/zenvodor", next(activity));
        activity.onNavigationItemSelected(menu.findItem(R.id.store));
        assertEquals("market://search?q=pub:Zenvodor", next(activity));

        activity.onNavigationItemSelected(menu.findItem(R.id.share));
        // The facebook button goes through ShareDialog.show, which starts an activity rather than
        // a Dialog, so the share dialog is still the latest one for the second click.
        ShadowDialog.getLatestDialog().findViewById(R.id.facebook).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).contains(STORE_LINK));
        ShadowDialog.getLatestDialog().findViewById(R.id.share_other).performClick();
        // The other-apps button wraps the send intent in ACTION_CHOOSER, so the text is read from
        // the inner intent under EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("\nhttp://" + STORE_LINK));
    }

    @Test
    public void operatorWithoutRowLeavesItemUnselected() {
        // Stopping before launch means no sync fills the database, so the drawer has no operator
        // row to map the item to.
        server.stop();
        LauncherActivity activity = launch(server.baseUrl(), null);
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();

        assertFalse(activity.onNavigationItemSelected(menu.findItem(R.id.robi)));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void notificationExtraOpensThatAppsStoreListing() {
        // The server is stopped only so that no sync runs alongside. The extra "1", holding a
        // package name, becomes that package's details intent at launch.
        server.stop();
        LauncherActivity activity = launch(server.baseUrl(), new Intent().putExtra("1", "com.example.other"));

        assertEquals("market://details?id=com.example.other", next(activity));
    }

    @Test
    public void backClosesDrawerThenPicksAdScreenStoreOrRatingByBannerCount() throws Exception {
        // Because the banner adds one, back sees 2 here and 1 and 3 below. 2 opens the ad screen,
        // 1 the store dialog and 3 the rating dialog.
        prefs().edit().putInt("banner_count", 1).commit();  // the launcher's banner makes it 2
        LauncherActivity activity = syncedLauncher();
        DrawerLayout drawer = activity.findViewById(R.id.activity_launcher);
        // The drawer is opened without animation, so the first back only closes it: nothing
        // finishes and nothing starts.
        drawer.openDrawer(GravityCompat.START, false);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Only after the slide finishes does the drawer stop taking the back press, so the second
        // back reaches the ad choice.
        finishDrawerSlide(drawer);
        activity.onBackPressed();
        // The ad screen is started for a result. The test builds it from that same intent, backs
        // out to get RESULT_CANCELED, and hands that result to the launcher, which then finishes.
        Intent ads = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(AdsActivity.class.getName(), ads.getComponent().getClassName());
        Activity adScreen = Robolectric.buildActivity(AdsActivity.class, ads).setup().get();
        adScreen.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(adScreen).getResultCode());
        shadowOf(activity).receiveResult(ads, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());

        prefs().edit().putInt("banner_count", 0).commit();  // 1: the store dialog
        activity = syncedLauncher();
        activity.onBackPressed();
        AlertDialog store = (AlertDialog) ShadowDialog.getLatestDialog();
        store.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // The dialog delivers the button's listener call through a posted message, so the main
        // looper must be idled before the intent exists.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://search?q=pub:Zenvodor", next(activity));

        prefs().edit().putInt("banner_count", 2).commit();  // 3: the rating dialog
        activity = syncedLauncher();
        activity.onBackPressed();
        AlertDialog rating = (AlertDialog) ShadowDialog.getLatestDialog();
        rating.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.zenvodor.internetpackage", next(activity));
        // On the rating dialog, the negative button finishes the launcher instead of starting
        // anything.
        rating.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fourthBannerShowsInterstitialBehindLoadingDialog() {
        // The flag is an array so the anonymous listener can set it from inside.
        final boolean[] opened = {false};
        prefs().edit().putInt("banner_count", 4).commit();
        // The listener is set on the instance getInterstitial returns, so it fires only if the
        // calculator shows that same instance.
        InterstitialAds.getInterstitial(RuntimeEnvironment.getApplication())
                .setAdListener(new AdListener() {
                    @Override
                    public void onAdOpened() {
                        opened[0] = true;
                    }
                });

        // Setup raises the count from 4 to 5 and shows a LoadingDialog first; the ad is not opened
        // yet because its show is delayed.
        InternetCalculatorActivity activity = Robolectric.setupActivity(InternetCalculatorActivity.class);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog);
        assertTrue(loading.isShowing());
        assertFalse(opened[0]);
        // A second request made while that delay runs is refused with false.
        assertFalse(activity.showInterstitialAd());  // asked again within the wait

        // Two seconds of main-looper time run the delayed show. InterstitialAd.show calls
        // onAdOpened and onAdClosed at once, so no dialog is left showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(opened[0]);
        assertFalse(loading.isShowing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(5, prefs().getInt("banner_count", 0));
    }
}
