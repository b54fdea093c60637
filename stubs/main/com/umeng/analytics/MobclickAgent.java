// Stand-in for Umeng analytics' com.umeng.analytics.MobclickAgent (no registry serves the Umeng SDK).
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the analytics calls in memory (and logs them) instead of reporting them: page and
 * session starts/ends, the signed-in profile and custom events.
 */
public class MobclickAgent {

    private static final String TAG = "MobclickAgent";
    private static final List<String> records = Collections.synchronizedList(new ArrayList<String>());
    private static String profileId;

    private static void record(String entry) {
        records.add(entry);
        Log.d(TAG, entry);
    }

    /** What was recorded so far, oldest first. */
    public static List<String> getRecords() {
        return new ArrayList<>(records);
    }

    public static String getProfileId() {
        return profileId;
    }

    public static void onResume(Context context) {
        record("resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        record("pause " + context.getClass().getSimpleName());
    }

    public static void onPageStart(String pageName) {
        record("pageStart " + pageName);
    }

    public static void onPageEnd(String pageName) {
        record("pageEnd " + pageName);
    }

    public static void onProfileSignIn(String id) {
        profileId = id;
        record("signIn " + id);
    }

    public static void onProfileSignOff() {
        record("signOff " + profileId);
        profileId = null;
    }

    public static void onEvent(Context context, String eventId) {
        record("event " + eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        record("event " + eventId + " " + new HashMap<>(map));
    }
}
