/*
 * Part of the backend stand-in (see Backend): the paths of the main screen's own parts — the version
 * and BLE-debug check that the network listener makes, and the APK of a newer version (a file on the
 * stand-in's file host, see addRelease).
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public final class MainRoutes {

    private MainRoutes() {
    }

    static void register(Backend backend) {
        // Whether the app should log BLE traffic (debug_flag 1): a test may change it in "settings".
        JsonObject settings = new JsonObject();
        settings.addProperty("debug_flag", 0);
        backend.collection("settings").put("main", settings);

        // The network listener's check: the newest release above the caller's app_revision, if any,
        // and the BLE debug switch. Releases sit in "app_releases" (revision, message, download_url,
        // message_flag, show_flag), the same records apps/check_revision.json answers from.
        backend.route("commons/get_revision_and_holiday.json", r -> {
            String current = r.param("app_revision") == null ? "" : r.param("app_revision");
            JsonObject newest = null;
            for (JsonObject release : backend.list("app_releases")) {
                String revision = release.get("revision").getAsString();
                if (compare(revision, current) > 0 && (newest == null || compare(revision, newest.get("revision").getAsString()) > 0)) {
                    newest = release;
                }
            }
            JsonObject result = new JsonObject();
            result.add("debug_flag", backend.collection("settings").get("main").get("debug_flag"));
            if (newest != null) {
                JsonObject version = new JsonObject();
                for (String key : new String[]{"message", "download_url", "message_flag", "show_flag"}) {
                    version.add(key, newest.get(key));
                }
                result.add("version", version);
            }
            return result;
        });

        // The main screen's migration pop-ups for a signed-in user: the records kept in
        // "migration_popups" (id, target_user, frequency, popup_button, popup_content, link_url, ...).
        backend.route("migration_popups/list_migration_popup", r -> {
            r.user();
            JsonArray popups = new JsonArray();
            for (JsonObject popup : backend.list("migration_popups")) popups.add(popup);
            JsonObject result = new JsonObject();
            result.add("migration_popups", popups);
            return result;
        });
    }

    /**
     * Adds a release and its package; returns the URL the app downloads it from. The package is a file
     * on the stand-in's file host (as the uploads are), which answers a file it doesn't hold with 404.
     */
    public static String addRelease(Backend backend, int port, String revision, String message, byte[] apk) {
        String path = DiscoveryRoutes.FILES_PATH + "apk/app-" + revision + ".apk";
        backend.putFile(path, apk);
        String url = "http://127.0.0.1:" + port + path;
        JsonObject release = new JsonObject();
        release.addProperty("revision", revision);
        release.addProperty("message", message);
        release.addProperty("download_url", url);
        release.addProperty("message_flag", 0);
        release.addProperty("show_flag", 1);
        backend.collection("app_releases").put(backend.newId(), release);
        return url;
    }

    /** Compares dotted versions part by part as numbers ("2.10" > "2.9"); a missing part is 0. */
    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? number(x[i]) : 0, q = i < y.length ? number(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
