/*
 * Stand-in for the app server's diet-and-exercise paths (foods_and_sports/*), 21-day plans
 * (twentyone_plans/*), mood diaries (diaries/q_niu_*) and the Measure tab's cards drawn from them
 * (commons/main.json). It holds a small food and sport database (seeded here, see seed), the user's
 * day records (one food_sport_record_id per user and day), food and sport records per meal/sport code,
 * favourites, quick-add history and user-contributed foods, the plan catalogue and the user's plans
 * (computed from the start measurement and the day records), and diaries with their image keys, and
 * answers from them with the fields the app's mappers read.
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

public final class DietRoutes {

    /** Meal codes 0..5, then the two sport codes, as the app's categoryNamesEn. */
    static final String[] CODES = {"breakfast", "morning_tea", "lunch", "afternoon_tea", "dinner", "supper", "aerobic", "anaerobic"};
    static final int PAGE = 20;

    private final Backend backend;

    private DietRoutes(Backend backend) {
        this.backend = backend;
    }

    /** Puts a food into the server's food database; foodType 0 single food, 1 cooked dish. */
    public static JsonObject addFood(Backend backend, String name, int foodType, int categoryId, int perCalorie, int perIntake, int healthType) {
        JsonObject f = new JsonObject();
        String id = backend.newId();
        f.addProperty("food_id", Long.parseLong(id));
        f.addProperty("name", name);
        f.addProperty("food_type", foodType);
        f.addProperty("category_id", categoryId);
        f.addProperty("per_calorie", perCalorie);
        f.addProperty("per_intake", perIntake);
        f.addProperty("health_type", healthType);
        f.addProperty("description", name + "，每" + perIntake + "克含" + perCalorie + "kcal");
        f.addProperty("remote_image", "");
        f.addProperty("local_image", "");
        f.addProperty("user_show_flag", 0);
        f.addProperty("user_account_name", "");
        JsonArray nutritions = new JsonArray();
        JsonObject energy = new JsonObject();
        energy.addProperty("name", "热量");
        energy.addProperty("value", String.valueOf(perCalorie));
        energy.addProperty("unit", "kcal");
        energy.addProperty("health_type", healthType);
        nutritions.add(energy);
        f.add("nutritions", nutritions);
        backend.collection("foods").put(id, f);
        return f;
    }

    /** Puts a sport into the server's sport database; perCalorie is kcal per kg per hour times 60. */
    public static JsonObject addSport(Backend backend, String name, int categoryId, int perCalorie) {
        JsonObject s = new JsonObject();
        String id = backend.newId();
        s.addProperty("sport_id", Long.parseLong(id));
        s.addProperty("name", name);
        s.addProperty("sport_type", 2);
        s.addProperty("category_id", categoryId);
        s.addProperty("per_calorie", perCalorie);
        s.addProperty("per_duration", 60);
        s.addProperty("description", name);
        s.addProperty("remote_image", "");
        s.addProperty("local_image", "");
        s.addProperty("user_show_flag", 0);
        s.addProperty("user_account_name", "");
        backend.collection("sports").put(id, s);
        return s;
    }

    /** A small database: single-food and dish categories, a few foods (with "苹果") and sports. */
    static void seed(Backend backend) {
        String[][] categories = {{"food_categories", "谷薯类", "蔬果类", "肉蛋类"}, {"dish_categories", "家常菜", "汤羹"},
                {"sport_categories", "有氧运动", "无氧运动"}};
        for (String[] c : categories) {
            for (int i = 1; i < c.length; i++) {
                JsonObject o = new JsonObject();
                o.addProperty("category_id", i);
                o.addProperty("name", c[i]);
                o.addProperty("local_image", "");
                o.addProperty("remote_image", "");
                backend.collection(c[0]).put(String.valueOf(i), o);
            }
        }
        addFood(backend, "米饭", 0, 1, 116, 100, 1);
        addFood(backend, "苹果", 0, 2, 52, 100, 1);
        addFood(backend, "菠萝", 0, 2, 41, 100, 1);
        addFood(backend, "香蕉", 0, 2, 91, 100, 1);
        addFood(backend, "鸡蛋", 0, 3, 144, 100, 2);
        addFood(backend, "西红柿炒蛋", 1, 1, 86, 100, 2);
        addSport(backend, "跑步", 1, 600);
        addSport(backend, "游泳", 1, 500);
        addSport(backend, "俯卧撑", 2, 400);
    }

    static void register(Backend backend) {
        seed(backend);
        seedPlans(backend);
        DietRoutes routes = new DietRoutes(backend);
        routes.routes();
        routes.planRoutes();
        routes.diaryRoutes();
        routes.measureTabRoute();
    }

    /** The 21-day plan catalogue: plans (daily calorie gap) and professions (activity coefficient). */
    static void seedPlans(Backend backend) {
        Object[][] plans = {{1, "轻松减脂", "减脂", "每天少摄入300kcal", 300f, 0.5f}, {2, "快速减脂", "减脂", "每天少摄入500kcal", 500f, 0.6f}};
        for (Object[] p : plans) {
            JsonObject o = new JsonObject();
            o.addProperty("id", (Integer) p[0]);
            o.addProperty("name", (String) p[1]);
            o.addProperty("intent", (String) p[2]);
            o.addProperty("description", (String) p[3]);
            o.addProperty("calorie", (Float) p[4]);
            o.addProperty("intake_discrepancy", (Float) p[5]);
            backend.collection("plan_projects").put(String.valueOf(p[0]), o);
        }
        Object[][] professions = {{1, "轻体力劳动", "办公室工作", 1.3f}, {2, "中体力劳动", "学生、司机", 1.5f}};
        for (Object[] p : professions) {
            JsonObject o = new JsonObject();
            o.addProperty("id", (Integer) p[0]);
            o.addProperty("name", (String) p[1]);
            o.addProperty("description", (String) p[2]);
            o.addProperty("coefficient", (Float) p[3]);
            backend.collection("plan_professions").put(String.valueOf(p[0]), o);
        }
    }

    // ---------------------------------------------------------------- 21-day plans

    private JsonObject measurement(JsonObject user, String id) {
        JsonObject m = backend.collection("measurements").get(id);
        if (m == null || !mine(m, user)) throw new Backend.ApiError(40004, "该测量记录不存在 " + id);
        return m;
    }

    private static float num(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsFloat() : 0;
    }

    /** The user's running plan, or null. */
    private JsonObject runningPlan(JsonObject user) {
        for (JsonObject p : backend.list("user_plans")) {
            if (mine(p, user) && p.get("status").getAsInt() == 0) return p;
        }
        return null;
    }

    /** A plan as the plan screens read it: names, start, target weight and its 21 days. */
    private JsonObject planView(JsonObject user, JsonObject plan) {
        JsonObject project = backend.collection("plan_projects").get(plan.get("plan_id").getAsString());
        JsonObject profession = backend.collection("plan_professions").get(plan.get("profession_id").getAsString());
        JsonObject start = measurement(user, plan.get("measurement_id").getAsString());
        float weight = num(start, "weight");
        float standard = weight * 25 * profession.get("coefficient").getAsFloat();
        float gap = project.get("calorie").getAsFloat();
        float share = project.get("intake_discrepancy").getAsFloat();
        JsonObject out = new JsonObject();
        out.addProperty("user_plan_id", plan.get("user_plan_id").getAsLong());
        out.addProperty("plan_start_date", plan.get("start_date").getAsString());
        out.addProperty("plan", project.get("name").getAsString());
        out.addProperty("profession", profession.get("name").getAsString());
        // A kilogram of fat is about 7700 kcal: 21 days of the gap.
        out.addProperty("intent_weight", Math.round((weight - gap * 21 / 7700) * 10) / 10f);
        JsonArray days = new JsonArray();
        Date startDate = parse(plan.get("start_date").getAsString());
        for (int i = 1; i <= 21; i++) {
            Date date = addDays(startDate, i - 1);
            if (date.after(today())) break;
            JsonObject d = new JsonObject();
            d.addProperty("position_of_day", i);
            JsonObject m = dayMeasurement(user, plan, format(date));
            d.addProperty("weight", m == null ? 0 : num(m, "weight"));
            d.addProperty("bodyfat", m == null ? 0 : num(m, "bodyfat"));
            d.addProperty("standard_intake_value", standard);
            d.addProperty("standard_consume_value", 0);
            d.addProperty("expect_intake_value", standard - gap * share);
            d.addProperty("expect_consume_value", gap * (1 - share));
            JsonObject day = day(user, format(date), false);
            d.addProperty("actual_intake_value", day == null ? 0 : total(day, false));
            d.addProperty("actual_consume_value", day == null ? 0 : total(day, true));
            days.add(d);
        }
        out.add("details_step", days);
        return out;
    }

    /** The measurement recorded into the plan for a date (the start measurement on day one). */
    private JsonObject dayMeasurement(JsonObject user, JsonObject plan, String date) {
        JsonObject details = plan.getAsJsonObject("details");
        if (details.has(date)) return measurement(user, details.get(date).getAsString());
        return date.equals(plan.get("start_date").getAsString()) ? measurement(user, plan.get("measurement_id").getAsString()) : null;
    }

    private JsonObject planOf(Backend.Request r) {
        JsonObject user = r.user();
        JsonObject plan = runningPlan(user);
        if (plan == null) throw new Backend.ApiError(40004, "没有进行中的计划");
        return plan;
    }

    private void planRoutes() {
        String p = "twentyone_plans/";
        backend.route(p + "user_plan_start.json", r -> {
            JsonObject user = r.user();
            JsonObject plan = runningPlan(user);
            if (plan != null) return planView(user, plan);
            JsonObject out = new JsonObject();
            out.addProperty("plan_start_date", "");
            out.add("plan", all("plan_projects"));
            out.add("profession", all("plan_professions"));
            JsonArray measurements = new JsonArray();
            for (JsonObject m : backend.list("measurements")) if (mine(m, user)) measurements.add(m.deepCopy());
            out.add("measurements", measurements);
            return out;
        });
        backend.route(p + "user_plan_create.json", r -> {
            JsonObject user = r.user();
            if (runningPlan(user) != null) throw new Backend.ApiError(40003, "已有进行中的计划");
            if (!backend.collection("plan_projects").containsKey(r.required("plan_id"))) throw new Backend.ApiError(40004, "该计划不存在");
            if (!backend.collection("plan_professions").containsKey(r.required("profession_id"))) throw new Backend.ApiError(40004, "该职业不存在");
            measurement(user, r.required("measurement_id"));
            JsonObject plan = new JsonObject();
            String id = backend.newId();
            plan.addProperty("user_plan_id", Long.parseLong(id));
            plan.addProperty("user_id", user.get("id").getAsLong());
            plan.addProperty("plan_id", Integer.parseInt(r.required("plan_id")));
            plan.addProperty("profession_id", Integer.parseInt(r.required("profession_id")));
            plan.addProperty("measurement_id", Long.parseLong(r.required("measurement_id")));
            plan.addProperty("start_date", format(today()));
            plan.addProperty("status", 0);
            plan.add("details", new JsonObject());
            backend.collection("user_plans").put(id, plan);
            JsonObject simple = new JsonObject();
            for (String k : new String[]{"user_id", "plan_id", "profession_id", "measurement_id", "start_date"}) simple.add(k, plan.get(k));
            return named("user_plan", simple);
        });
        backend.route(p + "plan_start.json", r -> {
            JsonObject user = r.user();
            JsonObject plan = planOf(r);
            String date = format(parse(r.param("current_date") != null ? r.param("current_date") : r.required("created_date")));
            JsonObject view = planView(user, plan);
            JsonObject out = new JsonObject();
            // A day without a measurement recorded into the plan offers that day's measurements to choose from.
            JsonObject m = dayMeasurement(user, plan, date);
            if (m == null) {
                JsonArray candidates = new JsonArray();
                for (JsonObject c : backend.list("measurements")) {
                    if (mine(c, user) && c.has("local_updated_at") && c.get("local_updated_at").getAsString().startsWith(date)) candidates.add(c.deepCopy());
                }
                if (candidates.size() > 0) out.add("measurements", candidates);
            }
            JsonArray weights = new JsonArray();
            for (JsonElement e : view.getAsJsonArray("details_step")) {
                JsonObject w = new JsonObject();
                w.add("weight", e.getAsJsonObject().get("weight"));
                weights.add(w);
            }
            out.add("weight", weights);
            JsonObject step = null;
            for (JsonElement e : view.getAsJsonArray("details_step")) {
                if (format(addDays(parse(plan.get("start_date").getAsString()), e.getAsJsonObject().get("position_of_day").getAsInt() - 1)).equals(date)) step = e.getAsJsonObject();
            }
            JsonObject day = day(user, date, true);
            JsonArray details = new JsonArray();
            JsonObject measure = new JsonObject();
            JsonArray range = new JsonArray();
            float weight = m == null ? 0 : num(m, "weight");
            range.add(Math.round(weight * 0.99f));
            range.add(Math.round(weight));
            measure.add("value", range);
            measure.addProperty("content", "测量体重");
            details.add(named("measurement", measure));
            for (int i = 0; i < CODES.length; i++) {
                JsonObject d = new JsonObject();
                int share = i < 6 ? new int[]{30, 5, 35, 5, 25, 0}[i] : (i == 6 ? 100 : 0);
                float expected = step == null ? 0 : (i < 6 ? step.get("expect_intake_value").getAsFloat() : step.get("expect_consume_value").getAsFloat()) * share / 100;
                int actual = 0;
                for (JsonObject rec : records(day, null)) if (CODES[i].equals(rec.get("code").getAsString())) actual += rec.get("calorie").getAsInt();
                d.addProperty("calorie_value", actual);
                d.addProperty("expect_intake_value", Math.round(expected));
                d.addProperty("content", (i < 6 ? "建议摄入" : "建议消耗") + Math.round(expected) + "kcal");
                details.add(named(CODES[i], d));
            }
            out.add("details_list", details);
            out.addProperty("current_weight", weight);
            out.addProperty("food_sport_record_id", day.get("food_sport_record_id").getAsLong());
            out.add("foods", day(user, day).get("foods"));
            return out;
        });
        backend.route(p + "details_create.json", r -> {
            JsonObject user = r.user();
            JsonObject plan = planOf(r);
            measurement(user, r.required("measurement_id"));
            plan.getAsJsonObject("details").addProperty(format(parse(r.required("created_date"))), r.required("measurement_id"));
            return new JsonObject();
        });
        backend.route(p + "user_plan_cancel.json", r -> {
            planOf(r).addProperty("status", 2);
            return new JsonObject();
        });
        backend.route(p + "user_plan_finish.json", r -> {
            JsonObject plan = planOf(r);
            boolean over = !addDays(parse(plan.get("start_date").getAsString()), 20).after(today());
            if (over) plan.addProperty("status", 1);
            JsonObject out = new JsonObject();
            out.addProperty("finish_flag", over ? 1 : 0);
            return out;
        });
        backend.route(p + "user_plan_list.json", r -> {
            JsonObject user = r.user();
            JsonArray list = new JsonArray();
            for (JsonObject plan : backend.list("user_plans")) {
                if (mine(plan, user) && plan.get("status").getAsInt() != 0) list.add(planView(user, plan));
            }
            return named("plan_list", list);
        });
        backend.route(p + "details_step.json", r -> {
            JsonObject user = r.user();
            JsonObject plan = backend.collection("user_plans").get(r.required("user_id"));
            if (plan == null || !mine(plan, user)) throw new Backend.ApiError(40004, "该计划不存在");
            return planView(user, plan);
        });
    }

    /** The Measure tab's cards for the user it names (the account or one of its people): plan, today's records, diary picture. */
    private void measureTabRoute() {
        backend.route("commons/main.json", r -> {
            JsonObject account = r.user();
            String id = r.required("user_id");
            JsonObject user = backend.collection("users").get(id);
            long owner = account.get("id").getAsLong();
            boolean related = backend.list("relations").stream().anyMatch(x -> x.get("owner_id").getAsLong() == owner && id.equals(x.get("user_id").getAsString()));
            if (user == null || (user != account && !related)) throw new Backend.ApiError(40004, "该用户不存在 " + id);
            JsonObject out = new JsonObject();
            JsonObject plan = runningPlan(user);
            out.addProperty("plan_flag", plan == null ? 0 : 1);
            if (plan != null) out.add("plan", measureTabPlan(user, plan));
            out.addProperty("plan_history_flag", backend.list("user_plans").stream().anyMatch(x -> mine(x, user) && x.get("status").getAsInt() != 0) ? 1 : 0);
            JsonObject day = day(user, format(today()), false);
            for (boolean sport : new boolean[]{true, false}) {
                String kind = sport ? "sport_record" : "food_record";
                boolean none = day == null || records(day, sport).isEmpty();
                out.addProperty(kind + "_flag", none ? 0 : 1);
                if (none) continue;
                JsonObject rec = new JsonObject();
                rec.addProperty("record_id", day.get("food_sport_record_id").getAsLong());
                rec.addProperty("total_calorie", total(day, sport));
                out.add(kind, rec);
            }
            // The user's latest diary picture.
            for (JsonObject img : backend.list("diary_images")) {
                JsonObject diary = backend.collection("diaries").get(img.get("diary_id").getAsString());
                if (diary != null && mine(diary, user)) out.addProperty("diary_image_url", img.get("enlarge").getAsString());
            }
            out.addProperty("basic_calorie", basicCalorie(user));
            out.addProperty("consume_calorie", consumeCalorie(user));
            return out;
        });
    }

    /** The running plan as the plan card reads it: its day and stage, start and today's measurement, catalogue figures. */
    private JsonObject measureTabPlan(JsonObject user, JsonObject plan) {
        JsonObject project = backend.collection("plan_projects").get(plan.get("plan_id").getAsString());
        JsonObject start = measurement(user, plan.get("measurement_id").getAsString());
        Date startDate = parse(plan.get("start_date").getAsString());
        int position = 1;
        while (addDays(startDate, position - 1).before(today())) position++;
        // A stage is kept up when every day of the plan before today has its measurement.
        int kept = 1;
        for (int i = 1; i < position && i <= 21; i++) if (dayMeasurement(user, plan, format(addDays(startDate, i - 1))) == null) kept = 0;
        JsonObject out = new JsonObject();
        out.addProperty("user_plan_id", plan.get("user_plan_id").getAsLong());
        out.addProperty("plan_status", plan.get("status").getAsInt());
        out.addProperty("plan_start_date", plan.get("start_date").getAsString());
        out.addProperty("position_of_day", position);
        out.addProperty("current_step", (position - 1) / 7 + 1);
        out.addProperty("current_step_status", kept);
        out.addProperty("start_weight", num(start, "weight"));
        out.addProperty("start_bodyfat", num(start, "bodyfat"));
        JsonObject now = dayMeasurement(user, plan, format(today()));
        if (now != null) {
            out.addProperty("current_weight", num(now, "weight"));
            out.addProperty("current_bodyfat", num(now, "bodyfat"));
        }
        out.add("profession_coefficient", backend.collection("plan_professions").get(plan.get("profession_id").getAsString()).get("coefficient"));
        out.add("calorie", project.get("calorie"));
        out.add("intake_discrepancy", project.get("intake_discrepancy"));
        return out;
    }

    private void routes() {
        String p = "foods_and_sports/";
        // ---- the food and sport database ----
        backend.route(p + "select_food_categories.json", r -> {
            JsonObject out = new JsonObject();
            out.add("single_food", all("food_categories"));
            out.add("cooked_food", all("dish_categories"));
            out.add("collects", collects(r.user(), false, 1));
            return out;
        });
        backend.route(p + "select_sport_categories.json", r -> {
            JsonObject out = new JsonObject();
            out.add("sport", all("sport_categories"));
            out.add("collects", collects(r.user(), true, 1));
            return out;
        });
        backend.route(p + "select_page_single_foods.json", r -> named("foods", catalog(r.user(), "foods", 0, r, null)));
        backend.route(p + "select_page_cooked_foods.json", r -> named("foods", catalog(r.user(), "foods", 1, r, null)));
        backend.route(p + "select_page_sports.json", r -> named("sports", catalog(r.user(), "sports", 2, r, null)));
        backend.route(p + "select_foods.json", r -> named("foods", catalog(r.user(), "foods", -1, r, r.required("content"))));
        backend.route(p + "select_sports.json", r -> named("sports", catalog(r.user(), "sports", -1, r, r.required("content"))));
        backend.route(p + "collect_food.json", r -> toggleCollect(r.user(), "foods", r.required("food_id")));
        backend.route(p + "collect_sport.json", r -> toggleCollect(r.user(), "sports", r.required("sport_id")));
        backend.route(p + "select_food_collects.json", r -> named("collects", collects(r.user(), false, page(r))));
        backend.route(p + "select_sport_collects.json", r -> named("collects", collects(r.user(), true, page(r))));

        // ---- a day's records ----
        backend.route(p + "day_start.json", r -> {
            JsonObject user = r.user();
            Date date = r.param("current_date") == null ? today() : parse(r.param("current_date"));
            if (r.param("direction") != null) date = addDays(date, "1".equals(r.param("direction")) ? 1 : -1);
            if (date.after(today())) date = today();
            return day(user, day(user, format(date), true));
        });
        backend.route(p + "calendar.json", r -> {
            JsonObject user = r.user();
            String month = r.required("current_month");
            JsonArray days = new JsonArray();
            for (JsonObject d : backend.list("diet_days")) {
                if (!mine(d, user) || !d.get("current_date").getAsString().startsWith(month)) continue;
                if (records(d, null).isEmpty()) continue;
                JsonObject o = new JsonObject();
                o.addProperty("current_date", d.get("current_date").getAsString());
                o.addProperty("basic_calorie", basicCalorie(user));
                o.addProperty("total_intake_calorie", total(d, false));
                o.addProperty("total_consume_calorie", total(d, true));
                days.add(o);
            }
            JsonObject out = new JsonObject();
            out.addProperty("datas_length", days.size());
            out.add("month_datas", days);
            return out;
        });
        backend.route(p + "add_food.json", r -> addRecord(r, false));
        backend.route(p + "add_sport.json", r -> addRecord(r, true));
        backend.route(p + "update_food.json", r -> updateRecord(r, false));
        backend.route(p + "update_sport.json", r -> updateRecord(r, true));
        backend.route(p + "delete_food.json", r -> deleteRecords(r.user(), r.required("data_id"), false));
        backend.route(p + "delete_sport.json", r -> deleteRecords(r.user(), r.required("data_id"), true));
        backend.route(p + "delete_multiple_food.json", r -> deleteRecords(r.user(), r.required("ids"), false));
        backend.route(p + "delete_multiple_sport.json", r -> deleteRecords(r.user(), r.required("ids"), true));
        backend.route(p + "manage_food_list.json", r -> manageList(r, false));
        backend.route(p + "manage_sport_list.json", r -> manageList(r, true));
        backend.route(p + "add_multiple_food.json", r -> addMultiple(r, false));
        backend.route(p + "add_multiple_sport.json", r -> addMultiple(r, true));

        // ---- quick-add history ----
        backend.route(p + "get_history_for_food.json", r -> named("history_ary", history(r.user(), false, page(r))));
        backend.route(p + "get_history_for_sport.json", r -> named("history_ary", history(r.user(), true, page(r))));
        backend.route(p + "add_food_history.json", r -> addHistory(r.user(), r.required("food_history_params"), false));
        backend.route(p + "add_sport_history.json", r -> addHistory(r.user(), r.required("sport_history_params"), true));
        backend.route(p + "delete_food_history.json", r -> {
            JsonObject user = r.user();
            List<String> names = List.of(r.required("names").split(","));
            backend.collection("diet_history").values().removeIf(h -> mine(h, user) && names.contains(h.get("name").getAsString()));
            return new JsonObject();
        });

        // ---- user-contributed foods and sports ----
        backend.route(p + "select_food_category.json", r -> named("food_category", all("food_categories")));
        backend.route(p + "select_menu_category.json", r -> named("menu_category", all("dish_categories")));
        backend.route(p + "select_exercise_category.json", r -> named("exercise_category", all("sport_categories")));
        backend.route(p + "upload_food.json", r -> upload(r, 0));
        backend.route(p + "upload_menu.json", r -> upload(r, 1));
        backend.route(p + "upload_sport.json", r -> upload(r, 2));
        backend.route(p + "get_upload_check_status.json", r -> {
            JsonObject user = r.user();
            JsonObject h = backend.collection("diet_history").get(r.required("record_id"));
            if (h == null || !mine(h, user)) throw new Backend.ApiError(40004, "该记录不存在");
            JsonObject out = new JsonObject();
            out.addProperty("check_status", h.get("check_status").getAsInt());
            out.addProperty("upload_flag", h.get("upload_flag").getAsInt());
            return out;
        });
    }

    // ---------------------------------------------------------------- catalogue

    private JsonArray all(String collection) {
        JsonArray out = new JsonArray();
        for (JsonObject o : backend.list(collection)) out.add(o.deepCopy());
        return out;
    }

    private static JsonObject named(String key, JsonElement value) {
        JsonObject out = new JsonObject();
        out.add(key, value);
        return out;
    }

    private static int page(Backend.Request r) {
        String page = r.param("page");
        return page == null || page.isEmpty() ? 1 : Math.max(1, Integer.parseInt(page));
    }

    /** A page of foods (of one food_type, or any with -1) or sports, by category position or by name. */
    private JsonArray catalog(JsonObject user, String collection, int foodType, Backend.Request r, String content) {
        List<JsonObject> hits = new ArrayList<>();
        String category = r.param("category_id");
        for (JsonObject o : backend.list(collection)) {
            if (foodType >= 0 && foodType < 2 && o.get("food_type").getAsInt() != foodType) continue;
            if (content != null && !o.get("name").getAsString().toLowerCase(Locale.ROOT).contains(content.toLowerCase(Locale.ROOT))) continue;
            if (content == null && category != null && !category.equals(o.get("category_id").getAsString())) continue;
            hits.add(o);
        }
        return page(hits, page(r), user, collection);
    }

    private JsonArray page(List<JsonObject> hits, int page, JsonObject user, String collection) {
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * PAGE; i < hits.size() && i < page * PAGE; i++) {
            JsonObject o = hits.get(i).deepCopy();
            o.addProperty("collect_flag", backend.collection("diet_collects").containsKey(collectKey(user, collection, idOf(o))) ? 1 : 0);
            out.add(o);
        }
        return out;
    }

    private static String idOf(JsonObject item) {
        return item.has("sport_id") ? item.get("sport_id").getAsString() : item.get("food_id").getAsString();
    }

    private static String collectKey(JsonObject user, String collection, String id) {
        return user.get("id").getAsString() + "/" + collection + "/" + id;
    }

    private JsonObject toggleCollect(JsonObject user, String collection, String id) {
        if (!backend.collection(collection).containsKey(id)) throw new Backend.ApiError(40004, "该条目不存在 " + id);
        String key = collectKey(user, collection, id);
        JsonObject out = new JsonObject();
        if (backend.collection("diet_collects").remove(key) != null) {
            out.addProperty("collect_flag", 0);
        } else {
            JsonObject c = new JsonObject();
            c.addProperty("user_id", user.get("id").getAsLong());
            c.addProperty("collection", collection);
            c.addProperty("item_id", id);
            backend.collection("diet_collects").put(key, c);
            out.addProperty("collect_flag", 1);
        }
        return out;
    }

    private JsonArray collects(JsonObject user, boolean sports, int page) {
        String collection = sports ? "sports" : "foods";
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject c : backend.list("diet_collects")) {
            if (!mine(c, user) || !collection.equals(c.get("collection").getAsString())) continue;
            JsonObject item = backend.collection(collection).get(c.get("item_id").getAsString());
            if (item != null) hits.add(item);
        }
        return page(hits, page, user, collection);
    }

    // ---------------------------------------------------------------- days and records

    private static boolean mine(JsonObject o, JsonObject user) {
        return o.has("user_id") && o.get("user_id").getAsLong() == user.get("id").getAsLong();
    }

    /** The user's day record of a date (created on first use when create is set). */
    JsonObject day(JsonObject user, String date, boolean create) {
        for (JsonObject d : backend.list("diet_days")) {
            if (mine(d, user) && d.get("current_date").getAsString().equals(date)) return d;
        }
        if (!create) return null;
        JsonObject d = new JsonObject();
        String id = backend.newId();
        d.addProperty("food_sport_record_id", Long.parseLong(id));
        d.addProperty("user_id", user.get("id").getAsLong());
        d.addProperty("current_date", date);
        backend.collection("diet_days").put(id, d);
        return d;
    }

    /** The day a record call names by food_sport_record_id (today's when the app had none yet). */
    private JsonObject dayOf(Backend.Request r, JsonObject user) {
        String id = r.param("food_sport_record_id");
        JsonObject d = id == null || "0".equals(id) ? day(user, format(today()), true) : backend.collection("diet_days").get(id);
        if (d == null || !mine(d, user)) throw new Backend.ApiError(40004, "该日记录不存在 " + id);
        return d;
    }

    private List<JsonObject> records(JsonObject day, Boolean sport) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject rec : backend.list("diet_records")) {
            if (rec.get("food_sport_record_id").getAsLong() != day.get("food_sport_record_id").getAsLong()) continue;
            if (sport == null || rec.get("sport").getAsBoolean() == sport) out.add(rec);
        }
        return out;
    }

    private int total(JsonObject day, boolean sport) {
        int sum = 0;
        for (JsonObject rec : records(day, sport)) sum += rec.get("calorie").getAsInt();
        return sum;
    }

    /** The body weight of the user's latest measurement that has one, else the user's base weight, else 0. */
    private float weight(JsonObject user) {
        float weight = user.has("base_weight") ? user.get("base_weight").getAsFloat() : 0;
        for (JsonObject m : backend.list("measurements")) {
            if (mine(m, user) && m.has("weight") && m.get("weight").getAsFloat() > 0) weight = m.get("weight").getAsFloat();
        }
        return weight;
    }

    /** The day's calorie allowance: the user's own basic_calorie, or 25 kcal per kg of weight, or 1800. */
    private int basicCalorie(JsonObject user) {
        if (user.has("basic_calorie")) return user.get("basic_calorie").getAsInt();
        float weight = weight(user);
        return weight > 0 ? Math.round(weight * 25) : 1800;
    }

    /** The day's sport target: a fifth of the allowance, 5 kcal per kg, half an hour of 跑步 (10 kcal per kg an hour). */
    private int consumeCalorie(JsonObject user) {
        return basicCalorie(user) / 5;
    }

    private JsonObject day(JsonObject user, JsonObject day) {
        JsonObject out = new JsonObject();
        out.addProperty("food_sport_record_id", day.get("food_sport_record_id").getAsLong());
        out.addProperty("basic_calorie", basicCalorie(user));
        out.addProperty("consume_calorie", consumeCalorie(user));
        out.addProperty("total_intake_calorie", total(day, false));
        out.addProperty("total_consume_calorie", total(day, true));
        out.addProperty("weight", weight(user));
        out.addProperty("current_date", day.get("current_date").getAsString());
        String first = day.get("current_date").getAsString();
        for (JsonObject d : backend.list("diet_days")) {
            if (mine(d, user) && d.get("current_date").getAsString().compareTo(first) < 0) first = d.get("current_date").getAsString();
        }
        out.addProperty("first_current_date", first);
        JsonArray foods = new JsonArray();
        for (String code : CODES) {
            JsonArray list = new JsonArray();
            for (JsonObject rec : records(day, null)) {
                if (code.equals(rec.get("code").getAsString())) list.add(recordView(rec));
            }
            foods.add(list);
        }
        out.add("foods", foods);
        return out;
    }

    /** A record as the day list shows it: the catalogue item's fields with the record's own. */
    private JsonObject recordView(JsonObject rec) {
        JsonObject out = new JsonObject();
        String item = rec.has("item_id") ? rec.get("item_id").getAsString() : null;
        JsonObject catalogue = item == null ? null : backend.collection(rec.get("sport").getAsBoolean() ? "sports" : "foods").get(item);
        if (catalogue != null) {
            for (java.util.Map.Entry<String, JsonElement> e : catalogue.entrySet()) out.add(e.getKey(), e.getValue());
            out.addProperty("collect_flag", 0);
        } else {
            // A quick-added record names no catalogue item: the item fields are empty.
            out.addProperty(rec.get("sport").getAsBoolean() ? "sport_id" : "food_id", 0);
            out.addProperty("food_type", rec.get("sport").getAsBoolean() ? 2 : 0);
            out.addProperty("collect_flag", 0);
            out.addProperty("health_type", 0);
            out.addProperty("per_calorie", rec.get("calorie").getAsInt());
            out.addProperty("per_intake", 0);
            out.addProperty("description", "");
            out.addProperty("remote_image", "");
            out.addProperty("local_image", rec.get("image_url").getAsString());
            out.addProperty("user_show_flag", 0);
            out.addProperty("user_account_name", "");
        }
        out.addProperty("name", rec.get("name").getAsString());
        out.addProperty("data_id", rec.get("id").getAsLong());
        out.addProperty("calorie", rec.get("calorie").getAsInt());
        out.addProperty("intake_value", rec.get("intake_value").getAsInt());
        return out;
    }

    private JsonObject newRecord(JsonObject user, JsonObject day, boolean sport, String code, String name, int calorie) {
        JsonObject rec = new JsonObject();
        String id = backend.newId();
        rec.addProperty("id", Long.parseLong(id));
        rec.addProperty("user_id", user.get("id").getAsLong());
        rec.addProperty("food_sport_record_id", day.get("food_sport_record_id").getAsLong());
        rec.addProperty("sport", sport);
        rec.addProperty("code", code);
        rec.addProperty("name", name);
        rec.addProperty("calorie", calorie);
        rec.addProperty("intake_value", 0);
        rec.addProperty("demo", "");
        rec.addProperty("image_url", "");
        backend.collection("diet_records").put(id, rec);
        return rec;
    }

    private static String code(Backend.Request r, boolean sport) {
        String code = r.required("code");
        int i = List.of(CODES).indexOf(code);
        if (i < 0 || (i > 5) != sport) throw new Backend.ApiError(40001, "类别代码错误 " + code);
        return code;
    }

    private static int number(String value) {
        return value == null || value.isEmpty() ? 0 : (int) Math.round(Double.parseDouble(value));
    }

    private JsonObject addRecord(Backend.Request r, boolean sport) {
        JsonObject user = r.user();
        JsonObject day = dayOf(r, user);
        String item = r.param(sport ? "sport_id" : "food_id");
        if (item != null && !backend.collection(sport ? "sports" : "foods").containsKey(item)) throw new Backend.ApiError(40004, "该条目不存在 " + item);
        int value = number(r.param(sport ? "duration_value" : "intake_value"));
        if (sport && value == 0) value = number(r.param("intake_value"));
        if (item != null && value <= 0) throw new Backend.ApiError(40001, "数量必须大于0");
        JsonObject rec = newRecord(user, day, sport, code(r, sport), r.required("name"), number(r.required("calorie")));
        if (item != null) rec.addProperty("item_id", item);
        rec.addProperty("intake_value", value);
        if (r.param("demo") != null) rec.addProperty("demo", r.param("demo"));
        JsonObject out = new JsonObject();
        out.addProperty("data_id", rec.get("id").getAsLong());
        return out;
    }

    private JsonObject record(JsonObject user, String id, boolean sport) {
        JsonObject rec = backend.collection("diet_records").get(id.trim());
        if (rec == null || !mine(rec, user) || rec.get("sport").getAsBoolean() != sport) throw new Backend.ApiError(40004, "该记录不存在 " + id);
        return rec;
    }

    private JsonObject updateRecord(Backend.Request r, boolean sport) {
        JsonObject rec = record(r.user(), r.required("data_id"), sport);
        if (r.param("name") != null) rec.addProperty("name", r.param("name"));
        if (r.param("calorie") != null) rec.addProperty("calorie", number(r.param("calorie")));
        if (r.param("intake_value") != null) rec.addProperty("intake_value", number(r.param("intake_value")));
        if (r.param("duration_value") != null) rec.addProperty("intake_value", number(r.param("duration_value")));
        if (r.param("demo") != null) rec.addProperty("demo", r.param("demo"));
        if (r.param("image_url") != null) rec.addProperty("image_url", r.param("image_url"));
        if (sport && r.param("code") != null) rec.addProperty("code", code(r, true));
        return new JsonObject();
    }

    private JsonObject deleteRecords(JsonObject user, String ids, boolean sport) {
        List<JsonObject> gone = new ArrayList<>();
        for (String id : ids.split(",")) {
            if (!id.trim().isEmpty()) gone.add(record(user, id, sport));
        }
        for (JsonObject rec : gone) backend.collection("diet_records").remove(rec.get("id").getAsString());
        return new JsonObject();
    }

    private JsonObject manageList(Backend.Request r, boolean sport) {
        JsonObject user = r.user();
        JsonObject day = day(user, r.required("current_date"), true);
        JsonArray lists = new JsonArray();
        for (int i = sport ? 6 : 0; i < (sport ? 8 : 6); i++) {
            JsonArray list = new JsonArray();
            for (JsonObject rec : records(day, sport)) {
                if (!CODES[i].equals(rec.get("code").getAsString())) continue;
                JsonObject o = new JsonObject();
                o.addProperty("id", rec.get("id").getAsLong());
                o.addProperty("name", rec.get("name").getAsString());
                o.addProperty("calorie", rec.get("calorie").getAsInt());
                o.addProperty("code", rec.get("code").getAsString());
                o.addProperty("image_url", rec.get("image_url").getAsString());
                if (sport) {
                    o.addProperty("sport_id", rec.has("item_id") ? rec.get("item_id").getAsLong() : 0);
                    o.addProperty("duration_value", String.valueOf(rec.get("intake_value").getAsInt()));
                } else {
                    o.addProperty("food_id", rec.has("item_id") ? rec.get("item_id").getAsLong() : 0);
                    o.addProperty("demo", rec.get("demo").getAsString());
                }
                list.add(o);
            }
            lists.add(list);
        }
        JsonObject out = new JsonObject();
        out.add(sport ? "sport_ary" : "food_ary", lists);
        out.addProperty(sport ? "consume_calorie" : "intake_calorie", total(day, sport));
        return out;
    }

    private JsonObject addMultiple(Backend.Request r, boolean sport) {
        JsonObject user = r.user();
        JsonObject day = dayOf(r, user);
        JsonArray ids = new JsonArray();
        for (JsonElement e : JsonParser.parseString(r.required(sport ? "sport_params" : "food_params")).getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            String code = o.get("code").getAsString();
            if (List.of(CODES).indexOf(code) < 0 || (List.of(CODES).indexOf(code) > 5) != sport) throw new Backend.ApiError(40001, "类别代码错误 " + code);
            JsonObject rec = newRecord(user, day, sport, code, o.get("name").getAsString(), o.get("calorie").getAsInt());
            if (o.has("image_url") && !o.get("image_url").isJsonNull()) rec.addProperty("image_url", o.get("image_url").getAsString());
            if (o.has("duration_value")) rec.addProperty("intake_value", number(o.get("duration_value").getAsString()));
            ids.add(rec.get("id").getAsLong());
        }
        JsonObject out = new JsonObject();
        out.add("data_id_ary", ids);
        return out;
    }

    // ---------------------------------------------------------------- quick-add history and uploads

    private JsonArray history(JsonObject user, boolean sport, int page) {
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject h : backend.list("diet_history")) {
            if (mine(h, user) && h.get("sport").getAsBoolean() == sport) hits.add(h);
        }
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * PAGE; i < hits.size() && i < page * PAGE; i++) {
            JsonObject h = hits.get(i);
            JsonObject o = new JsonObject();
            for (String k : new String[]{"id", "name", "calorie", "upload_flag", "check_status"}) o.add(k, h.get(k));
            if (h.has("food_id")) o.add("food_id", h.get("food_id"));
            // The app's parser takes a missing food_type for a sport (2).
            if (!sport) o.addProperty("food_type", h.has("food_type") ? h.get("food_type").getAsInt() : 0);
            out.add(o);
        }
        return out;
    }

    private JsonObject addHistory(JsonObject user, String params, boolean sport) {
        JsonArray ids = new JsonArray();
        for (JsonElement e : JsonParser.parseString(params).getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            JsonObject h = o.has("id") ? backend.collection("diet_history").get(o.get("id").getAsString()) : null;
            if (h != null && !mine(h, user)) throw new Backend.ApiError(40004, "该历史记录不存在");
            if (h == null) {
                h = new JsonObject();
                String id = backend.newId();
                h.addProperty("id", Long.parseLong(id));
                h.addProperty("user_id", user.get("id").getAsLong());
                h.addProperty("sport", sport);
                h.addProperty("upload_flag", 0);
                h.addProperty("check_status", 0);
                backend.collection("diet_history").put(id, h);
            }
            h.addProperty("name", o.get("name").getAsString());
            h.addProperty("calorie", o.get("calorie").getAsInt());
            ids.add(h.get("id").getAsLong());
        }
        JsonObject out = new JsonObject();
        out.add("data_id_ary", ids);
        return out;
    }

    /** A user's own food, dish or sport sent for review: kept as a history entry marked uploaded. */
    private JsonObject upload(Backend.Request r, int type) {
        JsonObject user = r.user();
        JsonObject h = null;
        String id = r.param(type == 2 ? "sport_history_id" : "food_history_id");
        if (id != null) h = backend.collection("diet_history").get(id);
        if (h != null && !mine(h, user)) throw new Backend.ApiError(40004, "该历史记录不存在");
        if (h == null) {
            h = new JsonObject();
            id = backend.newId();
            h.addProperty("id", Long.parseLong(id));
            h.addProperty("user_id", user.get("id").getAsLong());
            h.addProperty("sport", type == 2);
            backend.collection("diet_history").put(id, h);
        }
        h.addProperty("name", r.required("name"));
        h.addProperty("calorie", number(r.param(r.param("calorie") != null ? "calorie" : "per_calorie")));
        h.addProperty("upload_flag", 1);
        h.addProperty("check_status", 0);
        h.addProperty("upload_type", type);
        if (type < 2) h.addProperty("food_type", type);
        JsonObject fields = new JsonObject();
        for (java.util.Map.Entry<String, String> e : r.params.entrySet()) {
            if (!e.getKey().equals("terminal_user_session_key")) fields.addProperty(e.getKey(), e.getValue());
        }
        h.add("uploaded", fields);
        JsonObject out = new JsonObject();
        out.addProperty("record_id", h.get("id").getAsLong());
        return out;
    }

    // ---------------------------------------------------------------- mood diaries

    private JsonObject diaryView(JsonObject d) {
        JsonObject out = d.deepCopy();
        JsonArray images = new JsonArray();
        for (JsonObject img : backend.list("diary_images")) {
            if (img.get("diary_id").getAsLong() == d.get("diary_id").getAsLong()) images.add(img.deepCopy());
        }
        out.addProperty("img_flag", images.size() > 0 ? 1 : 0);
        out.add("diary_image", images);
        return out;
    }

    /** Saves the diaries of a q_niu_create/q_niu_update "json" body; images are the upload keys the app sends. */
    private JsonObject saveDiaries(Backend.Request r, boolean update) {
        JsonObject user = r.user();
        JsonArray ids = new JsonArray();
        for (JsonElement e : JsonParser.parseString(r.required("json")).getAsJsonObject().getAsJsonArray("diaries")) {
            JsonObject sent = e.getAsJsonObject();
            JsonObject d;
            if (update) {
                d = backend.collection("diaries").get(sent.get("diary_id").getAsString());
                if (d == null || !mine(d, user)) throw new Backend.ApiError(40004, "该日记不存在");
            } else {
                d = new JsonObject();
                String id = backend.newId();
                d.addProperty("diary_id", Long.parseLong(id));
                d.addProperty("user_id", user.get("id").getAsLong());
                backend.collection("diaries").put(id, d);
            }
            for (String k : new String[]{"measurement_id", "weather_type", "mood_type", "local_created_at", "content"}) {
                if (sent.has(k) && !sent.get(k).isJsonNull()) d.add(k, sent.get(k));
            }
            JsonArray imageIds = new JsonArray();
            if (sent.has("diary_image")) {
                for (JsonElement i : sent.getAsJsonArray("diary_image")) {
                    JsonObject img = i.getAsJsonObject();
                    if (img.has("diary_image_id")) {
                        JsonObject gone = backend.collection("diary_images").get(img.get("diary_image_id").getAsString());
                        if (gone == null || gone.get("diary_id").getAsLong() != d.get("diary_id").getAsLong()) throw new Backend.ApiError(40004, "该图片不存在");
                        backend.collection("diary_images").remove(img.get("diary_image_id").getAsString());
                        continue;
                    }
                    JsonObject saved = new JsonObject();
                    String id = backend.newId();
                    saved.addProperty("diary_image_id", Long.parseLong(id));
                    saved.addProperty("diary_id", d.get("diary_id").getAsLong());
                    // The list answers the picture's full address on the upload host, as the other routes do.
                    saved.addProperty("enlarge", DiscoveryRoutes.fileUrl(backend, img.get("file_name").getAsString()));
                    saved.addProperty("thumb", DiscoveryRoutes.fileUrl(backend, img.get("file_name").getAsString()));
                    backend.collection("diary_images").put(id, saved);
                    imageIds.add(Long.parseLong(id));
                }
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("diary_id", d.get("diary_id").getAsLong());
            entry.add("diary_image_ids", imageIds);
            ids.add(entry);
        }
        return named("diary_ids", ids);
    }

    private void diaryRoutes() {
        String p = "diaries/";
        backend.route(p + "q_niu_list.json", r -> {
            JsonObject user = r.user();
            JsonArray list = new JsonArray();
            for (JsonObject d : backend.list("diaries")) if (mine(d, user)) list.add(diaryView(d));
            return named("diaries", list);
        });
        backend.route(p + "q_niu_create.json", r -> saveDiaries(r, false));
        backend.route(p + "q_niu_update.json", r -> saveDiaries(r, true));
        backend.route(p + "q_niu_delete.json", r -> {
            JsonObject user = r.user();
            JsonObject d = backend.collection("diaries").get(r.required("diary_id"));
            if (d == null || !mine(d, user)) throw new Backend.ApiError(40004, "该日记不存在");
            backend.collection("diaries").remove(r.required("diary_id"));
            backend.collection("diary_images").values().removeIf(i -> i.get("diary_id").getAsLong() == d.get("diary_id").getAsLong());
            return new JsonObject();
        });
        backend.route(p + "q_niu_share.json", r -> {
            JsonObject user = r.user();
            JsonObject share = new JsonObject();
            for (java.util.Map.Entry<String, String> e : r.params.entrySet()) {
                if (!e.getKey().equals("terminal_user_session_key")) share.addProperty(e.getKey(), e.getValue());
            }
            share.addProperty("sharer_id", user.get("id").getAsLong());
            backend.collection("diary_shares").put(backend.newId(), share);
            return new JsonObject();
        });
    }

    // ---------------------------------------------------------------- dates

    static Date today() {
        return parse(format(new Date()));
    }

    static String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(date);
    }

    static Date parse(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).parse(date.length() > 10 ? date.substring(0, 10) : date);
        } catch (java.text.ParseException e) {
            throw new Backend.ApiError(40001, "日期错误 " + date);
        }
    }

    static Date addDays(Date date, int days) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTime();
    }
}
