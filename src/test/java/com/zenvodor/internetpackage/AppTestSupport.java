/*
 * Test helpers that point the launcher at a given API url through preferences and fill the
 * database straight from a JSON file. They also step Robolectric's main looper while Volley works
 * on its own threads, so asynchronous loads can be awaited.
 */
package com.zenvodor.internetpackage;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.zenvodor.internetpackage.database.DatabaseHelper;
import com.zenvodor.internetpackage.ui.LauncherActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * What the tests share: the app's preferences, the backend stand-in's data, launching the
 * launcher and waiting on the main looper for Volley's answer.
 */
public class AppTestSupport {

    public static SharedPreferences prefs() {
        // The preferences file name must match the one the app reads, or launch's API_URL would
        // not be seen.
        return RuntimeEnvironment.getApplication().getSharedPreferences("myprefs", Context.MODE_PRIVATE);
    }

    public static JSONObject backendData() throws Exception {
        // The relative path resolves against the working directory, so tests must run from the
        // module's root.
        return new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/backend/data.json")), StandardCharsets.UTF_8));
    }

    /** Stores the stand-in's data as a sync would, through DatabaseHelper. */
    public static void storeBackendData() throws Exception {
        JSONObject data = backendData();
        DatabaseHelper database = new DatabaseHelper();
        database.open(RuntimeEnvironment.getApplication());
        database.insertOperators(data.getString("operators"));
        database.saveTableNames(data.getString("table_names"));
        database.insertPackages(data.getString("packages"));
        database.close();
    }

    public static LauncherActivity launch(String apiUrl, Intent intent) {
        // commit writes synchronously, so the url is stored before setup runs the activity's
        // onCreate.
        prefs().edit().putString("API_URL", apiUrl).commit();
        return Robolectric.buildActivity(LauncherActivity.class, intent).setup().get();
    }

    /** Idles the main looper until the condition holds, 10 s at most. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            // Idling runs the callbacks Volley posts to the main thread, and the sleep gives its
            // network threads time; 1000 rounds make about 10 s.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Checking once more after the loop turns a timeout into a failed assertion with the
        // message "timed out".
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Lets a drawer's slide end, as the frames a device draws would. */
    public static void finishDrawerSlide(DrawerLayout drawer) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After the clock moves on, computeScroll applies the drawer's settling step, which no
        // drawn frame triggers here; the final idle runs whatever that step posts.
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static ListView waitForOperators(LauncherActivity activity) throws InterruptedException {
        final ListView list = activity.findViewById(R.id.operators);
        // The list gets an adapter only once the operators are loaded, so its presence marks the
        // end of loading.
        waitFor(() -> list.getAdapter() != null);
        return list;
    }
}
