/*
 * Installs MultiDex as soon as the base context is attached and keeps the app's Resources in a
 * static field for code that has no Context.
 */
package com.zenvodor.internetpackage.ui;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import androidx.multidex.MultiDex;

public class MyApplication extends Application {


    public static Resources resources;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        resources = getResources();

    }
}
