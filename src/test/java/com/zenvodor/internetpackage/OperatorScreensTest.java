/*
 * Opens the operator list, operator details and package details screens under Robolectric and
 * checks what they show and start. Before each test, storeBackendData fills the local data, so
 * these screens are built from stored rows. Only the list-row test runs a BackendServer, so the
 * launcher can sync. Views are reached by child index, so every index in the checks follows the
 * layout order of titles, cards and rows.
 */
package com.zenvodor.internetpackage;

import static com.zenvodor.internetpackage.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.zenvodor.internetpackage.ui.InternetCalculatorActivity;
import com.zenvodor.internetpackage.ui.LauncherActivity;
import com.zenvodor.internetpackage.ui.OperatorDetailsActivity;
import com.zenvodor.internetpackage.ui.PackageDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.BackendServer;

/** Operator list, operator details, get now and package details. */
@RunWith(RobolectricTestRunner.class)
public class OperatorScreensTest {

    @Before
    public void storeData() throws Exception {
        storeBackendData();
    }

    /**
     * Builds an explicit intent with a String package_id, which may be null, and an int
     * operator_id. It then runs the activity through setup to its resumed, visible state.
     */
    static <T extends Activity> T start(Class<T> type, String packageId, int operatorId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra("package_id", packageId).putExtra("operator_id", operatorId);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Throws if no view with that id is under parent or if the view is not a TextView.
     */
    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The package rows of the first card of the operator's prepaid page. */
    static ViewGroup firstPrepaidCard(OperatorDetailsActivity activity) {
        // The first fragment is taken as the prepaid page. Its linearLayout alternates section
        // titles and cards, so child 1 is the first card, below the title at child 0.
        List<Fragment> pages = activity.getSupportFragmentManager().getFragments();
        ViewGroup page = pages.get(0).getView().findViewById(R.id.linearLayout);
        return page.getChildAt(1).findViewById(R.id.package_detail_linear);
    }

    @Test
    public void operatorRowOpensThatOperator() throws Exception {
        // The database is already filled, yet the launcher still needs a reachable server before
        // waitForOperators returns. The server is stopped once the list shows.
        BackendServer server = BackendServer.start();
        LauncherActivity activity = launch(server.baseUrl(), null);
        ListView list = waitForOperators(activity);
        server.stop();

        // Passing no recycled view makes getView inflate a new row, and the click goes to that
        // row's own listener. Position 2 gives operator id 3 with this data.
        list.getAdapter().getView(2, null, list).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OperatorDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("operator_id", 0));
    }

    @Test
    public void detailsShowTheOperatorsTablesAndSwitchInPlace() {
        // No package id is passed because the details screen only needs the operator.
        OperatorDetailsActivity activity = start(OperatorDetailsActivity.class, null, 1);

        assertEquals("Grameenphone", activity.getSupportActionBar().getTitle());
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Postpaid", tabs.getTabAt(1).getText());
        ViewGroup page = activity.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.linearLayout);
        assertEquals("Regular Packages", text(page.getChildAt(0), R.id.title));
        assertEquals("Social Packs", text(page.getChildAt(2), R.id.title));
        ViewGroup card = firstPrepaidCard(activity);
        // The card holds a header row and two package rows. The header's price cell has a solid
        // colour background.
        assertEquals(3, card.getChildCount());
        assertEquals(0xFF1E88E5, ((ColorDrawable) card.getChildAt(0).findViewById(R.id.price).getBackground()).getColor());
        // Child 1 is the first package row. Its price ends in lower-case "tk", unlike the
        // summary's "TK".
        View row = card.getChildAt(1);
        assertEquals("7 days", text(row, R.id.validity));
        assertEquals("1 GB", text(row, R.id.volume));
        assertEquals("149 tk", text(row, R.id.price));

