/*
 * Stand-in for the app server's measuring paths: uploads of measurements (measurements/synchronize.json), bound
 * scales (commons/q_niu_save_device.json), the scale-model catalogue (devices/syn.json), the Wi-Fi scale paths
 * (devices/get_model.json, devices/link.json, users/save_base_weight.json), the banner list of the Measure tab
 * (ad_healths/list) and the unclaimed Wi-Fi measurements (measurements/assign_invalid_data.json,
 * delete_invalid_data.json). Measurements go to collection "measurements" and devices to "devices" with the
 * fields the app sent, plus data_id / owner_id (ReportRoutes reads them for history and my devices).
 * Unclaimed Wi-Fi measurements are in "invalid_measurements" (a Wi-Fi scale's own upload: addUnclaimed).
 * A Wi-Fi scale that joined a network makes itself known (devices/scale_online.json, the scale's own call:
 * its mac and catalogue model, kept in "wifi_scales"); devices/get_model.json identifies such a scale by its
 * mac from the catalogue ("device_models"), as well as the account's bound scales.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public final class MeasureRoutes {

    private MeasureRoutes() {
    }

    /** What a Wi-Fi scale does when someone weighs on it that it can't match: the server keeps it unclaimed for the account. */
    public static JsonObject addUnclaimed(Backend backend, long ownerId, float weight, Date date) {
        JsonObject m = new JsonObject();
        long id = Long.parseLong(backend.newId());
        m.addProperty("data_id", id);
        m.addProperty("owner_id", ownerId);
        m.addProperty("weight", weight);
        m.addProperty("local_updated_at", format(date));
        backend.collection("invalid_measurements").put(String.valueOf(id), m);
        return m;
    }

    /** The account's unclaimed Wi-Fi measurements as the history sync lists them (invalid_data: UnknowData's fields). */
    static JsonArray unclaimedOf(Backend backend, long owner) {
        JsonArray out = new JsonArray();
        for (JsonObject m : backend.list("invalid_measurements")) {
            if (m.get("owner_id").getAsLong() != owner) continue;
            JsonObject u = new JsonObject();
            u.addProperty("dataId", m.get("data_id").getAsLong());
            u.addProperty("weight", m.get("weight").getAsFloat());
            u.addProperty("date", m.get("local_updated_at").getAsString());
            out.add(u);
        }
        return out;
    }

    /**
     * What a Wi-Fi scale does when someone it recognises weighs on it: the server keeps the measurement as that
     * user's, with the scale (mac, scale name, internal model) and the user's birthday, height and gender.
     */
    public static JsonObject addKnown(Backend backend, long ownerId, long userId, String mac, String scaleName, String internalModel, float weight, Date date) {
        JsonObject m = addUnclaimed(backend, ownerId, weight, date);
        backend.collection("invalid_measurements").remove(m.get("data_id").getAsString());
        m.addProperty("user_id", userId);
        m.addProperty("mac", mac);
        m.addProperty("scale_name", scaleName);
        m.addProperty("internal_model", internalModel);
        JsonObject user = backend.collection("users").get(String.valueOf(userId));
        for (String k : new String[]{"birthday", "height", "gender"}) m.add(k, user.get(k));
        backend.collection("measurements").put(m.get("data_id").getAsString(), m);
        return m;
    }

    /** Puts a scale model into the server's catalogue (the operator's part): enabled, body-fat indicators on. */
    public static JsonObject addModel(Backend backend, String scaleName, String internalModel, String showName) {
        JsonObject m = new JsonObject();
        m.addProperty("scale_name", scaleName);
        m.addProperty("internal_model", internalModel);
        m.addProperty("scale_type", "1");
        m.addProperty("enable_flag", "1");
        m.addProperty("updated_at", format(new Date()));
        m.addProperty("device_type", 0);
        m.addProperty("ble_profile_version", "");
        m.addProperty("model", showName);
        m.addProperty("report_type", 1);
        m.addProperty("sale_flag", 1);
        m.addProperty("method", "");
        JsonObject brand = new JsonObject();
        for (String k : new String[]{"logo", "logo_ico", "company_address", "company_contact", "company_description", "brand_url", "custom_fields"}) {
            brand.addProperty(k, "");
        }
        brand.addProperty("brand", "Acme");
        brand.addProperty("company_name", "Acme");
        m.add("brand_info", brand);
        JsonObject p = new JsonObject();
        for (String k : new String[]{"weight", "bmi", "bodyfat", "subfat", "visfat", "water", "muscle", "bone", "bmr", "bodyage"}) p.addProperty(k, 1);
        for (String k : new String[]{"body_shape", "fat_free_weight", "sinew", "protein", "whr", "fatty_liver_risk"}) p.addProperty(k, 0);
        m.add("parameter", p);
        backend.collection("device_models").put(scaleName + "/" + internalModel, m);
        return m;
    }

    static void register(Backend backend) {
        backend.route("measurements/synchronize.json", r -> {
            long owner = id(r.user());
            JsonObject sent = JsonParser.parseString(r.required("json")).getAsJsonObject();
            JsonArray saved = new JsonArray();
            for (JsonElement e : sent.getAsJsonArray("measurements")) {
                JsonObject m = e.getAsJsonObject().deepCopy();
                if (!m.has("user_id") || m.get("user_id").getAsLong() == 0) throw new Backend.ApiError(40001, "测量数据缺少 user_id");
                long id = Long.parseLong(backend.newId());
                m.addProperty("data_id", id);
                m.addProperty("owner_id", owner);
                backend.collection("measurements").put(String.valueOf(id), m);
                saved.add(m.deepCopy());
                // "每日测量": a measurement taken today earns the account its daily beans.
                if (m.has("local_updated_at") && m.get("local_updated_at").getAsString().startsWith(format(new Date()).substring(0, 10))) {
                    UserRoutes.credit(backend, owner, UserRoutes.MEASURE_TASK);
                }
            }
            JsonObject list = new JsonObject();
            list.add("measurement", saved);
            JsonObject out = new JsonObject();
            out.add("measurements", list);
            out.addProperty("data_num", saved.size());
            out.addProperty("measurement_flag", false);
            return out;
        });
        backend.route("commons/q_niu_save_device.json", r -> {
            long owner = id(r.user());
            String mac = r.required("mac");
            JsonObject d = null;
            for (Map.Entry<String, JsonObject> e : backend.collection("devices").entrySet()) {
                JsonObject x = e.getValue();
                if (x.has("owner_id") && x.get("owner_id").getAsLong() == owner && mac.equals(x.get("mac").getAsString())) d = x;
            }
            boolean added = d == null;
            if (added) {
                d = new JsonObject();
                d.addProperty("id", Long.parseLong(backend.newId()));
                d.addProperty("owner_id", owner);
                d.addProperty("created_at", format(new Date()));
            }
            for (Map.Entry<String, String> p : r.params.entrySet()) {
                if (!p.getKey().equals("terminal_user_session_key")) d.addProperty(p.getKey(), p.getValue());
            }
            if (added) backend.collection("devices").put(d.get("id").getAsString(), d);
            return d.deepCopy();
        });
        // The catalogue of scale models the operator configured (collection "device_models"); the app falls back
        // to its own default model for a scale the catalogue doesn't name.
        backend.route("devices/syn.json", r -> {
            r.user();
            JsonArray models = new JsonArray();
            for (JsonObject m : backend.list("device_models")) {
                String name = r.param("scale_name");
                if (name == null || !m.has("scale_name") || name.equals(m.get("scale_name").getAsString())) models.add(m.deepCopy());
            }
            JsonObject out = new JsonObject();
            out.add("device_list", models);
            out.addProperty("device_version", String.valueOf(models.size()));
            return out;
        });
        backend.route("ad_healths/list", r -> {
            r.user();
            JsonArray banners = new JsonArray();
            for (JsonObject b : backend.list("banners")) banners.add(b.deepCopy());
            JsonObject out = new JsonObject();
            out.add("banners", banners);
            return out;
        });

        // ---- Wi-Fi scales ----
        backend.route("devices/get_model.json", r -> {
            long owner = id(r.user());
            String mac = r.required("mac");
            for (JsonObject d : backend.list("devices")) {
                if (d.has("owner_id") && d.get("owner_id").getAsLong() == owner && mac.equals(d.get("mac").getAsString())) return d.deepCopy();
            }
            JsonObject online = backend.collection("wifi_scales").get(mac);
            if (online == null) throw new Backend.ApiError(40004, "该设备不存在 " + mac);
            JsonObject model = backend.collection("device_models").get(online.get("scale_name").getAsString() + "/" + online.get("internal_model").getAsString());
            if (model == null) throw new Backend.ApiError(40004, "该型号不存在 " + online.get("internal_model").getAsString());
            JsonObject out = model.deepCopy();
            out.addProperty("mac", mac);
            return out;
        });
        // A Wi-Fi scale's own call once it is on a network (no user session): its mac and catalogue model.
        backend.route("devices/scale_online.json", r -> {
            JsonObject scale = new JsonObject();
            scale.addProperty("mac", r.required("mac"));
            scale.addProperty("scale_name", r.required("scale_name"));
            scale.addProperty("internal_model", r.required("internal_model"));
            scale.addProperty("online_at", format(new Date()));
            backend.collection("wifi_scales").put(scale.get("mac").getAsString(), scale);
            return new JsonObject();
        });
        backend.route("users/save_base_weight.json", r -> {
            JsonObject user = r.user();
            user.addProperty("base_weight", Float.parseFloat(r.required("weight")));
            JsonObject out = new JsonObject();
            out.addProperty("base_weight", user.get("base_weight").getAsFloat());
            return out;
        });
        backend.route("devices/link.json", r -> {
            long owner = id(r.user());
            JsonObject link = new JsonObject();
            String id = backend.newId();
            link.addProperty("id", Long.parseLong(id));
            link.addProperty("owner_id", owner);
            link.addProperty("mac", r.required("mac"));
            link.addProperty("m_user_id", r.required("m_user_id"));
            link.addProperty("start_time", r.required("start_time"));
            backend.collection("device_links").put(id, link);
            return link.deepCopy();
        });

        // ---- unclaimed Wi-Fi measurements ----
        backend.route("measurements/assign_invalid_data.json", r -> {
            long owner = id(r.user());
            String userId = r.required("assign_user_id");
            for (JsonObject m : unclaimed(backend, owner, r.required("ids"))) {
                backend.collection("invalid_measurements").remove(m.get("data_id").getAsString());
                m.remove("owner_id");
                m.addProperty("owner_id", owner);
                m.addProperty("user_id", Long.parseLong(userId));
                backend.collection("measurements").put(m.get("data_id").getAsString(), m);
            }
            return new JsonObject();
        });
        backend.route("measurements/delete_invalid_data.json", r -> {
            long owner = id(r.user());
            for (JsonObject m : unclaimed(backend, owner, r.required("ids"))) {
                backend.collection("invalid_measurements").remove(m.get("data_id").getAsString());
            }
            return new JsonObject();
        });
    }

    /** The account's unclaimed measurements named by a comma list of ids; an unknown id is an error. */
    private static ArrayList<JsonObject> unclaimed(Backend backend, long owner, String ids) {
        ArrayList<JsonObject> out = new ArrayList<>();
        for (String s : ids.split(",")) {
            if (s.trim().isEmpty()) continue;
            JsonObject m = backend.collection("invalid_measurements").get(s.trim());
            if (m == null || m.get("owner_id").getAsLong() != owner) throw new Backend.ApiError(40004, "该测量记录不存在 " + s);
            out.add(m);
        }
        return out;
    }

    private static long id(JsonObject user) {
        return user.get("id").getAsLong();
    }

    private static String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
    }
}
