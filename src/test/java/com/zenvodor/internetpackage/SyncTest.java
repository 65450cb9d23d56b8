/*
 * Checks how LauncherActivity syncs with BackendServer and what the list then shows, in five
 * cases: a full first answer, an up-to-date answer, no server after an earlier sync, a malformed
 * answer, and no server before any sync. A fresh server starts before each test and stops after.
 * Tests needing another state stop it early or run their own server.
 */
package com.zenvodor.internetpackage;

import static com.zenvodor.internetpackage.AppTestSupport.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.zenvodor.internetpackage.database.DatabaseHelper;
import com.zenvodor.internetpackage.ui.LauncherActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

/** The launcher's sync with the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    BackendServer server;

    @Before
    public void startServer() {
        server = BackendServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void firstSyncStoresEverythingAndListsOperators() throws Exception {
        LauncherActivity activity = launch(server.baseUrl(), null);
        ListView list = waitForOperators(activity);

        assertEquals(5, list.getAdapter().getCount());
        // The time is stored with spaces as %20, the form sent in the request path. BackendServer
        // decodes the path, so a request carrying this value is answered "0".
        assertEquals(backendData().getString("time").replace(" ", "%20"), prefs().getString("SERVER_TIME", null));
        assertTrue(prefs().getBoolean("initialized", false));
        // The loading dialog must be dismissed once the sync ends.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        DatabaseHelper database = new DatabaseHelper();
        database.open(activity);
        // Every package in the backend data must have been stored.
        assertEquals(backendData().getJSONArray("packages").length(), database.getPackages(0, 0, 0, 1000).size());
    }

    @Test
    public void upToDateAnswerListsStoredOperators() throws Exception {
        DatabaseHelper database = new DatabaseHelper();
        database.open(RuntimeEnvironment.getApplication());
        // With one stored operator and the current time, the server answers "0". The app keeps its
        // rows and lists 1 operator, not the 5 a full answer gives.
        database.insertOperators("[{\"id\":1,\"name\":\"Stored\",\"bangla_name\":\"\",\"logo\":\"op1\",\"color\":\"#123456\"}]");
        prefs().edit().putString("SERVER_TIME", backendData().getString("time").replace(" ", "%20")).commit();

        ListView list = waitForOperators(launch(server.baseUrl(), null));

        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void offlineListsStoredOperatorsAfterASync() throws Exception {
        storeBackendData();
        // With initialized set and the server gone, the launcher lists the 5 stored operators
        // instead of offering retry.
        prefs().edit().putBoolean("initialized", true).commit();
        server.stop();

        ListView list = waitForOperators(launch(server.baseUrl(), null));

        assertEquals(5, list.getAdapter().getCount());
    }

    @Test
    public void bodyMissingAKeyEndsTheWaitWithRetry() throws Exception {
        // This server answers "{}" with status 200 to every path: a body that parses but lacks
        // every key a sync reads.
        HttpServer bad = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        bad.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("{}".getBytes());
            exchange.close();
        });
        bad.start();
        try {
            launch("http://127.0.0.1:" + bad.getAddress().getPort(), null);
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
            // Exactly one dialog may be showing: the retry dialog, with the loading dialog closed.
            assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
        } finally {
            bad.stop(0);
        }
    }

    @Test
    public void offlineBeforeAnySyncOffersRetryAndCancel() throws Exception {
        String liveUrl = server.baseUrl();
        // Starting and stopping a second server yields a base URL that no longer answers, while
        // the first server stays up for the retry.
        BackendServer down = BackendServer.start();
        down.stop();
        LauncherActivity activity = launch(down.baseUrl(), null);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(activity::isFinishing);

        activity = launch(down.baseUrl(), null);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        // API_URL changes only while the dialog is open, so a retry that lists 5 operators shows
        // that each try reads the setting again.
        prefs().edit().putString("API_URL", liveUrl).commit();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(5, waitForOperators(activity).getAdapter().getCount());
    }
}
