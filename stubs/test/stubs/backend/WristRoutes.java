/*
 * Stand-in for the app server's wristband paths: the day records a band sync uploads (wristbands.json,
 * form field json = {"record_ary":[...]}), the summary pull (wristbands/total_wristband.json, whose
 * answer the app reads from the "status" object), the firmware check (wristbands/check_wristband_version.json)
 * and the firmware files it points at (files/firmware/<model>_<version>.zip on the file host), the WeChat Sport link
 * (wristbands/device_link_info.json, answered without the envelope) and the step goal
 * (wristbands/get_config.json, save_config.json). Uploaded days go to collection "wristbands", one record
 * per user and record_date; firmware to "wristband_firmware" (addFirmware: what the maker publishes);
 * links to "wristband_links"; goals to "wristband_config".
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public final class WristRoutes {

    private static final String[] INT_FIELDS = {"step_number", "calorie", "distance", "sleep_time", "deep_sleep_time",
            "light_sleep_time", "sober_time", "current_heart_rate", "average_heart_rate", "rest_heart_rate"};

    private WristRoutes() {
    }

    /**
     * The maker publishes a firmware file for a band model; returns its path on the stand-in's file host
     * (as the uploads are), which answers a file it doesn't hold with 404.
     */
    public static String addFirmware(Backend backend, String model, int version, byte[] zip) {
        String path = DiscoveryRoutes.FILES_PATH + "firmware/" + model + "_" + version + ".zip";
        JsonObject f = new JsonObject();
        f.addProperty("internal_model", model);
        f.addProperty("model_version", version);
        f.addProperty("path", path);
        f.addProperty("updated_at", now());
        backend.collection("wristband_firmware").put(path, f);
        backend.putFile(path, zip);
        return path;
    }

    static void register(Backend backend) {
        backend.route("wristbands.json", r -> {
            long owner = id(r.user());
            JsonObject sent = JsonParser.parseString(r.required("json")).getAsJsonObject();
            for (JsonElement e : sent.getAsJsonArray("record_ary")) {
                JsonObject day = e.getAsJsonObject();
                String date = day.get("record_date").getAsString();
                String key = owner + "/" + date;
                JsonObject saved = backend.collection("wristbands").get(key);
                if (saved == null) {
                    saved = new JsonObject();
                    saved.addProperty("id", Long.parseLong(backend.newId()));
                    saved.addProperty("user_id", String.valueOf(owner));
                }
                for (Map.Entry<String, JsonElement> field : day.entrySet()) saved.add(field.getKey(), field.getValue().deepCopy());
                saved.addProperty("updated_at", now());
                backend.collection("wristbands").put(key, saved);
            }
            return new JsonObject();
        });

        backend.route("wristbands/total_wristband.json", r -> {
            long owner = id(r.user());
            String since = r.param("last_updated_at");
            JsonArray days = new JsonArray();
            String latest = "";
            for (JsonObject d : backend.list("wristbands")) {
                if (!d.get("user_id").getAsString().equals(String.valueOf(owner))) continue;
                String updated = d.get("updated_at").getAsString();
                if (since != null && !since.isEmpty() && updated.compareTo(since) < 0) continue;
                days.add(total(d));
                if (updated.compareTo(latest) > 0) latest = updated;
            }
            JsonObject status = new JsonObject();
            status.addProperty("code", Backend.OK);
            status.addProperty("message", "success");
            status.addProperty("last_updated_at", latest.isEmpty() ? now() : latest);
            status.addProperty("pre_updated_at", latest.isEmpty() ? now() : latest);
            status.add("wristbands", days);
            JsonObject body = new JsonObject();
            body.add("status", status);
            return body.toString().getBytes(StandardCharsets.UTF_8);
        });

        backend.route("wristbands/check_wristband_version.json", r -> {
            r.user();
            String model = r.required("internal_model");
            int have = parse(r.param("model_version"));
            JsonObject newest = null;
            for (JsonObject f : backend.list("wristband_firmware")) {
                if (!model.equals(f.get("internal_model").getAsString())) continue;
                int v = f.get("model_version").getAsInt();
                if (v > have && (newest == null || v > newest.get("model_version").getAsInt())) newest = f;
            }
            JsonObject out = new JsonObject();
            out.addProperty("status", newest == null ? "0" : "1");
            out.addProperty("model_version", newest == null ? "" : newest.get("model_version").getAsString());
            out.addProperty("download_url", newest == null ? ""
                    : "http://127.0.0.1:" + backend.port() + newest.get("path").getAsString());
            out.addProperty("message", newest == null ? "" : "固件 " + newest.get("model_version").getAsString());
            out.addProperty("updated_at", newest == null ? "" : newest.get("updated_at").getAsString());
            return out;
        });

        // The WeChat Sport link answers in WeChat's own shape, outside the envelope.
        backend.route("wristbands/device_link_info.json", r -> {
            String userId = r.required("user_id");
            String mac = r.required("mac");
            String type = r.required("operate_type");
            JsonObject link = new JsonObject();
            link.addProperty("user_id", userId);
            link.addProperty("mac", mac);
            link.addProperty("operate_type", type);
            link.addProperty("deviceid", "gh_band_" + mac);
            link.addProperty("qrticket", "http://we.qq.com/d/" + backend.newId());
            backend.collection("wristband_links").put(userId + "/" + mac, link);
            JsonObject resp = new JsonObject();
            resp.addProperty("ret_code", 0);
            resp.addProperty("error_info", "ok");
            JsonObject out = new JsonObject();
            out.add("resp_msg", resp);
            out.addProperty("deviceid", link.get("deviceid").getAsString());
            out.addProperty("qrticket", link.get("qrticket").getAsString());
            return out.toString().getBytes(StandardCharsets.UTF_8);
        });

        backend.route("wristbands/save_config.json", r -> {
            long owner = id(r.user());
            JsonObject sent = JsonParser.parseString(r.required("json")).getAsJsonObject();
            backend.collection("wristband_config").put(String.valueOf(owner), sent.getAsJsonObject("config_content"));
            return new JsonObject();
        });

        backend.route("wristbands/get_config.json", r -> {
            long owner = id(r.user());
            JsonObject config = backend.collection("wristband_config").get(String.valueOf(owner));
            JsonObject out = new JsonObject();
            out.add("config_content", config == null ? new JsonObject() : config.deepCopy());
            return out;
        });
    }

    // One uploaded day in the shape the summary parser reads (every field present).
    private static JsonObject total(JsonObject d) {
        JsonObject t = new JsonObject();
        t.addProperty("id", d.get("id").getAsLong());
        t.addProperty("user_id", d.get("user_id").getAsString());
        t.addProperty("record_date", d.get("record_date").getAsString());
        t.addProperty("local_created_at", d.has("local_created_at") ? d.get("local_created_at").getAsString() : "");
        for (String f : INT_FIELDS) t.addProperty(f, d.has(f) ? d.get(f).getAsInt() : 0);
        t.addProperty("remark", "");
        t.addProperty("updated_at", d.get("updated_at").getAsString());
        t.addProperty("sync_qq_flag", 0);
        t.addProperty("data_source", 1);
        t.addProperty("heart_record", d.has("heart_record") ? d.get("heart_record").getAsString() : "");
        return t;
    }

    private static int parse(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static long id(JsonObject user) {
        return user.get("id").getAsLong();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
