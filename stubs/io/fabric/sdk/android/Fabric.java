// Stand-in for Fabric: with() only keeps the kits it was given; no service is contacted.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

public class Fabric {

    private static Fabric instance;

    private final List<Kit> kits;

    private Fabric(Kit[] kits) {
        this.kits = Arrays.asList(kits.clone());
    }

    public static Fabric with(Context context, Kit... kits) {
        // Kits are only kept; the real with() initializes each.
        instance = new Fabric(kits);
        return instance;
    }
}