        // get_now passes the package id on as a String and keeps the operator id.
        row.findViewById(R.id.get_now).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PackageDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("package_id"));
        assertEquals(1, next.getIntExtra("operator_id", 0));

        NavigationView drawer = activity.findViewById(R.id.nav_view);
        // Choosing another operator redraws this same activity. The looper must be idled before
        // the new title appears and 68 replaces 149 as the first price.
        activity.onNavigationItemSelected(drawer.getMenu().findItem(R.id.robi));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Robi", activity.getSupportActionBar().getTitle());
        assertEquals("68 tk", text(firstPrepaidCard(activity).getChildAt(1), R.id.price));

        activity.findViewById(R.id.custom_fab).performClick();
        assertEquals(InternetCalculatorActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.onNavigationItemSelected(drawer.getMenu().findItem(R.id.share));
        // The gplus target starts a plain ACTION_SEND whose text carries the app's package id.
        ShadowDialog.getLatestDialog().findViewById(R.id.gplus).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.zenvodor.internetpackage"));

        DrawerLayout drawerLayout = activity.findViewById(R.id.activity_view_details);
        // Back works in the same order as on the launcher: the first back only closes the drawer.
        // After the slide finishes, the next back finishes this screen, with no ad screen or
        // dialog in between.
        drawerLayout.openDrawer(GravityCompat.START, false);
        activity.onBackPressed();
        finishDrawerSlide(drawerLayout);
        assertFalse(drawerLayout.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void packageDetailsActivateByDialCodeAndListSimilarPackages() {
        // For package "1", child 0 of to_be_inflated is the summary title and child 1 the summary
        // card. The card's detail rows sit at odd indexes: volume at 3, price at 5, validity at 7
        // and the activation text at 13.
        PackageDetailsActivity activity = start(PackageDetailsActivity.class, "1", 1);

        assertEquals("Grameenphone", activity.getSupportActionBar().getTitle());
        ViewGroup content = activity.findViewById(R.id.to_be_inflated);
        assertEquals("'1 GB Weekly' Package's Summary :", text(content.getChildAt(0), R.id.title));
        ViewGroup summary = content.getChildAt(1).findViewById(R.id.package_detail_linear);
        assertEquals("1 GB", text(summary.getChildAt(3), R.id.detail));
        assertEquals("149 TK", text(summary.getChildAt(5), R.id.detail));
        assertEquals("7 days", text(summary.getChildAt(7), R.id.detail));
        assertEquals("Type *121*3021# on Dialer", text(summary.getChildAt(13), R.id.detail));

        // Activate asks for confirmation first. The positive button, once the looper is idled,
        // sends the code to ACTION_DIAL with the hash encoded as %23 in the tel URI.
        activity.findViewById(R.id.activate).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:*121*3021%23", dial.getDataString());

        // Children 1 and 2 are similar packages, each labelled with its operator's name. Clicking
        // the first opens package "6" of operator 2.
        ViewGroup similar = activity.findViewById(R.id.linear_card);
        assertEquals(3, similar.getChildCount());
        Button operator = similar.getChildAt(1).findViewById(R.id.operator);
        assertEquals("Robi", operator.getText().toString());
        assertEquals("Teletalk", text(similar.getChildAt(2), R.id.operator));
        operator.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PackageDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("6", next.getStringExtra("package_id"));
        assertEquals(2, next.getIntExtra("operator_id", 0));
    }

    @Test
    public void smsPackageActivatesThroughTheComposer() {
        // Package "3" is activated by text message, so the same confirmation sends ACTION_SENDTO
        // to the number in the sms URI, with the keyword as sms_body.
        PackageDetailsActivity activity = start(PackageDetailsActivity.class, "3", 1);
        ViewGroup summary = ((ViewGroup) activity.findViewById(R.id.to_be_inflated)).getChildAt(1).findViewById(R.id.package_detail_linear);
        assertEquals("Send Message 'FB19' to 5000", text(summary.getChildAt(13), R.id.detail));

        activity.findViewById(R.id.activate).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("sms:5000", sms.getDataString());
        assertEquals("FB19", sms.getStringExtra("sms_body"));
    }
}
