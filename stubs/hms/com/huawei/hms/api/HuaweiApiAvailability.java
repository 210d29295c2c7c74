// Stand-in for Huawei HMS base (not served by any registry here): HuaweiApiAvailability. HMS
// services are available when HMS Core (package com.huawei.hwid) is installed on the device; on
// this host it is not, so the answer is SERVICE_MISSING.
package com.huawei.hms.api;

import android.content.Context;
import android.content.pm.PackageManager;

public final class HuaweiApiAvailability {

    private static final String HMS_CORE_PACKAGE = "com.huawei.hwid";
    private static final HuaweiApiAvailability sInstance = new HuaweiApiAvailability();

    private HuaweiApiAvailability() {
    }

    public static HuaweiApiAvailability getInstance() {
        return sInstance;
    }

    public int isHuaweiMobileServicesAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo(HMS_CORE_PACKAGE, 0);
            // Any version passes; the library also reports an outdated HMS Core.
            return ConnectionResult.SUCCESS;
        } catch (PackageManager.NameNotFoundException e) {
            return ConnectionResult.SERVICE_MISSING;
        }
    }
}
