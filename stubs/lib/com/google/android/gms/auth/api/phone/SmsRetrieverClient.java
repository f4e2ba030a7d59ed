// Stand-in for the SMS Retriever client of play-services-auth-api-phone (see SmsRetriever.java).
package com.google.android.gms.auth.api.phone;

import android.content.Context;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SmsRetrieverClient {
    private final Context context;

    SmsRetrieverClient(Context context) {
        this.context = context;
    }

    /** Starts listening for the code SMS: here there is nothing to start, so the task is already successful. */
    public Task<Void> startSmsRetriever() {
        return Tasks.forResult(null);
    }
}
