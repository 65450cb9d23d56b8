/*
 * Full-screen dialog that starts a spinning loader from its layout as soon as it is constructed;
 * the caller shows and dismisses it.
 */
package com.zenvodor.internetpackage.ads;

import android.app.Dialog;
import android.content.Context;

import com.zenvodor.internetpackage.R;
import com.victor.loading.rotate.RotateLoading;

public class LoadingDialog extends Dialog{


    public LoadingDialog(Context context) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        setContentView(R.layout.dialog_interstitial_loading);
        // Back presses cannot close it, so the code that shows it must dismiss it.
        setCancelable(false);
        RotateLoading rotateLoading = findViewById(R.id.rotate_loading);
        rotateLoading.start();
    }

}
