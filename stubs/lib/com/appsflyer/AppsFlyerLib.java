// Stand-in for the AppsFlyer SDK's AppsFlyerLib (not served by the registry; its attribution service has no
// host here). Only the members the app calls: events go to the log instead of AppsFlyer's servers.
package com.appsflyer;

import android.content.Context;
import android.util.Log;
import java.util.Map;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void logEvent(Context context, String eventName, Map<String, Object> values) {
        Log.i("AppsFlyer", eventName + (values == null ? "" : " " + values));
    }
}
