/*
 * Stand-in for the app server's report-side paths: measurement history, single measurement and deletion,
 * the bound-device list and device deletion, the paid-indicator catalogue, orders and bills, and the WeChat
 * Pay test order. It reads and writes the "measurements" and "devices" collections that MeasureRoutes fills
 * (measurements/synchronize.json, commons/q_niu_save_device.json). Orders start unpaid; payment goes through
 * the app's pay stand-ins, which answer unpaid, so only a test's own markPaid call sets an order paid.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Every route starts from r.user(), and all but single.json then tie records to that user's id:
 * owned() accepts a record whose owner_id matches or, with no owner_id, whose user_id matches or
 * is absent, and ownOrder() rejects another account's order code. History answers all matching
 * measurements at once in last_ary with an empty previous page, plus the ids that delete_histories
 * recorded in measurements_deleted and the unclaimed Wi-Fi readings from MeasureRoutes. Bought
 * indicators are not stored but recomputed by bought() from paid orders on each call: a week or
 * month item counts from paid_at, while an order_type 2 item sets flag 2 and an end date 100 years
 * on, which no later week or month item changes. Order codes are "Q" or "T" plus a new backend id,
 * and cancel_order only removes an order still at status 0.
 */
public final class ReportRoutes {

    private ReportRoutes() {
    }

    /** Puts an indicator into the server's catalogue of indicators for sale (the operator's part). */
    public static JsonObject addParameter(Backend backend, String code, String name, String description,
                                          float weekPrice, float monthPrice, float ownPrice) {
        JsonObject p = new JsonObject();
        p.addProperty("parameter_code", code);
        p.addProperty("parameter_name", name);
        p.addProperty("parameter_description", description);
        p.addProperty("week_price", weekPrice);
        p.addProperty("month_price", monthPrice);
        p.addProperty("own_price", ownPrice);
        backend.collection("parameters").put(code, p);
        return p;
    }

    /** What a payment provider's paid notice would do; only a test calls it. */
    public static void markPaid(Backend backend, String orderCode) {
        JsonObject order = backend.collection("orders").get(orderCode);
        if (order == null) throw new IllegalArgumentException("no order " + orderCode);
        order.addProperty("order_status", 1);
        order.addProperty("paid_at", System.currentTimeMillis());
    }

