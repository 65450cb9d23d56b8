/*
 * Drives the calculator from cell taps through the results screen to the details intent, using the
 * stored data. It also checks getPackages directly against four hand-made packages. The first test
 * rests on the data file's contents, so its expected names, prices and counts follow that file.
 */
package com.zenvodor.internetpackage;

import static com.zenvodor.internetpackage.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.NavUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvodor.internetpackage.database.DatabaseHelper;
import com.zenvodor.internetpackage.model.PackageItem;
import com.zenvodor.internetpackage.ui.CalculatorResultsActivity;
import com.zenvodor.internetpackage.ui.InternetCalculatorActivity;
import com.zenvodor.internetpackage.ui.PackageDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The internet calculator, its results and the package rule they rest on. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {

    static void tap(InternetCalculatorActivity activity, int recycler, int position) {
        RecyclerView list = activity.findViewById(recycler);
        // findViewHolderForAdapterPosition returns null for a cell that is not laid out, so only
        // positions on screen can be tapped.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void chosenCellsListTheCheapestMatchesThatOpenTheirDetails() throws Exception {
        storeBackendData();
        InternetCalculatorActivity calculator = Robolectric.setupActivity(InternetCalculatorActivity.class);
        tap(calculator, R.id.operator_recycler, 1);  // Grameenphone
        tap(calculator, R.id.volume_recycler, 7);    // 1 GB
        tap(calculator, R.id.validity_recycler, 3);  // 7 days
        // Idling lets the rebinding from each tap's notifyDataSetChanged run before the selection
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView volumes = calculator.findViewById(R.id.volume_recycler);
        assertTrue(volumes.findViewHolderForAdapterPosition(7).itemView.isSelected());
        assertFalse(volumes.findViewHolderForAdapterPosition(0).itemView.isSelected());
        calculator.findViewById(R.id.proceed).performClick();

        Intent intent = shadowOf(calculator).getNextStartedActivity();
        // The chosen volume cell reaches the results screen in megabytes, 1024 for 1 GB.
        assertEquals(1024, intent.getIntExtra("volume", 0));
        CalculatorResultsActivity results = Robolectric.buildActivity(CalculatorResultsActivity.class, intent).setup().get();
        RecyclerView list = results.findViewById(R.id.results);
        // The results screen is built from the calculator's own intent, so it sees exactly the
        // chosen filters; three packages match them, cheapest first.
        assertEquals(3, list.getAdapter().getItemCount());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("1 GB Weekly", ((TextView) first.findViewById(R.id.name)).getText().toString());
        assertEquals("149 tk", ((TextView) first.findViewById(R.id.price)).getText().toString());

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent details = shadowOf(results).getNextStartedActivity();
        assertEquals(PackageDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The package id travels as a string, while the operator id travels as an int.
        assertEquals("2", details.getStringExtra("package_id"));
        assertEquals(1, details.getIntExtra("operator_id", 0));

        // Up navigates to the calculator, the parent the manifest names (Robolectric keeps no task to go back in).
        assertTrue(shadowOf(results).clickMenuItem(android.R.id.home));
        assertEquals(InternetCalculatorActivity.class.getName(), NavUtils.getParentActivityName(results));
    }

    static String ids(ArrayList<PackageItem> items) {
        // Joins the ids with spaces and trims the last one, so ids 4 and 2 give "4 2".
        StringBuilder ids = new StringBuilder();
        for (PackageItem item : items) {
            ids.append(item.getPackageId()).append(' ');
        }
        return ids.toString().trim();
    }

    @Test
    public void packageRuleFiltersByOperatorVolumeAndValidityCheapestFirst() throws Exception {
        DatabaseHelper database = new DatabaseHelper();
        database.open(RuntimeEnvironment.getApplication());
        // No operators are inserted, because getPackages joins only table_names, which maps table
        // 1 to operator 1 and table 2 to operator 2.
        database.saveTableNames("[{\"id\":1,\"title\":\"A\",\"operator_id\":1,\"category\":\"prepaid\"},"
                + "{\"id\":2,\"title\":\"B\",\"operator_id\":2,\"category\":\"prepaid\"}]");
        database.insertPackages("["
                + "{\"id\":1,\"name\":\"a\",\"size\":1024,\"price\":50,\"validity\":7,\"table_name_id\":1},"
                + "{\"id\":2,\"name\":\"b\",\"size\":512,\"price\":20,\"validity\":30,\"table_name_id\":1},"
                + "{\"id\":3,\"name\":\"c\",\"size\":2048,\"price\":90,\"validity\":-1,\"table_name_id\":2},"
                + "{\"id\":4,\"name\":\"d\",\"size\":100,\"price\":10,\"validity\":1,\"table_name_id\":2}]");

        // Unfiltered, all four come back by price, 10, 20, 50 and 90, which gives ids 4 2 1 3.
        assertEquals("4 2 1 3", ids(database.getPackages(0, 0, 0, 10)));
        // Operator 1 owns only table 1, so packages 1 and 2 remain, with 2 first at price 20.
        assertEquals("2 1", ids(database.getPackages(1, 0, 0, 10)));
        // A size of at least 1024 keeps 1 (1024) and 3 (2048); 2 (512) and 4 (100) fall out.
        assertEquals("1 3", ids(database.getPackages(0, 1024, 0, 10)));
        // Validity 7 keeps the 30-day and 7-day packages and the unlimited package 3, and drops
        // package 4 with 1 day.
        assertEquals("2 1 3", ids(database.getPackages(0, 0, 7, 10)));
        assertEquals("3", ids(database.getPackages(0, 0, -1, 10)));
        // max 2 cuts the unfiltered order after its two cheapest rows.
        assertEquals("4 2", ids(database.getPackages(0, 0, 0, 2)));
        // Operator 2 with at least 2048 MB leaves only package 3, whose columns are read back
        // through getInt and getString in PackageItem's constructor order.
        PackageItem item = database.getPackages(2, 2048, 0, 10).get(0);
        assertEquals(2048, item.getVolume());
        assertEquals(-1, item.getValidity());
        assertEquals(90, item.getPrice());
        assertEquals(2, item.getOperatorId());
        assertEquals("c", item.getPackageName());
    }
}
