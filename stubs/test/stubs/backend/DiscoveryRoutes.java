/*
 * Stand-in for the app's own backend, discovery area: topics (feed, lists, detail, publish, likes,
 * collects, replies, deletes, reports, admin flags, a circle's hot tags), circles (create, edit, search, join/exit
 * requests and their handling, members, the ranking of race.json, invitations, the shake game), the
 * banners of the discovery feed, the upload token and
 * the image upload (the stand-in for the Qiniu upload host the app's ImageUploader posts to, which also serves the
 * uploaded files at the token's host_url + key).
 * Everything the app sends is kept in the backend's collections and answered from there.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class DiscoveryRoutes {

    /** The path (outside /api/v5/) that the upload stand-in listens on. */
    public static final String UPLOAD_PATH = "/qiniu/upload/";
    public static final String FILES_PATH = "/files/";
    private static final int NOT_FOUND = 40400;
    private static final int FORBIDDEN = 40300;
    private static final int PAGE = 20;
    /** How long a shake waits for others' shakes to match (shake_start.json). */
    private static final long SHAKE_WINDOW_MS = 60_000;
    /** A tag in a topic's text, as the app's TopicUtils.tagRegex finds it. */
    private static final java.util.regex.Pattern TAG = java.util.regex.Pattern.compile("#([^#|.]+)#");

    private final Backend backend;
    private static long lastTick;

    private DiscoveryRoutes(Backend backend) {
        this.backend = backend;
    }

    static void register(Backend backend) {
        new DiscoveryRoutes(backend).routes();
    }

    /** A banner of the discovery feed, as the server's operators put one up (for tests and the start). */
    public static JsonObject addBanner(Backend backend, String title, String imageUrl, String linkType, String linkUrl, String linkCode) {
        JsonObject b = new JsonObject();
        b.addProperty("title", title);
        b.addProperty("file_url", imageUrl);
        b.addProperty("link_type", linkType);
        b.addProperty("link_url", linkUrl);
        b.addProperty("link_code", linkCode);
        backend.collection("banners").put(backend.newId(), b);
        return b;
    }

    /** A circle a user owns, as if made on another phone (for tests and the start); returns its record. */
    public static JsonObject addCircle(Backend backend, long ownerId, String name, int purview) {
        return new DiscoveryRoutes(backend).newCircle(ownerId, name, "", "", "", purview);
    }

    /** A topic a user posted, as if from another phone (for tests and the start); returns its record. */
    public static JsonObject addTopic(Backend backend, long userId, long clubId, String content) {
        DiscoveryRoutes routes = new DiscoveryRoutes(backend);
        JsonObject t = routes.newTopic(userId, clubId, content, new JsonArray());
        return t;
    }

    /** A user who joined a circle from another phone (for tests and the start). */
    public static void addMember(Backend backend, long clubId, long userId) {
        JsonObject m = new JsonObject();
        m.addProperty("club_id", clubId);
        m.addProperty("user_id", userId);
        m.addProperty("status", 4);
        m.addProperty("manage_flag", 0);
        backend.collection("circle_members").put(backend.newId(), m);
    }

    /** A member shakes the phone in a circle's shake game, now (for tests and the start; shake_start.json keeps the app's). */
    public static void addShake(Backend backend, long userId, long clubId) {
        JsonObject s = new JsonObject();
        s.addProperty("club_id", clubId);
        s.addProperty("user_id", userId);
        s.addProperty("time", System.currentTimeMillis());
        backend.collection("shakes").put(backend.newId(), s);
    }

    JsonObject newCircle(long ownerId, String name, String description, String avatar, String backImages, int purview) {
        JsonObject c = new JsonObject();
        long id = Long.parseLong(backend.newId());
        c.addProperty("club_id", id);
        c.addProperty("club_name", name);
        c.addProperty("description", description);
        c.addProperty("avatar", avatar);
        c.addProperty("back_images", backImages);
        c.addProperty("club_purview", purview);
        c.addProperty("club_type", 0);
        c.addProperty("club_code", "C" + id);
        c.addProperty("chat_group_code", "g" + id);
        c.addProperty("owner_id", ownerId);
        c.addProperty("created_at", now());
        backend.collection("circles").put(String.valueOf(id), c);
        JsonObject m = new JsonObject();
        m.addProperty("club_id", id);
        m.addProperty("user_id", ownerId);
        m.addProperty("status", 4);
        m.addProperty("manage_flag", 1);
        backend.collection("circle_members").put(backend.newId(), m);
        return c;
    }

    JsonObject newTopic(long userId, long clubId, String content, JsonArray images) {
        JsonObject t = new JsonObject();
        long id = Long.parseLong(backend.newId());
        t.addProperty("topic_id", id);
        t.addProperty("user_id", userId);
        t.addProperty("club_id", clubId);
        t.addProperty("content", content);
        t.add("img_list", images);
        t.add("likes", new JsonArray());
        t.add("collects", new JsonArray());
        String now = now();
        t.addProperty("created_at", now);
        t.addProperty("updated_at", now);
        t.addProperty("tick", tick());
        backend.collection("topics").put(String.valueOf(id), t);
        return t;
    }

    private void routes() {
        Backend b = backend;
        // ---- upload ----
        b.route("commons/get_upload_token.json", r -> {
            JsonObject token = new JsonObject();
            String value = "up-" + r.required("upload_type") + "-" + backend.newId();
            backend.collection("upload_tokens").put(value, new JsonObject());
            token.addProperty("upload_token", value);
            token.addProperty("host_url", fileUrl(backend, ""));
            return token;
        });
        b.rawRoute(UPLOAD_PATH, this::upload);

        // ---- topics ----
        b.route("topics/main.json", r -> {
            JsonObject viewer = r.user();
            JsonObject result = new JsonObject();
            JsonArray banners = new JsonArray();
            if (r.param("last_update_time") == null) for (JsonObject banner : backend.list("banners")) banners.add(banner);
            result.add("ad_url", banners);
            List<JsonObject> topics = topics(t -> visible(viewer, t) && (r.param("club_tag") == null || r.param("club_tag").isEmpty()
                    || r.param("club_tag").equals(str(circleOf(t), "club_tag"))));
            result.add("topic_list", page(viewer, topics, r.param("last_update_time")));
            return result;
        });
        b.route("topics/list.json", this::topicList);
        b.route("topics/detail.json", r -> {
            JsonObject viewer = r.user();
            JsonObject t = topic(r.required("topic_id"));
            return topicView(viewer, t, true);
        });
        b.route("healths/topic_save.json", r -> {
            JsonObject viewer = r.user();
            long clubId = num(r.param("club_id"));
            if (clubId != 0) {
                JsonObject circle = circle(String.valueOf(clubId));
                if (memberStatus(circle, id(viewer)) != 4) throw new Backend.ApiError(FORBIDDEN, "加入圈子后才能发表话题");
            }
            String content = r.param("content") == null ? "" : r.param("content");
            if (content.trim().isEmpty() && (r.param("img_list") == null || r.param("img_list").isEmpty())) {
                throw new Backend.ApiError(40001, "话题内容不能为空");
            }
            JsonArray images = new JsonArray();
            if (r.param("img_list") != null) {
                for (String url : r.param("img_list").split(",")) {
                    if (url.trim().isEmpty()) continue;
                    images.add(image(url.trim().startsWith("http") ? url.trim() : "http://127.0.0.1:" + backend.port() + FILES_PATH + url.trim()));
                }
            }
            JsonObject t = newTopic(id(viewer), clubId, content, images);
            UserRoutes.credit(backend, id(viewer), UserRoutes.TOPIC_TASK);
            t.addProperty("topic_type", num(r.param("topic_type")));
            t.addProperty("measurement_id", num(r.param("associate_id")));
            t.add("reminded", ids(r.param("user_list")));
            return topicView(viewer, t, false);
        });
        // A circle's hot tags: the #tag# of its topics' texts (where the publish screen puts a chosen one), most used
        // first, 20 to a page. Page 1 starts with the blank tag, which the chooser shows as "##": the publish screen puts
        // the cursor between its hashes for a new tag to be typed (so the first tag of all can be made).
        b.route("healths/club_hot_tag.json", r -> {
            JsonObject viewer = r.user();
            long clubId = num(r.param("club_id"));
            java.util.Map<String, Integer> uses = new java.util.LinkedHashMap<>();
            for (JsonObject t : topics(t -> visible(viewer, t) && (clubId == 0 || lng(t, "club_id") == clubId))) {
                java.util.regex.Matcher m = TAG.matcher(str(t, "content"));
                while (m.find()) uses.merge(m.group(1), 1, Integer::sum);
            }
            List<String> tags = new ArrayList<>(uses.keySet());
            tags.sort(Comparator.comparing(uses::get).reversed());
            tags.add(0, "");
            int page = (int) Math.max(1, num(r.param("page")));
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * PAGE; i < Math.min(tags.size(), page * PAGE); i++) list.add(tags.get(i));
            JsonObject result = new JsonObject();
            result.add("hot_tag_list", list);
            return result;
        });
        b.route("healths/topic_like.json", r -> {
            JsonObject viewer = r.user();
            JsonObject t = topic(r.required("topic_id"));
            JsonArray likes = t.getAsJsonArray("likes");
            remove(likes, id(viewer));
            if ("1".equals(r.required("request_flag"))) likes.add(id(viewer));
            return new JsonObject();
        });
        b.route("healths/topic_collect.json", r -> {
            JsonObject viewer = r.user();
            JsonObject t = topic(r.required("topic_id"));
            JsonArray collects = t.getAsJsonArray("collects");
            remove(collects, id(viewer));
            if ("1".equals(r.required("request_flag"))) collects.add(id(viewer));
            return new JsonObject();
        });
        b.route("topics/like_list.json", r -> {
            r.user();
            JsonObject t = topic(r.required("topic_id"));
            JsonObject result = new JsonObject();
            JsonArray list = new JsonArray();
            for (JsonElement e : t.getAsJsonArray("likes")) list.add(userInfo(e.getAsLong()));
            result.add("like_list", list);
            return result;
        });
        b.route("healths/re_topic_save.json", r -> {
            JsonObject viewer = r.user();
            JsonObject t = topic(r.required("topic_id"));
            String content = r.param("content") == null ? "" : r.param("content");
            if (content.trim().isEmpty()) throw new Backend.ApiError(40001, "回复内容不能为空");
            JsonObject reply = new JsonObject();
            long id = Long.parseLong(backend.newId());
            reply.addProperty("id", id);
            reply.addProperty("topic_id", lng(t, "topic_id"));
            reply.addProperty("from_id", id(viewer));
            reply.addProperty("to_id", num(r.param("topic_to")));
            reply.addProperty("re_id", num(r.param("re_id")));
            reply.addProperty("re_id_second", num(r.param("re_id_second")));
            reply.addProperty("content", content);
            JsonArray images = new JsonArray();
            if (r.param("img_list") != null && !r.param("img_list").isEmpty()) images.add(image(r.param("img_list")));
            reply.add("img_list", images);
            reply.addProperty("created_at", now());
            backend.collection("topic_replies").put(String.valueOf(id), reply);
            return replyView(reply);
        });
        b.route("topic_res/del.json", r -> {
            JsonObject viewer = r.user();
            JsonObject t = topic(r.required("topic_id"));
            JsonObject reply = backend.collection("topic_replies").get(r.required("re_id"));
            if (reply == null || lng(reply, "topic_id") != lng(t, "topic_id")) throw new Backend.ApiError(NOT_FOUND, "该评论不存在");
            if (lng(reply, "from_id") != id(viewer) && lng(t, "user_id") != id(viewer)) throw new Backend.ApiError(FORBIDDEN, "没有权限");
            backend.collection("topic_replies").remove(r.required("re_id"));
            return new JsonObject();
        });
        b.route("healths/topic_del.json", r -> {
            JsonObject viewer = r.user();
            JsonObject t = topic(r.required("topic_id"));
            JsonObject circle = circleOf(t);
            boolean manager = circle != null && manageFlag(circle, id(viewer)) == 1;
            if (lng(t, "user_id") != id(viewer) && !manager && integer(viewer, "role_type") != 3) {
                throw new Backend.ApiError(FORBIDDEN, "没有权限");
            }
            backend.collection("topics").remove(r.required("topic_id"));
            backend.collection("topic_replies").values().removeIf(x -> lng(x, "topic_id") == lng(t, "topic_id"));
            return new JsonObject();
        });
        b.route("topics/report.json", r -> {
            JsonObject viewer = r.user();
            topic(r.required("topic_id"));
            JsonObject report = new JsonObject();
            report.addProperty("topic_id", num(r.required("topic_id")));
            report.addProperty("user_id", id(viewer));
            backend.collection("topic_reports").put(backend.newId(), report);
            return new JsonObject();
        });
        b.route("topics/topic_manage.json", r -> {
            JsonObject viewer = r.user();
            JsonObject t = topic(r.required("topic_id"));
            // The app offers these to operators (role 3) and to the managers of the topic's circle.
            JsonObject managed = circleOf(t);
            if (integer(viewer, "role_type") != 3 && (managed == null || manageFlag(managed, id(viewer)) != 1)) {
                throw new Backend.ApiError(FORBIDDEN, "没有权限");
            }
            if (r.param("top_flag") != null) t.addProperty("top", num(r.param("top_flag")));
            if (r.param("hot_flag") != null) t.addProperty("hot", num(r.param("hot_flag")));
            if (r.param("essence_flag") != null) t.addProperty("essence", num(r.param("essence_flag")));
            if (r.param("recommend_flag") != null) t.addProperty("recommend", num(r.param("recommend_flag")));
            return new JsonObject();
        });

        // ---- circles ----
        b.route("clubs/main.json", r -> {
            JsonObject viewer = r.user();
            JsonObject result = new JsonObject();
            int page = (int) Math.max(1, num(r.param("page")));
            JsonArray bbs = new JsonArray();
            JsonArray mine = new JsonArray();
            if (page == 1) {
                for (JsonObject c : backend.list("circles")) {
                    if (integer(c, "club_type") == 2) bbs.add(circleView(viewer, c));
                    else if (memberStatus(c, id(viewer)) == 4) mine.add(circleView(viewer, c));
                }
            }
            result.add("my_bbs", bbs);
            result.add("my_club", mine);
            List<JsonObject> topics = topics(t -> {
                JsonObject c = circleOf(t);
                return c != null && memberStatus(c, id(viewer)) == 4;
            });
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * PAGE; i < Math.min(topics.size(), page * PAGE); i++) list.add(topicView(viewer, topics.get(i), false));
            result.add("my_topic", list);
            return result;
        });
        b.route("healths/user_club_create.json", r -> {
            JsonObject viewer = r.user();
            String name = r.required("club_name").trim();
            if (name.isEmpty()) throw new Backend.ApiError(40001, "圈子名称不能为空");
            for (JsonObject c : backend.list("circles")) {
                if (name.equals(str(c, "club_name"))) throw new Backend.ApiError(40900, "该圈子名称已存在");
            }
            JsonObject c = newCircle(id(viewer), name, r.param("description") == null ? "" : r.param("description"),
                    r.param("avatar") == null ? "" : r.param("avatar"), r.param("back_images") == null ? "" : r.param("back_images"),
                    (int) Math.max(1, num(r.param("club_purview"))));
            return circleView(viewer, c);
        });
        b.route("healths/user_club_edit.json", r -> {
            JsonObject viewer = r.user();
            JsonObject c = circle(r.required("club_id"));
            if (manageFlag(c, id(viewer)) != 1) throw new Backend.ApiError(FORBIDDEN, "没有权限");
            for (String key : new String[]{"avatar", "club_name", "description", "back_images", "contact", "address", "tel"}) {
                // An empty avatar or background means no new upload: the old one stays; "del" drops the background.
                if (r.param(key) != null && !(r.param(key).isEmpty() && (key.equals("avatar") || key.equals("back_images")))) {
                    c.addProperty(key, "del".equals(r.param(key)) && key.equals("back_images") ? "" : r.param(key));
                }
            }
            if (r.param("club_purview") != null) c.addProperty("club_purview", num(r.param("club_purview")));
            if (r.param("img_list") != null) {
                JsonArray images = new JsonArray();
                for (String url : r.param("img_list").split(",")) if (!url.trim().isEmpty()) images.add(image(url.trim()));
                c.add("img_list", images);
            }
            return new JsonObject();
        });
        b.route("healths/user_club_del.json", r -> {
            JsonObject viewer = r.user();
            JsonObject c = circle(r.required("club_id"));
            if (lng(c, "owner_id") != id(viewer)) throw new Backend.ApiError(FORBIDDEN, "没有权限");
            backend.collection("circles").remove(r.required("club_id"));
            backend.collection("circle_members").values().removeIf(m -> lng(m, "club_id") == lng(c, "club_id"));
            return new JsonObject();
        });
        b.route("clubs/club_list.json", r -> {
            JsonObject viewer = r.user();
            JsonArray recommend = new JsonArray();
            JsonArray found = new JsonArray();
            String key = r.param("key");
            for (JsonObject c : backend.list("circles")) {
                if (integer(c, "club_type") == 2) continue;
                if (memberStatus(c, id(viewer)) != 4) recommend.add(circleView(viewer, c));
                if ("search".equals(r.param("request_flag")) && key != null && !key.trim().isEmpty()
                        && (str(c, "club_name").contains(key.trim()) || str(c, "club_code").equalsIgnoreCase(key.trim()))) {
                    found.add(circleView(viewer, c));
                }
            }
            JsonObject result = new JsonObject();
            result.add("recommend_club_ary", recommend);
            if ("search".equals(r.param("request_flag"))) result.add("club_ary", found);
            return result;
        });
        b.route("healths/club_detail.json", r -> {
            JsonObject viewer = r.user();
            JsonObject c = null;
            if (num(r.param("club_id")) != 0) c = circle(r.param("club_id"));
            else if (r.param("club_code") != null) {
                for (JsonObject x : backend.list("circles")) if (r.param("club_code").equalsIgnoreCase(str(x, "club_code"))) c = x;
            }
            if (c == null) throw new Backend.ApiError(NOT_FOUND, "该圈子不存在");
            return circleView(viewer, c);
        });
        b.route("healths/club_join_premise.json", r -> {
            r.user();
            circle(r.required("club_id"));
            JsonArray purview = new JsonArray();
            String[][] items = {{"my_info", "个人资料"}, {"my_measuring", "查看测量数据"}, {"topic_measuring", "自动发布测量数据"}, {"measurement_show_flag", "不显示测量数据话题"}};
            for (String[] item : items) {
                JsonObject p = new JsonObject();
                p.addProperty("flag", item[0]);
                p.addProperty("name", item[1]);
                p.addProperty("value", 1);
                p.addProperty("select_flag", 0);
                purview.add(p);
            }
            JsonObject result = new JsonObject();
            result.add("user_purview", purview);
            return result;
        });
        b.route("healths/club_join_exit_save.json", r -> {
            JsonObject viewer = r.user();
            JsonObject c = circle(r.required("club_id"));
            JsonObject m = membership(c, id(viewer));
            if ("1".equals(r.required("request_flag"))) {
                if (m != null && integer(m, "status") == 4) throw new Backend.ApiError(40900, "您已加入该圈子");
                if (m != null && integer(m, "status") == 2) throw new Backend.ApiError(40900, "您已申请加入了，请等待审核");
                int purview = integer(c, "club_purview");
                if (purview != 1 && purview != 2) throw new Backend.ApiError(FORBIDDEN, "该圈子不允许加入");
                m = new JsonObject();
                m.addProperty("club_id", lng(c, "club_id"));
                m.addProperty("user_id", id(viewer));
                m.addProperty("manage_flag", 0);
                m.addProperty("status", purview == 1 ? 4 : 2);
                for (String key : new String[]{"my_info", "my_measuring", "measurement_show_flag", "topic_measuring", "my_topic"}) {
                    m.addProperty(key, num(r.param(key)));
                }
                backend.collection("circle_members").put(backend.newId(), m);
                if (purview == 2) {
                    JsonObject n = UserRoutes.notice(backend, lng(c, "owner_id"), id(viewer), "users", "club_request",
                            str(viewer, "account_name") + " 申请加入 " + str(c, "club_name"), lng(c, "club_id"), 1);
                    n.addProperty("club_name", str(c, "club_name"));
                }
            } else {
                if (m == null) throw new Backend.ApiError(NOT_FOUND, "您不在该圈子中");
                if (lng(c, "owner_id") == id(viewer)) throw new Backend.ApiError(FORBIDDEN, "圈主不能退出圈子");
                backend.collection("circle_members").values().remove(m);
            }
            return new JsonObject();
        });
        // ---- a member's own permissions in a circle: purview_change with request_flag "club" ----
        Backend.Route friendPurview = b.routeFor("healths/purview_change.json");
        b.route("healths/purview_change.json", r -> {
            if (!"club".equals(r.param("request_flag"))) return friendPurview.handle(r);
            JsonObject viewer = r.user();
            JsonObject m = membership(circle(r.required("club_id")), id(viewer));
            if (m == null || integer(m, "status") != 4) throw new Backend.ApiError(NOT_FOUND, "您不在该圈子中");
            for (String key : new String[]{"my_info", "my_measuring", "topic_measuring", "measurement_show_flag"}) {
                if (r.param(key) != null) m.addProperty(key, num(r.param(key)));
            }
            return new JsonObject();
        });
        b.route("healths/club_check.json", r -> {
            JsonObject viewer = r.user();
            JsonObject n = backend.collection("notices").get(r.required("id"));
            if (n == null || lng(n, "user_id") != id(viewer)) throw new Backend.ApiError(NOT_FOUND, "该消息不存在");
            JsonObject c = circle(String.valueOf(lng(n, "relation_id")));
            if (manageFlag(c, id(viewer)) != 1) throw new Backend.ApiError(FORBIDDEN, "没有权限");
            JsonObject m = membership(c, num(r.required("user_id")));
            if (m == null || integer(m, "status") != 2) throw new Backend.ApiError(40900, "该申请已处理");
            if ("1".equals(r.required("request_flag"))) m.addProperty("status", 4);
            else backend.collection("circle_members").values().remove(m);
            n.addProperty("finish_operate_flag", 1);
            return new JsonObject();
        });
        // ---- a circle's ranking, its members and inviting friends into it ----
        b.route("healths/race.json", r -> {
            JsonObject viewer = r.user();
            JsonObject c = circle(r.required("club_id"));
            String flag = r.required("request_flag");
            // Members with something to rank (score: of the asked gender), highest first; equal values share a place.
            List<JsonObject> ranked = new ArrayList<>();
            for (JsonObject m : members(c, 4)) {
                JsonObject o = userInfo(lng(m, "user_id"));
                if ("score".equals(flag) && integer(o, "gender") != num(r.required("gender"))) continue;
                float value = raceValue(flag, c, lng(m, "user_id"));
                if (value <= 0) continue;
                o.addProperty("value", value);
                ranked.add(o);
            }
            ranked.sort(Comparator.comparingDouble((JsonObject o) -> -o.get("value").getAsFloat()));
            JsonObject my = new JsonObject();
            my.addProperty("ranking", 0);
            my.addProperty("value", 0);
            JsonArray top = new JsonArray();
            for (int i = 0; i < ranked.size(); i++) {
                JsonObject o = ranked.get(i);
                boolean tie = i > 0 && ranked.get(i - 1).get("value").getAsFloat() == o.get("value").getAsFloat();
                o.addProperty("ranking", tie ? integer(ranked.get(i - 1), "ranking") : i + 1);
                o.addProperty("i_flag", lng(o, "user_id") == id(viewer) ? 1 : 0);
                if (lng(o, "user_id") == id(viewer)) {
                    my.add("ranking", o.get("ranking"));
                    my.add("value", o.get("value"));
                }
                top.add(o);
            }
            JsonObject result = new JsonObject();
            result.add("my", my);
            result.add("top_list", top);
            return result;
        });
        b.route("healths/user_club_member.json", r -> {
            r.user();
            JsonObject c = circle(r.required("club_id"));
            JsonArray list = new JsonArray();
            for (JsonObject m : members(c, 4)) {
                JsonObject o = userInfo(lng(m, "user_id"));
                JsonObject u = backend.collection("users").get(String.valueOf(lng(m, "user_id")));
                o.addProperty("manage_flag", integer(m, "manage_flag"));
                o.addProperty("sign", str(u, "sign"));
                o.addProperty("username_im", str(u, "username_im"));
                list.add(o);
            }
            JsonObject result = new JsonObject();
            result.add("club_user_list", list);
            return result;
        });
        b.route("healths/user_club_member_del.json", r -> {
            JsonObject viewer = r.user();
            JsonObject c = circle(r.required("club_id"));
            if (manageFlag(c, id(viewer)) != 1) throw new Backend.ApiError(FORBIDDEN, "没有权限");
            JsonObject m = membership(c, num(r.required("view_id")));
            if (m == null || integer(m, "status") != 4) throw new Backend.ApiError(NOT_FOUND, "该成员不在圈子中");
            if (lng(c, "owner_id") == lng(m, "user_id")) throw new Backend.ApiError(FORBIDDEN, "不能删除圈主");
            backend.collection("circle_members").values().remove(m);
            return new JsonObject();
        });
        b.route("healths/user_invite_list.json", r -> {
            JsonObject viewer = r.user();
            JsonObject c = circle(r.required("club_id"));
            // The inviter's family and friends who have accounts, one group each; members are marked joined.
            JsonArray groups = new JsonArray();
            for (String[] kind : new String[][]{{"1", "家人"}, {"2", "好友"}}) {
                JsonArray group = new JsonArray();
                JsonObject head = new JsonObject();
                group.add(head);
                for (JsonObject relation : backend.list("relations")) {
                    JsonObject u = backend.collection("users").get(str(relation, "user_id"));
                    if (lng(relation, "owner_id") != id(viewer) || !kind[0].equals(str(relation, "group_flag")) || u == null || !u.has("password")) continue;
                    JsonObject o = userInfo(id(u));
                    o.addProperty("join_flag", memberStatus(c, id(u)) == 4 ? 1 : 0);
                    group.add(o);
                }
                head.addProperty("num", group.size() - 1);
                head.addProperty("group_name", kind[1]);
                groups.add(group);
            }
            JsonObject result = new JsonObject();
            result.add("group_names", groups);
            return result;
        });
        b.route("healths/user_invite_save.json", r -> {
            JsonObject viewer = r.user();
            JsonObject c = circle(r.required("club_id"));
            if (manageFlag(c, id(viewer)) != 1 && (memberStatus(c, id(viewer)) != 4 || integer(c, "club_purview") != 1)) {
                throw new Backend.ApiError(FORBIDDEN, "没有权限");
            }
            JsonArray invited = ids(r.param("user_list"));
            if (invited.size() == 0) throw new Backend.ApiError(40001, "请选择需要邀请的好友");
            // Each friend gets a notice (users/club_invite) that opens HandleCircleRequestActivity; its detail is the circle.
            for (JsonElement e : invited) {
                JsonObject u = backend.collection("users").get(e.getAsString());
                if (u == null || memberStatus(c, id(u)) == 4) continue;
                JsonObject n = UserRoutes.notice(backend, id(u), id(viewer), "users", "club_invite",
                        str(viewer, "account_name") + " 邀请你加入 " + str(c, "club_name"), lng(c, "club_id"), 1);
                n.add("detail", circleView(u, c));
            }
            return new JsonObject();
        });
        b.route("healths/user_check.json", r -> {
            JsonObject viewer = r.user();
            JsonObject n = backend.collection("notices").get(r.required("id"));
            if (n == null || lng(n, "user_id") != id(viewer) || !"club_invite".equals(str(n, "path_name"))) {
                throw new Backend.ApiError(NOT_FOUND, "该消息不存在");
            }
            if (integer(n, "finish_operate_flag") == 1) throw new Backend.ApiError(40900, "该邀请已处理");
            JsonObject c = circle(String.valueOf(lng(n, "relation_id")));
            if ("1".equals(r.required("request_flag"))) {
                JsonObject m = membership(c, id(viewer));
                if (m == null) {
                    m = new JsonObject();
                    m.addProperty("club_id", lng(c, "club_id"));
                    m.addProperty("user_id", id(viewer));
                    m.addProperty("manage_flag", 0);
                    backend.collection("circle_members").put(backend.newId(), m);
                }
                m.addProperty("status", 4);
                for (String key : new String[]{"my_info", "my_measuring", "measurement_show_flag", "topic_measuring", "my_topic"}) {
                    m.addProperty(key, num(r.param(key)));
                }
            }
            n.addProperty("finish_operate_flag", 1);
            return new JsonObject();
        });
        b.route("classes/get_class_base_info.json", r -> {
            r.user();
            JsonArray list = new JsonArray();
            for (String code : r.required("class_group_code").split(",")) {
                for (JsonObject c : backend.list("circles")) {
                    if (!code.trim().equals(str(c, "chat_group_code"))) continue;
                    JsonObject o = new JsonObject();
                    o.addProperty("class_code", str(c, "club_code"));
                    o.addProperty("class_avatar", str(c, "avatar"));
                    o.addProperty("class_name", str(c, "club_name"));
                    list.add(o);
                }
            }
            JsonObject result = new JsonObject();
            result.add("class_info_ary", list);
            return result;
        });
        // ---- the shake game of a circle (ShakePhoneActivity): shakes in "shakes", kicks in "shake_kicks" ----
        b.route("healths/shake_home.json", r -> {
            r.user();
            JsonObject c = circle(r.required("club_id"));
            long userId = num(r.required("user_id"));
            int kicked = 0;
            int kick = 0;
            for (JsonObject k : backend.list("shake_kicks")) {
                if (lng(k, "club_id") != lng(c, "club_id")) continue;
                if (lng(k, "follow_user_id") == userId) kicked++;
                if (lng(k, "user_id") == userId) kick++;
            }
            JsonObject result = new JsonObject();
            result.addProperty("kicked_count", kicked);
            result.addProperty("kick_count", kick);
            return result;
        });
        b.route("healths/shake_start.json", r -> {
            JsonObject viewer = r.user();
            JsonObject c = circle(r.required("club_id"));
            if (memberStatus(c, id(viewer)) != 4) throw new Backend.ApiError(FORBIDDEN, "您不在该圈子中");
            // The other members who shook in this circle within the window, latest first, at most three.
            List<JsonObject> shakes = backend.list("shakes");
            List<Long> found = new ArrayList<>();
            for (int i = shakes.size() - 1; i >= 0 && found.size() < 3; i--) {
                JsonObject s = shakes.get(i);
                long userId = lng(s, "user_id");
                if (lng(s, "club_id") != lng(c, "club_id") || System.currentTimeMillis() - lng(s, "time") > SHAKE_WINDOW_MS) continue;
                if (userId != id(viewer) && !found.contains(userId) && memberStatus(c, userId) == 4) found.add(userId);
            }
            addShake(backend, id(viewer), lng(c, "club_id"));
            JsonArray list = new JsonArray();
            for (long userId : found) list.add(userInfo(userId));
            JsonObject result = new JsonObject();
            result.add("user_list", list);
            return result;
        });
        b.route("healths/shake_touch.json", r -> {
            JsonObject viewer = r.user();
            JsonObject c = circle(r.required("club_id"));
            long target = num(r.required("follow_user_id"));
            if (memberStatus(c, id(viewer)) != 4 || memberStatus(c, target) != 4 || target == id(viewer)) {
                throw new Backend.ApiError(FORBIDDEN, "只能踢圈子里的其他成员");
            }
            JsonObject k = new JsonObject();
            k.addProperty("club_id", lng(c, "club_id"));
            k.addProperty("user_id", id(viewer));
            k.addProperty("follow_user_id", target);
            k.addProperty("created_at", now());
            backend.collection("shake_kicks").put(backend.newId(), k);
            return new JsonObject();
        });
        // ---- partner applications (circle organisations and health experts) ----
        b.route("healths/affiliate_save.json", r -> {
            JsonObject viewer = r.user();
            String type = r.required("request_type");
            JsonObject a = new JsonObject();
            a.addProperty("user_id", id(viewer));
            a.addProperty("request_type", type);
            a.addProperty("club_name", r.param("club_name") == null ? "" : r.param("club_name"));
            a.addProperty("name", r.required("name"));
            a.addProperty("tel", r.required("tel"));
            a.addProperty("content", r.required("content"));
            // 2 under review (ApplyJoinProgressView marks 申请 and 审核中); the operators check it later.
            a.addProperty("check_status", 2);
            backend.collection("affiliates").put(id(viewer) + ":" + type, a);
            return a;
        });
        b.route("healths/affiliate_status.json", r -> {
            JsonObject viewer = r.user();
            JsonObject a = backend.collection("affiliates").get(id(viewer) + ":" + r.required("request_type"));
            if (a == null) throw new Backend.ApiError(NOT_FOUND, "没有申请记录");
            return a;
        });
        b.route("clubs/club_info.json", r -> {
            JsonObject viewer = r.user();
            JsonObject c = circle(r.required("club_id"));
            String key = r.param("key");
            int page = (int) Math.max(1, num(r.param("page")));
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject m : members(c, 4)) {
                JsonObject u = backend.collection("users").get(String.valueOf(lng(m, "user_id")));
                if (u == null) continue;
                if (key != null && !key.trim().isEmpty() && !str(u, "account_name").contains(key.trim())) continue;
                found.add(m);
            }
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * PAGE; i < Math.min(found.size(), page * PAGE); i++) {
                JsonObject m = found.get(i);
                JsonObject u = backend.collection("users").get(String.valueOf(lng(m, "user_id")));
                JsonObject o = new JsonObject();
                o.addProperty("user_id", lng(m, "user_id"));
                o.addProperty("relation_status", related(id(viewer), lng(m, "user_id")) ? 1 : 0);
                o.addProperty("manage_flag", integer(m, "manage_flag"));
                o.addProperty("remark", "");
                o.addProperty("purview", manageFlag(c, id(viewer)) == 1 ? "manage" : memberStatus(c, id(viewer)) == 4 ? "normal" : "stranger");
                o.addProperty("category_type", 0);
                o.addProperty("user_profile_id", lng(m, "user_id"));
                for (String k : new String[]{"avatar", "account_name", "email", "phone", "sign", "username_im", "birthday"}) o.addProperty(k, str(u, k));
                o.addProperty("username", str(u, "account_name"));
                o.addProperty("nick_name", str(u, "account_name"));
                o.addProperty("role_type", integer(u, "role_type"));
                o.addProperty("gender", integer(u, "gender"));
                list.add(o);
            }
            JsonArray purview = new JsonArray();
            JsonObject mine = membership(c, id(viewer));
            String[][] items = {{"my_info", "个人资料"}, {"my_measuring", "查看测量数据"}, {"topic_measuring", "自动发布测量数据"}, {"measurement_show_flag", "不显示测量数据话题"}, {"my_topic", "我的话题"}};
            for (String[] item : items) {
                JsonObject p = new JsonObject();
                p.addProperty("flag", item[0]);
                p.addProperty("name", item[1]);
                p.addProperty("value", integer(mine, item[0]));
                // 1 would make the permission one the circle requires; these circles require none.
                p.addProperty("select_flag", 0);
                purview.add(p);
            }
            JsonObject result = new JsonObject();
            result.add("club_user_list", list);
            result.add("purview", purview);
            // 1 marks a training class the user was placed in, which can't be left; no circle here is one.
            result.addProperty("current_class_flag", 0);
            return result;
        });
        b.route("healths/user_remind_list.json", r -> {
            JsonObject viewer = r.user();
            JsonObject c = circle(r.required("club_id"));
            // One group: the circle's other members, whom a topic can remind.
            JsonArray group = new JsonArray();
            JsonObject head = new JsonObject();
            List<JsonObject> others = new ArrayList<>();
            for (JsonObject m : members(c, 4)) if (lng(m, "user_id") != id(viewer)) others.add(m);
            head.addProperty("num", others.size());
            head.addProperty("group_name", str(c, "club_name"));
            group.add(head);
            for (JsonObject m : others) {
                JsonObject o = userInfo(lng(m, "user_id"));
                o.addProperty("join_flag", 0);
                group.add(o);
            }
            JsonArray groups = new JsonArray();
            groups.add(group);
            JsonObject result = new JsonObject();
            result.add("group_names", groups);
            return result;
        });
        b.route("healths/my_attention_list.json", r -> {
            JsonObject viewer = r.user();
            JsonArray mine = new JsonArray();
            for (JsonObject c : backend.list("circles")) {
                if (memberStatus(c, id(viewer)) == 4) mine.add(circleView(viewer, c));
            }
            JsonObject result = new JsonObject();
            result.add("my_club", mine);
            return result;
        });
    }

    /** topics/list.json: a topic class (friend, mine, collect, bbs, a circle's) with filters, paged by update time. */
    private Object topicList(Backend.Request r) {
        JsonObject viewer = r.user();
        // The recommend feed's lists (a tag's topics) send an empty class: all topics.
        String topicClass = r.param("topic_class") == null ? "" : r.param("topic_class");
        long clubId = num(r.param("club_id"));
        long viewId = num(r.param("view_id"));
        String keyword = r.param("keyword");
        String tag = r.param("club_tag");
        List<JsonObject> topics = topics(t -> {
            if (!visible(viewer, t)) return false;
            if (clubId != 0 && lng(t, "club_id") != clubId) return false;
            if (viewId != 0 && lng(t, "user_id") != viewId) return false;
            if (keyword != null && !keyword.isEmpty() && !str(t, "content").contains(keyword)) return false;
            if (tag != null && !tag.isEmpty() && !str(t, "content").contains("#" + tag + "#")) return false;
            switch (topicClass) {
                case "friend": return lng(t, "user_id") == id(viewer) || related(id(viewer), lng(t, "user_id"));
                case "mine": return lng(t, "user_id") == id(viewer);
                case "collect": return contains(t.getAsJsonArray("collects"), id(viewer));
                case "bbs": return lng(t, "club_id") != 0 && integer(circleOf(t), "club_type") == 2;
                default: return true;
            }
        });
        JsonObject result = new JsonObject();
        JsonArray list = page(viewer, topics, r.param("last_update_time"));
        result.addProperty("data_num", list.size());
        result.add("topic_list", list);
        return result;
    }

    // ---- the upload stand-in ----

    /** Where the upload host serves a stored file: the token's host_url and the key (a full URL stays as it is). */
    static String fileUrl(Backend backend, String key) {
        return key.startsWith("http") ? key : "http://127.0.0.1:" + backend.port() + FILES_PATH + key;
    }

    /** Takes a multipart upload (token, optional key, file) and answers {"key":...} as the upload host does. */
    private Backend.RawAnswer upload(String contentType, byte[] body) {
        String boundary = contentType == null ? null : contentType.replaceFirst(".*boundary=", "");
        String token = null;
        String key = null;
        byte[] file = null;
        String text = new String(body, StandardCharsets.ISO_8859_1);
        if (boundary != null) {
            for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
                int headEnd = part.indexOf("\r\n\r\n");
                if (headEnd < 0) continue;
                String head = part.substring(0, headEnd);
                String value = part.substring(headEnd + 4);
                if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
                if (head.contains("name=\"token\"")) token = value;
                else if (head.contains("name=\"key\"")) key = value;
                else if (head.contains("name=\"file\"")) file = value.getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        // Any token this backend issued passes here, with no expiry or scope check; the Qiniu
        // service checks the deadline and scope signed into its upload tokens and refuses expired
        // ones.
        if (token == null || !backend.collection("upload_tokens").containsKey(token)) {
            return new Backend.RawAnswer(401, "{\"error\":\"bad token\"}");
        }
        if (file == null) return new Backend.RawAnswer(400, "{\"error\":\"no file\"}");
        // With no key sent, the stub makes one from a new id with a .jpg ending; Qiniu names such
        // a file by its content hash unless the token's policy sets a save key.
        if (key == null || key.isEmpty()) key = "img" + backend.newId() + ".jpg";
        JsonObject stored = new JsonObject();
        stored.addProperty("key", key);
        stored.addProperty("size", file.length);
        backend.collection("uploads").put(key, stored);
        backend.putFile(FILES_PATH + key, file);
        // The answer carries only the key, while a Qiniu form upload by default answers with the
        // file's hash as well as its key.
        JsonObject answer = new JsonObject();
        answer.addProperty("key", key);
        return new Backend.RawAnswer(200, answer.toString());
    }

    /**
     * What healths/race.json ranks a member by: score, the latest measurement's score; measurement, the days in a row
     * up to today with a measurement; kicked, the times others kicked the member in this circle (shake_touch).
     */
    private float raceValue(String flag, JsonObject circle, long userId) {
        if ("kicked".equals(flag)) {
            int kicked = 0;
            for (JsonObject k : backend.list("shake_kicks")) {
                if (lng(k, "club_id") == lng(circle, "club_id") && lng(k, "follow_user_id") == userId) kicked++;
            }
            return kicked;
        }
        JsonObject latest = null;
        java.util.Set<String> days = new java.util.HashSet<>();
        for (JsonObject m : backend.list("measurements")) {
            if (lng(m, "user_id") != userId || str(m, "local_updated_at").length() < 10) continue;
            days.add(str(m, "local_updated_at").substring(0, 10));
            if (latest == null || str(m, "local_updated_at").compareTo(str(latest, "local_updated_at")) > 0) latest = m;
        }
        if ("score".equals(flag)) return latest == null || !latest.has("score") ? 0 : latest.get("score").getAsFloat();
        int streak = 0;
        for (java.time.LocalDate d = java.time.LocalDate.now(); days.contains(d.toString()); d = d.minusDays(1)) streak++;
        return streak;
    }

    // ---- views ----

    private JsonObject topicView(JsonObject viewer, JsonObject t, boolean detail) {
        JsonObject o = new JsonObject();
        long topicId = lng(t, "topic_id");
        o.addProperty("topic_id", topicId);
        o.addProperty("content", str(t, "content"));
        o.addProperty("content_complete_flag", 1);
        JsonArray likes = t.getAsJsonArray("likes");
        o.addProperty("like_count", likes.size());
        o.addProperty("collect_count", t.getAsJsonArray("collects").size());
        o.addProperty("like_flag", contains(likes, id(viewer)) ? 1 : 0);
        o.addProperty("collect_flag", contains(t.getAsJsonArray("collects"), id(viewer)) ? 1 : 0);
        o.addProperty("essence", integer(t, "essence"));
        o.addProperty("top", integer(t, "top"));
        o.addProperty("hot", integer(t, "hot"));
        o.addProperty("topic_type", integer(t, "topic_type"));
        o.addProperty("measurement_id", lng(t, "measurement_id"));
        o.addProperty("club_id", lng(t, "club_id"));
        JsonObject circle = circleOf(t);
        o.addProperty("club_name", circle == null ? "" : str(circle, "club_name"));
        JsonObject author = userInfo(lng(t, "user_id"));
        if (circle != null) author.addProperty("manage_flag", manageFlag(circle, lng(t, "user_id")));
        o.add("user_info", author);
        JsonArray images = t.getAsJsonArray("img_list");
        o.addProperty("img_flag", images.size() > 0 ? 1 : 0);
        o.add("img_list", images);
        o.addProperty("updated_at", str(t, "updated_at"));
        JsonArray likeList = new JsonArray();
        for (JsonElement e : likes) likeList.add(userInfo(e.getAsLong()));
        o.add("like_list", likeList);
        List<JsonObject> replies = new ArrayList<>();
        for (JsonObject reply : backend.list("topic_replies")) if (lng(reply, "topic_id") == topicId) replies.add(reply);
        o.addProperty("review_count", replies.size());
        JsonArray replyList = new JsonArray();
        // Newest first, as the app adds a new reply at the top.
        for (int i = replies.size() - 1; i >= 0 && (detail || replyList.size() < 3); i--) replyList.add(replyView(replies.get(i)));
        o.add("review_list", replyList);
        return o;
    }

    private JsonObject replyView(JsonObject reply) {
        JsonObject o = new JsonObject();
        o.addProperty("id", lng(reply, "id"));
        o.addProperty("re_id", lng(reply, "re_id"));
        o.addProperty("re_id_second", lng(reply, "re_id_second"));
        o.add("from_user_info", userInfo(lng(reply, "from_id")));
        if (lng(reply, "to_id") != 0) o.add("to_user_info", userInfo(lng(reply, "to_id")));
        o.addProperty("content", str(reply, "content"));
        o.addProperty("created_at", str(reply, "created_at"));
        o.add("img_list", reply.getAsJsonArray("img_list"));
        return o;
    }

    JsonObject circleView(JsonObject viewer, JsonObject c) {
        JsonObject o = new JsonObject();
        for (String key : new String[]{"club_name", "club_code", "avatar", "description", "back_images", "address", "tel", "contact", "map", "web_url"}) {
            o.addProperty(key, str(c, key));
        }
        o.addProperty("club_id", lng(c, "club_id"));
        o.addProperty("club_type", integer(c, "club_type"));
        o.addProperty("club_purview", integer(c, "club_purview"));
        o.addProperty("club_category_id", integer(c, "club_category_id"));
        o.addProperty("member_count", members(c, 4).size());
        int topicCount = 0;
        for (JsonObject t : backend.list("topics")) if (lng(t, "club_id") == lng(c, "club_id")) topicCount++;
        o.addProperty("topic_count", topicCount);
        o.addProperty("manage_flag", manageFlag(c, id(viewer)));
        int status = memberStatus(c, id(viewer));
        o.addProperty("club_status", status == 0 ? 1 : status);
        o.add("user_info", userInfo(lng(c, "owner_id")));
        o.add("img_list", c.has("img_list") ? c.get("img_list") : new JsonArray());
        return o;
    }

    JsonObject userInfo(long userId) {
        JsonObject u = backend.collection("users").get(String.valueOf(userId));
        JsonObject o = new JsonObject();
        o.addProperty("user_id", userId);
        o.addProperty("account_name", u == null ? "" : str(u, "account_name"));
        o.addProperty("gender", u == null ? 0 : integer(u, "gender"));
        o.addProperty("avatar", u == null ? "" : str(u, "avatar"));
        o.addProperty("grade_level", 0);
        o.addProperty("manage_flag", 0);
        o.addProperty("role_type", u == null ? 0 : integer(u, "role_type"));
        o.addProperty("verify_flag", 0);
        return o;
    }

    // ---- data helpers ----

    private interface Filter { boolean ok(JsonObject t); }

    /** Topics that pass the filter, top ones first, then newest first. */
    private List<JsonObject> topics(Filter filter) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : backend.list("topics")) if (filter.ok(t)) list.add(t);
        list.sort(Comparator.comparingLong((JsonObject t) -> lng(t, "tick")).reversed());
        return list;
    }

    /** A page of topics after the given update time (none: the first page). */
    private JsonArray page(JsonObject viewer, List<JsonObject> topics, String lastUpdateTime) {
        JsonArray out = new JsonArray();
        for (JsonObject t : topics) {
            if (lastUpdateTime != null && !lastUpdateTime.isEmpty() && str(t, "updated_at").compareTo(lastUpdateTime) >= 0) continue;
            if (out.size() == PAGE) break;
            out.add(topicView(viewer, t, false));
        }
        return out;
    }

    /** Topics in a circle are seen by everyone unless the circle lets only members in (purview 3). */
    private boolean visible(JsonObject viewer, JsonObject t) {
        JsonObject c = circleOf(t);
        return c == null || integer(c, "club_purview") != 3 || memberStatus(c, id(viewer)) == 4;
    }

    private JsonObject topic(String id) {
        JsonObject t = backend.collection("topics").get(id);
        if (t == null) throw new Backend.ApiError(NOT_FOUND, "该话题已被删除");
        return t;
    }

    JsonObject circle(String id) {
        JsonObject c = backend.collection("circles").get(id);
        if (c == null) throw new Backend.ApiError(NOT_FOUND, "该圈子不存在");
        return c;
    }

    private JsonObject circleOf(JsonObject t) {
        long clubId = lng(t, "club_id");
        return clubId == 0 ? null : backend.collection("circles").get(String.valueOf(clubId));
    }

    JsonObject membership(JsonObject circle, long userId) {
        for (JsonObject m : backend.list("circle_members")) {
            if (lng(m, "club_id") == lng(circle, "club_id") && lng(m, "user_id") == userId) return m;
        }
        return null;
    }

    /** 0 none, 2 asked to join, 3 asked to leave, 4 joined. */
    int memberStatus(JsonObject circle, long userId) {
        JsonObject m = membership(circle, userId);
        return m == null ? 0 : integer(m, "status");
    }

    int manageFlag(JsonObject circle, long userId) {
        JsonObject m = membership(circle, userId);
        return m == null || integer(m, "status") != 4 ? 0 : integer(m, "manage_flag");
    }

    List<JsonObject> members(JsonObject circle, int status) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : backend.list("circle_members")) {
            if (lng(m, "club_id") == lng(circle, "club_id") && integer(m, "status") == status) list.add(m);
        }
        return list;
    }

    private boolean related(long owner, long user) {
        for (JsonObject relation : backend.list("relations")) {
            if (lng(relation, "owner_id") == owner && lng(relation, "user_id") == user) return true;
        }
        return false;
    }

    private static JsonObject image(String url) {
        JsonObject image = new JsonObject();
        image.addProperty("enlarge", url);
        image.addProperty("thumb", url);
        return image;
    }

    private static JsonArray ids(String joined) {
        JsonArray out = new JsonArray();
        if (joined == null) return out;
        for (String s : joined.split(",")) if (!s.trim().isEmpty()) out.add(Long.parseLong(s.trim()));
        return out;
    }

    private static boolean contains(JsonArray array, long id) {
        for (JsonElement e : array) if (e.getAsLong() == id) return true;
        return false;
    }

    private static void remove(JsonArray array, long id) {
        for (int i = array.size() - 1; i >= 0; i--) if (array.get(i).getAsLong() == id) array.remove(i);
    }

    private static synchronized long tick() {
        lastTick = Math.max(System.currentTimeMillis(), lastTick + 1);
        return lastTick;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    static long num(String s) {
        if (s == null || s.isEmpty()) return 0;
        try {
            return (long) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            throw new Backend.ApiError(40001, "参数错误 " + s);
        }
    }

    static long id(JsonObject o) {
        return o.get("id").getAsLong();
    }

    static long lng(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsLong() : 0;
    }

    static int integer(JsonObject o, String key) {
        return (int) lng(o, key);
    }

    static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
