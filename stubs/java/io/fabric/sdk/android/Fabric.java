// Stand-in for Fabric (io.fabric.sdk.android, not served by any registry): starts nothing, keeps nothing.
package io.fabric.sdk.android;

import android.content.Context;

public final class Fabric {

    private Fabric() {
    }

    public static Fabric with(Context context, Kit... kits) {
        return new Fabric();
    }
}