    static void register(Backend backend) {
        // ---- measurements ----
        backend.route("measurements/get_histories.json", r -> {
            long owner = id(r.user());
            long userId = Long.parseLong(r.required("user_id"));
            JsonArray last = new JsonArray();
            for (JsonObject m : backend.list("measurements")) {
                if (m.has("user_id") && m.get("user_id").getAsLong() == userId && owned(m, owner)) last.add(m.deepCopy());
            }
            JsonArray deleted = new JsonArray();
            for (JsonObject d : backend.list("measurements_deleted")) {
                if (d.get("user_id").getAsLong() == userId) deleted.add(d.get("data_id").getAsLong());
            }
            JsonObject out = new JsonObject();
            out.addProperty("last_at", format(new Date(), "yyyy-MM-dd HH:mm:ss"));
            out.addProperty("previous_created_at", "");
            out.addProperty("previous_flag", 0);
            out.add("previous_ary", new JsonArray());
            out.add("last_ary", last);
            out.add("delete_ary", deleted);
            JsonArray invalid = MeasureRoutes.unclaimedOf(backend, owner);
            out.add("invalid_data", invalid);
            out.addProperty("invalid_data_num", invalid.size());
            return out;
        });
        backend.route("measurements/delete_histories.json", r -> {
            long owner = id(r.user());
            String ids = r.param("ids");
            if (ids != null) {
                for (String s : ids.split(",")) {
                    if (s.trim().isEmpty()) continue;
                    JsonObject m = measurement(backend, Long.parseLong(s.trim()));
                    if (m == null || !owned(m, owner)) throw new Backend.ApiError(40004, "该测量记录不存在 " + s);
                    removeMeasurement(backend, m);
                    JsonObject d = new JsonObject();
                    d.addProperty("data_id", m.get("data_id").getAsLong());
                    d.addProperty("user_id", m.get("user_id").getAsLong());
                    backend.collection("measurements_deleted").put(s.trim(), d);
                }
            }
            return new JsonObject();
        });
        backend.route("measurements/single.json", r -> {
            r.user();
            JsonObject m = measurement(backend, Long.parseLong(r.required("measurement_id")));
            if (m == null) throw new Backend.ApiError(40004, "该测量记录不存在");
            JsonObject out = new JsonObject();
            out.add("measurements", m.deepCopy());
            return out;
        });

        // ---- devices ----
        backend.route("commons/q_niu_get_device.json", r -> {
            long owner = id(r.user());
            JsonArray out = new JsonArray();
            for (JsonObject d : backend.list("devices")) {
                if (owned(d, owner)) out.add(d.deepCopy());
            }
            return out;
        });
        backend.route("commons/delete_device.json", r -> {
            long owner = id(r.user());
            String mac = r.required("mac");
            boolean found = false;
            for (java.util.Map.Entry<String, JsonObject> e : new ArrayList<>(backend.collection("devices").entrySet())) {
                JsonObject d = e.getValue();
                if (owned(d, owner) && d.has("mac") && mac.equals(d.get("mac").getAsString())) {
                    backend.collection("devices").remove(e.getKey());
                    found = true;
                }
            }
            if (!found) throw new Backend.ApiError(40004, "该设备不存在 " + mac);
            return new JsonObject();
        });

        // ---- paid indicators ----
        backend.route("parameters/parameter_list.json", r -> {
            long owner = id(r.user());
            r.required("scale_name");
            JsonArray list = new JsonArray();
            for (JsonObject p : backend.list("parameters")) {
                JsonObject item = p.deepCopy();
                String[] bought = bought(backend, owner, p.get("parameter_code").getAsString());
                item.addProperty("validity_flag", Integer.parseInt(bought[0]));
                item.addProperty("validity_end", bought[1]);
                list.add(item);
            }
            boolean unpaid = false;
            for (JsonObject o : backend.list("orders")) {
                if (o.get("user_id").getAsLong() == owner && o.get("order_status").getAsInt() == 0) unpaid = true;
            }
            JsonObject out = new JsonObject();
            out.addProperty("exist_unpay_order_flag", unpaid ? 1 : 0);
            out.addProperty("pay_notice", "共有" + list.size() + "项指标可购买");
            out.addProperty("pay_description", "");
            JsonObject pay = new JsonObject();
            pay.addProperty("saving_range", 1);
            JsonArray full = new JsonArray();
            full.add(0);
            full.add(0);
            pay.add("full_saving", full);
            JsonArray num = new JsonArray();
            JsonArray one = new JsonArray();
            one.add("1");
            one.add("1");
            num.add(one);
            pay.add("num_saving", num);
            out.add("pay_method", pay);
            out.add("parameter_list", list);
            return out;
        });
        backend.route("parameters/create_order.json", r -> {
            long owner = id(r.user());
            JsonObject sent = JsonParser.parseString(r.required("json")).getAsJsonObject();
            JsonArray detail = new JsonArray();
            float price = 0;
            List<String> names = new ArrayList<>();
            for (JsonElement e : sent.getAsJsonArray("parameters")) {
                JsonObject s = e.getAsJsonObject();
                String code = s.get("parameter_code").getAsString();
                JsonObject p = backend.collection("parameters").get(code);
                if (p == null) throw new Backend.ApiError(40001, "该指标不存在 " + code);
                int type = s.get("order_type").getAsInt();
                float itemPrice = p.get(type == 0 ? "week_price" : type == 1 ? "month_price" : "own_price").getAsFloat();
                JsonObject d = new JsonObject();
                d.addProperty("parameter_name", p.get("parameter_name").getAsString());
                d.addProperty("parameter_code", code);
                d.addProperty("order_type", String.valueOf(type));
                d.addProperty("order_price", itemPrice);
                detail.add(d);
                price += itemPrice;
                names.add(p.get("parameter_name").getAsString());
            }
            if (detail.size() == 0) throw new Backend.ApiError(40001, "订单为空");
            String code = "Q" + backend.newId();
            JsonObject order = new JsonObject();
            order.addProperty("user_id", owner);
            order.addProperty("order_code", code);
            order.addProperty("order_status", 0);
            order.addProperty("order_description", String.join(",", names));
            order.addProperty("order_price", price);
            order.addProperty("saving", 0f);
            order.addProperty("pay_price", price);
            order.addProperty("pay_type", r.required("pay_type"));
            order.addProperty("order_time", format(new Date(), "yyyy-MM-dd HH:mm:ss"));
            order.add("order_detail", detail);
            backend.collection("orders").put(code, order);
            return payAnswer(order);
        });
        backend.route("parameters/parameter_own.json", r -> {
            long owner = id(r.user());
            JsonObject order = ownOrder(backend, owner, r.required("order_code"));
            JsonObject out = new JsonObject();
            out.addProperty("order_status", order.get("order_status").getAsInt());
            if (order.get("order_status").getAsInt() == 1) {
                JsonArray own = new JsonArray();
                for (JsonObject p : backend.list("parameters")) {
                    String[] bought = bought(backend, owner, p.get("parameter_code").getAsString());
                    if ("0".equals(bought[0])) continue;
                    JsonObject item = new JsonObject();
                    item.addProperty("parameter_code", p.get("parameter_code").getAsString());
                    item.addProperty("validity_end", bought[1]);
                    own.add(item);
                }
                out.add("parameter_own", own);
            }
            return out;
        });
        backend.route("parameters/parameter_bill.json", r -> {
            long owner = id(r.user());
            JsonArray bills = new JsonArray();
            for (JsonObject o : backend.list("orders")) {
                if (o.get("user_id").getAsLong() == owner) bills.add(o.deepCopy());
            }
            JsonObject out = new JsonObject();
            out.add("parameter_bill", bills);
            return out;
        });
        backend.route("parameters/cancel_order.json", r -> {
            long owner = id(r.user());
            JsonObject order = ownOrder(backend, owner, r.required("parameter_order_id"));
            if (order.get("order_status").getAsInt() != 0) throw new Backend.ApiError(40003, "订单已支付");
            backend.collection("orders").remove(order.get("order_code").getAsString());
            return new JsonObject();
        });
        backend.route("parameters/parameter_pay.json", r -> {
            long owner = id(r.user());
            JsonObject order = ownOrder(backend, owner, r.required("order_code"));
            order.addProperty("pay_type", r.required("pay_type"));
            return payAnswer(order);
        });
        backend.route("payments/test_wxpay.json", r -> {
            long owner = id(r.user());
            String code = "T" + backend.newId();
            JsonObject order = new JsonObject();
            order.addProperty("user_id", owner);
            order.addProperty("order_code", code);
            order.addProperty("order_status", 0);
            order.addProperty("order_description", "test");
            order.addProperty("order_price", 0.01f);
            order.addProperty("saving", 0f);
            order.addProperty("pay_price", 0.01f);
            order.addProperty("pay_type", "wxpay");
            order.addProperty("order_time", format(new Date(), "yyyy-MM-dd HH:mm:ss"));
            order.add("order_detail", new JsonArray());
            backend.collection("orders").put(code, order);
            return payAnswer(order);
        });
    }

