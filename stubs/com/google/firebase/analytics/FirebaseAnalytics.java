// Stand-in for Firebase's FirebaseAnalytics (a Google service; a plain stand-in here): logs what
// it is given; the app instance id is a random id kept for the process.
package com.google.firebase.analytics;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;
    private final String appInstanceId = UUID.randomUUID().toString().replace("-", "");

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void setUserId(String id) {
        Log.i(TAG, "setUserId " + id);
    }

    public Task<String> getAppInstanceId() {
        return new Task<>(appInstanceId);
    }
}
