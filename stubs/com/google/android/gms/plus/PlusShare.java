// Stand-in for Google+ PlusShare: a plain ACTION_SEND intent with the text in EXTRA_TEXT and
// the link in an extra (as data it would stop send targets from matching).
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class PlusShare {

    private static final String EXTRA_CONTENT_URL = "com.google.android.gms.plus.CONTENT_URL";

    public static class Builder {

        private final Intent intent = new Intent(Intent.ACTION_SEND);

        /**
         * The activity is ignored, while the real builder keeps it to target the Google+ share
         * dialog.
         */
        public Builder(Activity activity) {
        }

        public Builder setType(String type) {
            intent.setType(type);
            return this;
        }

        public Builder setText(CharSequence text) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
            return this;
        }

        public Builder setContentUrl(Uri contentUrl) {
            intent.putExtra(EXTRA_CONTENT_URL, String.valueOf(contentUrl));
            return this;
        }

        public Intent getIntent() {
            return new Intent(intent);
        }
    }
}