    /** Whether the account paid for an indicator: {validity_flag (0 no, 1 for a time, 2 for good), validity_end}. */
    private static String[] bought(Backend backend, long owner, String code) {
        int flag = 0;
        String end = "";
        for (JsonObject o : backend.list("orders")) {
            if (o.get("user_id").getAsLong() != owner || o.get("order_status").getAsInt() != 1) continue;
            for (JsonElement e : o.getAsJsonArray("order_detail")) {
                JsonObject d = e.getAsJsonObject();
                if (!d.get("parameter_code").getAsString().equals(code)) continue;
                // order_type 0 a week, 1 a month, 2 for good (kept as a far end date)
                int type = d.get("order_type").getAsInt();
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(o.get("paid_at").getAsLong());
                if (type == 2) {
                    c.add(Calendar.YEAR, 100);
                    flag = 2;
                    end = format(c.getTime(), "yyyy-MM-dd");
                } else if (flag != 2) {
                    c.add(Calendar.DAY_OF_MONTH, type == 0 ? 7 : 30);
                    flag = 1;
                    end = format(c.getTime(), "yyyy-MM-dd");
                }
            }
        }
        return new String[]{String.valueOf(flag), end};
    }

    /** The order's code and description, and for WeChat Pay the request fields the app hands to its SDK. */
    private static JsonObject payAnswer(JsonObject order) {
        JsonObject out = new JsonObject();
        String code = order.get("order_code").getAsString();
        out.addProperty("order_code", code);
        out.addProperty("order_description", order.get("order_description").getAsString());
        if ("wxpay".equals(order.get("pay_type").getAsString())) {
            long now = System.currentTimeMillis() / 1000;
            out.addProperty("appid", "wx-stand-in");
            out.addProperty("partnerid", "stand-in");
            out.addProperty("prepayid", "prepay-" + code);
            out.addProperty("noncestr", Long.toHexString(System.nanoTime()));
            out.addProperty("timestamp", String.valueOf(now));
            out.addProperty("package", "Sign=WXPay");
            out.addProperty("sign", Integer.toHexString((code + now).hashCode()));
        }
        return out;
    }

    private static JsonObject ownOrder(Backend backend, long owner, String code) {
        JsonObject order = backend.collection("orders").get(code);
        if (order == null || order.get("user_id").getAsLong() != owner) throw new Backend.ApiError(40004, "该订单不存在 " + code);
        return order;
    }

    /** A measurement by its server id (the collection key or its data_id). */
    private static JsonObject measurement(Backend backend, long dataId) {
        JsonObject byKey = backend.collection("measurements").get(String.valueOf(dataId));
        if (byKey != null) return byKey;
        for (JsonObject m : backend.list("measurements")) {
            if (m.has("data_id") && m.get("data_id").getAsLong() == dataId) return m;
        }
        return null;
    }

    private static void removeMeasurement(Backend backend, JsonObject m) {
        backend.collection("measurements").values().removeIf(x -> x == m);
    }

    /** Whether a record belongs to the signed-in user's account (its owner, or the user it was measured for). */
    private static boolean owned(JsonObject o, long owner) {
        if (o.has("owner_id")) return o.get("owner_id").getAsLong() == owner;
        return !o.has("user_id") || o.get("user_id").getAsLong() == owner;
    }

    private static long id(JsonObject user) {
        return user.get("id").getAsLong();
    }

    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }
}
