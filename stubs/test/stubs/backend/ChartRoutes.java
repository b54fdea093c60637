/*
 * Part of the backend stand-in (see Backend): the band history the chart screens read back. A GET of
 * wristbands.json lists the days that the app uploaded there (WristRoutes keeps them in collection
 * "wristbands"), newest first, as record_ary, paged by page (from 0) and per_page, or limited to
 * start_date..end_date; wristbands/detail.json gives one day's step or sleep segments as uploaded
 * (step_record, sleep_record), wristbands/heart_detail.json its heart rates. Uploads (POST)
 * still go to WristRoutes.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class ChartRoutes {

    private static final String[] NUMBERS = {"step_number", "calorie", "distance", "sleep_time", "deep_sleep_time",
            "light_sleep_time", "sober_time", "sport_sleep_time", "current_heart_rate", "average_heart_rate", "rest_heart_rate"};
    private static final String[] TEXTS = {"heart_record", "created_at"};

    private ChartRoutes() {
    }

    static void register(Backend backend) {
        Backend.Route upload = backend.routeFor("wristbands.json");
        backend.route("wristbands.json", r -> "GET".equals(r.method) ? history(backend, r) : upload.handle(r));

        backend.route("wristbands/detail.json", r -> {
            String type = r.required("record_type");
            JsonObject day = day(backend, r.user(), r.required("record_date"));
            String list = "sleep".equals(type) ? "sleep_record" : "step_record";
            String number = "sleep".equals(type) ? "sleep_time" : "step_number";
            JsonArray segments = new JsonArray();
            if (day != null && day.has(list) && day.get(list).isJsonArray()) {
                for (com.google.gson.JsonElement e : day.getAsJsonArray(list)) {
                    JsonObject part = e.getAsJsonObject();
                    JsonObject segment = new JsonObject();
                    segment.addProperty("record_number", part.get(number).getAsInt());
                    segment.addProperty("record_type", part.has("sleep_type") ? part.get("sleep_type").getAsString() : type);
                    segment.addProperty("start_time", part.get("start_time").getAsString());
                    segment.addProperty("end_time", part.get("end_time").getAsString());
                    segments.add(segment);
                }
            }
            JsonObject out = new JsonObject();
            out.add("record_ary", segments);
            return out;
        });

        backend.route("wristbands/heart_detail.json", r -> {
            JsonObject day = day(backend, r.user(), r.required("record_date"));
            JsonObject out = new JsonObject();
            for (String f : new String[]{"current_heart_rate", "average_heart_rate", "rest_heart_rate"}) {
                out.addProperty(f, day != null && day.has(f) ? day.get(f).getAsInt() : 0);
            }
            out.addProperty("heart_record", day != null && day.has("heart_record") ? day.get("heart_record").getAsString() : "");
            return out;
        });
    }

    private static JsonObject history(Backend backend, Backend.Request r) {
        List<JsonObject> days = days(backend, r.user());
        days.sort((a, b) -> b.get("record_date").getAsString().compareTo(a.get("record_date").getAsString()));
        String start = r.param("start_date");
        String end = r.param("end_date");
        if (start != null && end != null) {
            days.removeIf(d -> d.get("record_date").getAsString().compareTo(start) < 0
                    || d.get("record_date").getAsString().compareTo(end) > 0);
        }
        if (r.param("per_page") != null) {
            int perPage = Integer.parseInt(r.param("per_page"));
            int from = Math.min(days.size(), (r.param("page") == null ? 0 : Integer.parseInt(r.param("page"))) * perPage);
            days = days.subList(from, Math.min(days.size(), from + perPage));
        }
        JsonArray records = new JsonArray();
        for (JsonObject d : days) {
            // Every column of the day, as the server's table has them: a kind the band didn't record is 0 or "".
            JsonObject record = d.deepCopy();
            for (String f : NUMBERS) if (!record.has(f)) record.addProperty(f, 0);
            for (String f : TEXTS) if (!record.has(f)) record.addProperty(f, "");
            records.add(record);
        }
        JsonObject out = new JsonObject();
        out.add("record_ary", records);
        return out;
    }

    private static List<JsonObject> days(Backend backend, JsonObject user) {
        String owner = user.get("id").getAsString();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : backend.list("wristbands")) {
            if (owner.equals(d.get("user_id").getAsString())) out.add(d);
        }
        return out;
    }

    private static JsonObject day(Backend backend, JsonObject user, String date) {
        for (JsonObject d : days(backend, user)) {
            if (date.equals(d.get("record_date").getAsString())) return d;
        }
        return null;
    }
}
