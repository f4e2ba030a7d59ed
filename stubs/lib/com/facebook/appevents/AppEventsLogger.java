// Stand-in for the Facebook SDK's AppEventsLogger: app events are an ad-attribution service that needs an app
// registered with Facebook and its servers, which this app's build has not. Only the members the app calls:
// events go to the log.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class AppEventsLogger {
    private final String packageName;

    private AppEventsLogger(String packageName) {
        this.packageName = packageName;
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger(context.getPackageName());
    }

    public void logEvent(String eventName, Bundle parameters) {
        Log.i("AppEvents", packageName + ": " + eventName + (parameters == null ? "" : " " + parameters));
    }
}
