/*
 * Part of the backend stand-in (see Backend): the app-wide paths that the start path calls.
 */
package stubs.backend;

import com.google.gson.JsonObject;

final class AppRoutes {

    private AppRoutes() {
    }

    static void register(Backend backend) {
        // Whether new users may register: 1 open, 0 paused. A test may change it in "settings".
        JsonObject settings = new JsonObject();
        settings.addProperty("registered_status", 1);
        backend.collection("settings").put("app", settings);

        backend.route("apps/check_registered_status", request -> {
            JsonObject result = new JsonObject();
            result.add("registered_status", backend.collection("settings").get("app").get("registered_status"));
            return result;
        });
    }
}
