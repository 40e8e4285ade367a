// Stand-in for the Fabric SDK (not served): crash reporting is an outside service and is not
// rebuilt, so with() only hands back the one Fabric instance and starts nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private static final Fabric INSTANCE = new Fabric();

    public static Fabric with(Context context, Kit... kits) {
        return INSTANCE;
    }
}
