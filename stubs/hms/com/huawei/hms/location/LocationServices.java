// Stand-in for Huawei HMS location (com.huawei.hms:location, not served by any registry here):
// LocationServices, which hands out the fused location client.
package com.huawei.hms.location;

import android.content.Context;

public final class LocationServices {

    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
