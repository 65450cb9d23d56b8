/*
 * Starts the app the way a launcher icon does, against a local BackendServer, and waits for the
 * operator list. It then prints the title and each operator's name and renders the window to
 * target/launcher.png.
 */
package com.zenvodor.internetpackage;

import static com.zenvodor.internetpackage.AppTestSupport.*;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvodor.internetpackage.ui.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import backend.BackendServer;

/**
 * The start: `mvn test -Dtest=StartApp`. Robolectric plays the Android host: the backend
 * stand-in runs on 127.0.0.1, the app's URL setting points at it, and the launcher icon's intent
 * starts LauncherActivity. Prints what the screen shows and writes target/launcher.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer server = BackendServer.start();
        Intent launcherIcon = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        LauncherActivity activity = launch(server.baseUrl(), launcherIcon);
        ListView operators = waitForOperators(activity);
        // Nothing after the list reads the server, so it is stopped before printing.
        server.stop();

        System.out.println("Title: " + activity.getSupportActionBar().getTitle());
        for (int i = 0; i < operators.getAdapter().getCount(); i++) {
            // Each row is inflated afresh from the adapter, so names print even for rows the list
            // has not laid out.
            View row = operators.getAdapter().getView(i, null, operators);
            System.out.println("Operator: " + ((TextView) row.findViewById(R.id.name)).getText());
        }

        View decor = activity.getWindow().getDecorView();
        // NATIVE graphics mode lets draw fill real pixels, sized from the already laid-out decor.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist
        // for the stream to open.
        try (FileOutputStream out = new FileOutputStream("target/launcher.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/launcher.png");
    }
}
