// Stand-in for the SMS Retriever API of play-services-auth-api-phone: the real client hands the work to
// the Google Play services app, which no host here has. Only the members the app calls. Starting always
// succeeds; the code then arrives as the app's own SMS_RETRIEVED broadcast (by.st.dp.receivers.SmsReceiver),
// or the user types it.
package com.google.android.gms.auth.api.phone;

import android.content.Context;

public final class SmsRetriever {
    private SmsRetriever() {}

    public static SmsRetrieverClient getClient(Context context) {
        return new SmsRetrieverClient(context);
    }
}
