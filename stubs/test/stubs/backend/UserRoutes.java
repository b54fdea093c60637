/*
 * Part of the backend stand-in (see Backend): the paths of the sign-in, registration, profile,
 * family/friends, messages, beans and settings screens (com.torravel.health.user.**, system.**,
 * domain.user.**, domain.system.**). Accounts and their passwords, sessions, SMS codes, family
 * members, friends and their requests, contact groups, notices, beans, feedback and addresses are
 * kept in Backend's collections; every answer is worked out from them.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;

public final class UserRoutes {

    static final int WRONG_PASSWORD = 40101;
    static final int NOT_REGISTERED = 40102;
    static final int ALREADY_REGISTERED = 40103;
    static final int WRONG_CODE = 40104;
    static final int REGISTRATION_PAUSED = 40105;
    static final int NOT_ENOUGH_BEANS = 40201;
    static final int NOT_ALLOWED = 40301;
    static final int NOT_FOUND = 40401;
    static final int CONFLICT = 40901;
    static final int NO_NEW_VERSION = 40010;

    /** The bean task the personal centre's check-in sends (doSign(0, 1, 0, rand)). */
    static final int SIGN_TASK = 1;
    /** The tasks the server credits from what the user did: a measurement that day, a complete profile, an invite, a topic. */
    static final int MEASURE_TASK = 2;
    static final int PROFILE_TASK = 3;
    static final int INVITE_TASK = 4;
    static final int TOPIC_TASK = 5;
    /** The bean task a personal background is bought with (openColor(1, 13, id, beans)). */
    static final int BACKGROUND_TASK = 13;

    /** Last SMS code kept for each phone, for the SMS-code stand-in and tests. */
    private static final Map<String, String> LAST_CODES = new ConcurrentHashMap<>();
    /** When set, passwords arrive RSA-encrypted for its public half and are decrypted. */
    private static volatile PrivateKey privateKey;

    private final Backend backend;
    private final Random random = new Random();
    private long lastTick;

    private UserRoutes(Backend backend) {
        this.backend = backend;
    }

    /** The last code identifying_code.json made or kept for a phone, or null. */
    public static String lastCode(String phone) {
        return phone == null ? null : LAST_CODES.get(phone);
    }

    /** The private key matching the manifest's RSA_PUBLIC_KEY, when a test has one. */
    public static void usePrivateKey(PrivateKey key) {
        privateKey = key;
    }

    /** Registers an account (for tests): phone, plain password and profile fields. */
    public static JsonObject addUser(Backend backend, String phone, String password, JsonObject profile) {
        UserRoutes routes = new UserRoutes(backend);
        JsonObject user = routes.newAccount(phone, password);
        if (profile != null) {
            for (Map.Entry<String, JsonElement> e : profile.entrySet()) user.add(e.getKey(), e.getValue());
        }
        return user;
    }

    /** Makes two accounts friends both ways, in their default groups with friends' permissions (for tests). */
    public static void befriend(Backend backend, long a, long b) {
        UserRoutes routes = new UserRoutes(backend);
        setPermissions(routes.newRelation(a, b, 2, routes.defaultGroup(a)), null);
        setPermissions(routes.newRelation(b, a, 2, routes.defaultGroup(b)), null);
    }

    /** Sends a notice to a user (other routes files may use it); returns its record. */
    static JsonObject notice(Backend backend, long toId, long fromId, String hostName, String pathName,
                             String content, long relationId, int operateFlag) {
        JsonObject from = backend.collection("users").get(String.valueOf(fromId));
        JsonObject n = new JsonObject();
        long id = Long.parseLong(backend.newId());
        n.addProperty("id", id);
        n.addProperty("user_id", toId);
        n.addProperty("notice_from_id", fromId);
        n.addProperty("account_name", from == null ? "" : str(from, "account_name"));
        n.addProperty("notice_type", 0);
        n.addProperty("host_name", hostName);
        n.addProperty("path_name", pathName);
        n.addProperty("view_flag", 0);
        n.addProperty("operate_flag", operateFlag);
        n.addProperty("finish_operate_flag", 0);
        n.addProperty("relation_id", relationId);
        n.addProperty("content", content);
        n.addProperty("created_at", format(new Date(), "yyyy-MM-dd HH:mm:ss"));
        backend.collection("notices").put(String.valueOf(id), n);
        return n;
    }

    static void register(Backend backend) {
        new UserRoutes(backend).routes();
    }

    private void routes() {
        seedBeanTasks();
        Backend b = backend;
        // sign-in, registration, codes, passwords
        b.route("users/sign_in.json", this::signIn);
        b.route("users/session_sign_in.json", r -> {
            JsonObject user = r.user();
            if (user == null) throw new Backend.ApiError(Backend.SESSION_INVALID, "登录已失效，请重新登录");
            return loginData(user, r.param("terminal_user_session_key"));
        });
        b.route("users/sign_up.json", r -> signUp(r, false));
        b.route("users/sign_up_for_third.json", r -> signUp(r, true));
        b.route("users/identifying_code.json", this::identifyingCode);
        b.route("users/save_mob_com_sms.json", r -> {
            checkCode(r.required("login"), r.required("code"));
            codes().get(r.required("login")).addProperty("verified", true);
            return new JsonObject();
        });
        // The SMS-code service (the SMSSDK stand-in asks it): is this the code last sent to the phone?
        b.rawRoute("/smssdk/verify", (type, body) -> {
            Map<String, String> form = new java.util.HashMap<>();
            Backend.parseForm(new String(body, StandardCharsets.UTF_8), form);
            JsonObject kept = form.get("phone") == null ? null : codes().get(form.get("phone"));
            boolean ok = kept != null && str(kept, "code").equals(form.get("code"));
            return new Backend.RawAnswer(200, ok ? "{\"status\":200}" : "{\"status\":468,\"error\":\"验证码错误\"}");
        });
        b.route("users/reset_password.json", r -> {
            String phone = r.required("login");
            JsonObject user = account(phone);
            if (user == null) throw new Backend.ApiError(NOT_REGISTERED, "该手机号未注册");
            checkCode(phone, r.required("code"));
            codes().remove(phone);
            user.addProperty("password", password(r.required("password")));
            dropSessions(id(user), null);
            return new JsonObject();
        });
        b.route("users/update_password.json", r -> {
            JsonObject user = r.user();
            if (!password(r.required("old_password")).equals(str(user, "password"))) {
                throw new Backend.ApiError(WRONG_PASSWORD, "原密码错误");
            }
            user.addProperty("password", password(r.required("password")));
            return new JsonObject();
        });
        b.route("users/delete_user", this::deleteAccount);
        b.route("users/bind_qq.json", r -> {
            JsonObject user = r.user();
            String openId = r.required("qq_openid");
            if (openId.equals(str(user, "qq_openid"))) user.remove("qq_openid");
            else bindOpenId(user, "qq_openid", openId, true);
            return new JsonObject();
        });
        b.route("users/bind_phone.json", r -> {
            JsonObject user = r.user();
            String phone = r.required("login");
            if (account(phone) != null) throw new Backend.ApiError(ALREADY_REGISTERED, "该手机号已注册");
            checkCode(phone, r.required("code"));
            codes().remove(phone);
            user.addProperty("phone", phone);
            user.addProperty("password", password(r.required("password")));
            touch(user);
            return new JsonObject();
        });
        b.route("users/coercive_bind.json", r -> {
            JsonObject user = r.user();
            JsonObject result = new JsonObject();
            if (!nonEmpty(r.param("wx_openid")) && nonEmpty(r.param("phone"))) {
                // Binding a phone (BindPhoneActivity): the phone's SMS code was proved first.
                String phone = r.param("phone");
                JsonObject code = codes().get(phone);
                if (code == null || !code.get("verified").getAsBoolean()) {
                    throw new Backend.ApiError(WRONG_CODE, "手机号未通过验证码验证");
                }
                JsonObject other = account(phone);
                if (other != null && id(other) != id(user) && !"1".equals(r.param("coercive_flag"))) {
                    result.addProperty("coercive_flag", 0);
                    result.addProperty("msg", "该手机号已绑定账号" + str(other, "account_name") + "，是否解除并绑定到当前账号？");
                    return result;
                }
                codes().remove(phone);
                if (other != null && id(other) != id(user)) other.remove("phone");
                user.addProperty("phone", phone);
                touch(user);
                result.addProperty("coercive_flag", 1);
                result.addProperty("msg", "绑定成功");
                return result;
            }
            JsonObject other = byField("wx_openid", r.required("wx_openid"));
            if (other != null && id(other) != id(user) && !"1".equals(r.param("coercive_flag"))) {
                result.addProperty("coercive_flag", 0);
                result.addProperty("msg", "该微信已绑定账号" + str(other, "account_name") + "，是否解除并绑定到当前账号？");
                return result;
            }
            bindOpenId(user, "wx_openid", r.required("wx_openid"), true);
            if (r.param("unionid") != null) user.addProperty("unionid", r.param("unionid"));
            result.addProperty("coercive_flag", 1);
            result.addProperty("msg", "绑定成功");
            return result;
        });
        b.route("users/account_bind.json", r -> {
            JsonObject user = r.user();
            for (String key : new String[]{"wx_openid", "wb_openid", "qq_openid"}) {
                if (nonEmpty(r.param(key))) bindOpenId(user, key, r.param(key), false);
            }
            if (nonEmpty(r.param("phone"))) {
                JsonObject other = account(r.param("phone"));
                if (other != null && id(other) != id(user)) throw new Backend.ApiError(CONFLICT, "该手机号已绑定其他账号");
                user.addProperty("phone", r.param("phone"));
            }
            return new JsonObject();
        });
        b.route("users/account_unbind.json", r -> {
            JsonObject user = r.user();
            for (String key : new String[]{"wx_openid", "wb_openid", "qq_openid"}) {
                if (r.param(key) != null) user.remove(key);
            }
            return new JsonObject();
        });

        // profile
        b.route("users/user_save.json", this::saveUser);
        b.route("users/second_user_sign_up.json", this::secondUserSignUp);
        b.route("user_profiles/reset_goal.json", r -> {
            JsonObject user = ownedUser(r.user(), Long.parseLong(r.required("user_id")));
            putNumber(user, "weight_goal", r.param("weight_goal"), false);
            putNumber(user, "current_goal_weight", r.param("current_goal_weight"), false);
            if (r.param("weight_goal_date") != null) user.addProperty("weight_goal_date", r.param("weight_goal_date"));
            touch(user);
            return new JsonObject();
        });
        b.route("commons/set_auto_sync_qq_flag.json", r -> {
            putNumber(r.user(), "auto_sync_qq_flag", r.required("auto_sync_qq_flag"), true);
            return new JsonObject();
        });
        b.route("measurements/synchronize_qq.json", r -> {
            // No QQ Health here: the request is kept, as the app sent it.
            JsonObject sync = new JsonObject();
            sync.addProperty("user_id", id(r.user()));
            sync.addProperty("openid", r.required("openid"));
            sync.addProperty("access_token", r.required("access_token"));
            sync.addProperty("oauth_consumer_key", r.param("oauth_consumer_key"));
            sync.addProperty("created_at", now());
            backend.collection("qq_syncs").put(backend.newId(), sync);
            return new JsonObject();
        });
        b.route("users/get_users_info.json", r -> {
            JsonObject viewer = r.user();
            JsonArray list = new JsonArray();
            for (String chatId : r.required("username_im").split(",")) {
                JsonObject u = byField("username_im", chatId.trim().toLowerCase(Locale.ROOT));
                if (u == null) continue;
                JsonObject relation = relation(id(viewer), id(u));
                JsonObject o = new JsonObject();
                o.addProperty("user_id", id(u));
                o.addProperty("avatar", str(u, "avatar"));
                o.addProperty("account_name", str(u, "account_name"));
                o.addProperty("role_type", integer(u, "role_type"));
                o.addProperty("gender", integer(u, "gender"));
                o.addProperty("remark", relation == null ? "" : str(relation, "remark"));
                o.addProperty("class_remark", classRemark(u));
                list.add(o);
            }
            JsonObject result = new JsonObject();
            result.add("users_info", list);
            return result;
        });
        b.route("users/search_user.json", this::searchUser);
        b.route("users/user_detail.json", r -> {
            JsonObject viewer = r.user();
            JsonObject target = r.param("user_id") != null ? userById(Long.parseLong(r.param("user_id")))
                    : byField("code", r.required("code"));
            if (target == null) throw new Backend.ApiError(NOT_FOUND, "该用户不存在");
            return userDetail(viewer, target, relation(id(viewer), id(target)));
        });
        b.route("healths/user_detail.json", r -> {
            JsonObject viewer = r.user();
            JsonObject target = userById(Long.parseLong(r.required("view_id")));
            if (target == null) throw new Backend.ApiError(NOT_FOUND, "该用户不存在");
            return userDetail(viewer, target, relation(id(viewer), id(target)));
        });

        // family, friends, groups, requests, permissions
        b.route("healths/user_relation.json", r -> {
            JsonObject owner = r.user();
            JsonArray family = new JsonArray();
            JsonArray friends = new JsonArray();
            family.add(header("家人"));
            friends.add(header("好友"));
            for (JsonObject relation : relations(id(owner))) {
                JsonObject u = userById(relation.get("user_id").getAsLong());
                if (u == null) continue;
                (integer(relation, "group_flag") == 2 ? friends : family).add(entity(u, relation));
            }
            JsonArray names = new JsonArray();
            names.add(family);
            names.add(friends);
            // Index 3 is the circle list (GetUserListCase drops its first, default, entry); the
            // circles are the discovery area's (DiscoveryRoutes) and none are listed here yet.
            // Index 2 is not read.
            JsonArray unread = new JsonArray();
            unread.add(header(""));
            names.add(unread);
            JsonArray circles = new JsonArray();
            circles.add(header("默认圈"));
            names.add(circles);
            JsonObject result = new JsonObject();
            result.add("group_names", names);
            return result;
        });
        b.route("users/contacts.json", this::contacts);
        b.route("users/add_group_name.json", r -> {
            JsonObject group = newGroup(id(r.user()), r.required("name"), 0);
            putNumber(group, "group_order", r.param("group_order"), true);
            return groupModel(group);
        });
        b.route("users/update_group_name.json", r -> {
            JsonObject group = ownGroup(r.user(), r.required("id"));
            group.addProperty("name", r.required("name"));
            group.addProperty("updated", tick());
            return new JsonObject();
        });
        b.route("users/update_group_order.json", r -> {
            JsonObject owner = r.user();
            for (JsonElement e : JsonParser.parseString(r.required("groups_order")).getAsJsonArray()) {
                JsonObject order = e.getAsJsonObject();
                JsonObject group = ownGroup(owner, order.get("user_group_id").getAsString());
                group.addProperty("group_order", order.get("group_order").getAsInt());
                group.addProperty("updated", tick());
            }
            return new JsonObject();
        });
        b.route("users/delete_group.json", r -> {
            JsonObject owner = r.user();
            JsonObject group = ownGroup(owner, r.required("id"));
            if (integer(group, "default_flag") == 1) throw new Backend.ApiError(NOT_ALLOWED, "默认分组不能删除");
            long defaultGroup = defaultGroup(id(owner));
            for (JsonObject relation : relations(id(owner))) {
                if (relation.get("user_group_id").getAsLong() == id(group)) {
                    relation.addProperty("user_group_id", defaultGroup);
                    relation.addProperty("updated", tick());
                }
            }
            backend.collection("groups").remove(str(group, "id"));
            tombstone(id(owner), "group", id(group));
            return new JsonObject();
        });
        b.route("users/change_group.json", r -> {
            JsonObject owner = r.user();
            JsonObject group = ownGroup(owner, r.required("user_group_id"));
            JsonObject relation = ownRelation(owner, Long.parseLong(r.required("user_id")));
            relation.addProperty("user_group_id", id(group));
            relation.addProperty("updated", tick());
            return new JsonObject();
        });
        b.route("healths/update_remark.json", r -> {
            JsonObject relation = ownRelation(r.user(), Long.parseLong(r.required("follow_user_id")));
            relation.addProperty("remark", r.param("remark") == null ? "" : r.param("remark"));
            relation.addProperty("updated", tick());
            return new JsonObject();
        });
        b.route("healths/user_relation_change.json", r -> {
            JsonObject owner = r.user();
            long other = Long.parseLong(r.required("follow_user_id"));
            int flag = Integer.parseInt(r.required("group_flag"));
            for (JsonObject relation : new JsonObject[]{ownRelation(owner, other), relation(other, id(owner))}) {
                if (relation == null) continue;
                relation.addProperty("group_flag", flag);
                relation.addProperty("updated", tick());
            }
            return new JsonObject();
        });
        b.route("healths/user_relation_request.json", this::relationRequest);
        b.route("healths/user_request_check.json", this::requestCheck);
        Backend.Route cancel = r -> {
            JsonObject owner = r.user();
            long other = Long.parseLong(r.required("follow_user_id"));
            JsonObject relation = ownRelation(owner, other);
            removeRelation(relation);
            JsonObject back = relation(other, id(owner));
            if (back != null) removeRelation(back);
            JsonObject u = userById(other);
            if (u != null && integer(relation, "group_flag") == 0 && !has(u, "password")) {
                backend.collection("users").remove(str(u, "id"));
            }
            return new JsonObject();
        };
        b.route("healths/user_relation_cancel.json", cancel);
        // UserApi builds this URL with a second slash ("/api/v5/" + "/healths/...").
        b.route("/healths/user_relation_cancel.json", cancel);
        b.route("healths/purview_view.json", r -> {
            JsonObject owner = r.user();
            JsonObject relation = r.param("follow_user_id") == null ? null
                    : relation(id(owner), Long.parseLong(r.param("follow_user_id")));
            JsonObject result = new JsonObject();
            result.add("purview", purview(relation != null ? relation
                    : defaultPermissions("friend".equals(r.param("request_flag")) ? 2 : 1)));
            return result;
        });
        b.route("healths/purview_list.json", r -> {
            r.user();
            JsonObject result = new JsonObject();
            result.add("purview_list", purview(defaultPermissions("1".equals(r.param("request_flag")) ? 1 : 2)));
            return result;
        });
        b.route("healths/purview_change.json", r -> {
            JsonObject relation = ownRelation(r.user(), Long.parseLong(r.required("follow_user_id")));
            setPermissions(relation, r);
            relation.addProperty("updated", tick());
            return new JsonObject();
        });
        b.route("classes/update_group_remark.json", r -> {
            JsonObject owner = r.user();
            JsonObject remark = new JsonObject();
            remark.addProperty("class_id", Long.parseLong(r.required("class_id")));
            remark.addProperty("user_id", Long.parseLong(r.required("user_id")));
            remark.addProperty("remark", r.param("remark") == null ? "" : r.param("remark"));
            remark.addProperty("by", id(owner));
            backend.collection("class_remarks").put(r.required("class_id") + ":" + r.required("user_id"), remark);
            return new JsonObject();
        });

        // messages
        b.route("message_notices/list.json", this::noticeList);
        b.route("message_notices/check_new_message.json", r -> {
            long owner = id(r.user());
            long lastId = r.param("last_id") == null ? 0 : Long.parseLong(r.param("last_id"));
            JsonObject result = new JsonObject();
            int newFlag = 0;
            for (String host : new String[]{"users", "club_topics", "others"}) {
                int unread = 0;
                long last = 0;
                for (JsonObject n : notices(owner, host)) {
                    if (integer(n, "view_flag") == 0) unread++;
                    last = Math.max(last, id(n));
                    if (id(n) > lastId) newFlag = 1;
                }
                result.addProperty(host + "_count", unread);
                result.addProperty(host + "_last_id", last);
            }
            result.addProperty("new_flag", newFlag);
            return result;
        });
        b.route("message_notices/detail.json", r -> {
            JsonObject viewer = r.user();
            JsonObject n = ownNotice(viewer, r.required("id"));
            if (n.has("detail")) return n.get("detail");
            JsonObject from = userById(n.get("notice_from_id").getAsLong());
            if (from == null) throw new Backend.ApiError(NOT_FOUND, "该用户不存在");
            JsonObject relation = relation(id(viewer), id(from));
            if (relation == null) {
                JsonObject request = n.has("request_id")
                        ? backend.collection("user_requests").get(str(n, "request_id")) : null;
                relation = defaultPermissions(request == null ? 2 : integer(request, "group_flag"));
                relation.addProperty("user_group_id", defaultGroup(id(viewer)));
            }
            JsonObject detail = userDetail(viewer, from, relation);
            // A circle's join request names its circle (DiscoveryRoutes puts club_name on the notice).
            if (n.has("club_name")) detail.add("club_name", n.get("club_name"));
            return detail;
        });
        b.route("message_notices/multiple_delete.json", r -> {
            JsonObject viewer = r.user();
            for (String id : r.required("ids").split(",")) {
                backend.collection("notices").remove(str(ownNotice(viewer, id.trim()), "id"));
            }
            return new JsonObject();
        });
        b.route("message_notices/set_have_read.json", r -> {
            JsonObject viewer = r.user();
            if (nonEmpty(r.param("ids"))) {
                for (String id : r.param("ids").split(",")) ownNotice(viewer, id.trim()).addProperty("view_flag", 1);
            }
            return new JsonObject();
        });

        // beans and personal backgrounds
        b.route("beans/personal_center.json", r -> {
            JsonObject user = r.user();
            JsonObject result = beanCounts(user);
            result.addProperty("rand_bean_count", todaysRand(user));
            JsonArray today = new JsonArray();
            String day = format(new Date(), "yyyy-MM-dd");
            for (JsonObject record : beanRecords(id(user), 0)) {
                // Done today, or a one-time task (unique_flag 0) done once.
                JsonObject task = backend.collection("bean_tasks").get(str(record, "task_bean_id"));
                if (str(record, "created_at").startsWith(day) || task != null && integer(task, "unique_flag") == 0) {
                    JsonObject o = new JsonObject();
                    o.addProperty("task_bean_id", integer(record, "task_bean_id"));
                    today.add(o);
                }
            }
            result.add("user_bean", today);
            return result;
        });
        b.route("beans/get_task_beans.json", r -> {
            r.user();
            return taskData();
        });
        b.route("beans/bean_record.json", r -> {
            JsonObject user = r.user();
            int type = Integer.parseInt(r.required("bean_type"));
            String before = r.param("last_updated_at");
            JsonArray page = new JsonArray();
            List<JsonObject> records = beanRecords(id(user), type);
            records.sort(Comparator.comparing((JsonObject o) -> str(o, "updated_at")).reversed());
            for (JsonObject record : records) {
                if (page.size() == 20) break;
                if (before != null && str(record, "updated_at").compareTo(before) >= 0) continue;
                JsonObject o = new JsonObject();
                for (String key : new String[]{"task_bean_id", "bean_count", "created_at", "updated_at"}) {
                    o.add(key, record.get(key));
                }
                page.add(o);
            }
            JsonObject result = new JsonObject();
            result.add("user_bean", page);
            result.addProperty("earn_bean_count", beanTotal(id(user), 0));
            result.addProperty("consume_bean_count", beanTotal(id(user), 1));
            return result;
        });
        b.route("beans/bean_earn_consume.json", this::earnOrConsume);
        b.route("beans/invitation_code.json", r -> {
            JsonObject result = new JsonObject();
            result.addProperty("invitation_code", str(r.user(), "invitation_code"));
            return result;
        });
        b.route("beans/personal_background.json", r -> {
            r.user();
            JsonArray list = new JsonArray();
            String max = "";
            for (JsonObject background : backend.list("personal_backgrounds")) {
                JsonObject o = new JsonObject();
                for (String key : new String[]{"data_id", "txt", "file_url", "bean_count", "color"}) {
                    o.add(key, background.get(key));
                }
                list.add(o);
                if (str(background, "updated_at").compareTo(max) > 0) max = str(background, "updated_at");
            }
            JsonObject result = new JsonObject();
            result.add("personal_background", list);
            result.addProperty("max_at", max);
            return result;
        });
        b.route("beans/user_personal_background.json", r -> {
            JsonArray ids = new JsonArray();
            for (JsonObject record : beanRecords(id(r.user()), 1)) {
                if (integer(record, "task_bean_id") == BACKGROUND_TASK) ids.add(integer(record, "associate_id"));
            }
            JsonObject result = new JsonObject();
            result.add("user_personal_background", ids);
            return result;
        });

        // settings: feedback, version, addresses
        b.route("feedbacks.json", r -> {
            JsonObject user = r.user();
            JsonObject feedback = new JsonObject();
            long id = Long.parseLong(backend.newId());
            feedback.addProperty("id", id);
            feedback.addProperty("user_id", id(user));
            feedback.addProperty("res_id", 0);
            feedback.addProperty("type_name", feedbackType(r.param("feedback_type")));
            feedback.addProperty("content", r.required("content"));
            feedback.addProperty("created_at", now());
            backend.collection("feedbacks").put(String.valueOf(id), feedback);
            return new JsonObject();
        });
        b.route("feedbacks/list.json", this::feedbackList);
        b.route("apps/check_revision.json", r -> {
            String current = r.param("app_revision") == null ? "" : r.param("app_revision");
            JsonObject newest = null;
            for (JsonObject release : backend.list("app_releases")) {
                if (compareVersions(str(release, "revision"), current) > 0
                        && (newest == null || compareVersions(str(release, "revision"), str(newest, "revision")) > 0)) {
                    newest = release;
                }
            }
            if (newest == null) throw new Backend.ApiError(NO_NEW_VERSION, "当前已经是最新版本");
            JsonObject app = new JsonObject();
            for (String key : new String[]{"message", "download_url", "message_flag", "show_flag"}) {
                app.add(key, newest.get(key));
            }
            JsonObject result = new JsonObject();
            result.add("app", app);
            return result;
        });
        b.route("address/address_list.json", r -> {
            long owner = id(r.user());
            JsonArray list = new JsonArray();
            for (JsonObject a : backend.list("addresses")) {
                if (a.get("user_id").getAsLong() != owner) continue;
                JsonObject o = a.deepCopy();
                o.remove("user_id");
                list.add(o);
            }
            JsonObject result = new JsonObject();
            result.add("address_ary", list);
            return result;
        });
        b.route("address/save_address.json", r -> {
            long owner = id(r.user());
            JsonObject a;
            if (nonEmpty(r.param("address_id"))) {
                a = ownAddress(owner, r.param("address_id"));
            } else {
                a = new JsonObject();
                long id = Long.parseLong(backend.newId());
                a.addProperty("address_id", id);
                a.addProperty("user_id", owner);
                a.addProperty("created_at", now());
                backend.collection("addresses").put(String.valueOf(id), a);
            }
            for (String key : new String[]{"contact_name", "contact_phone", "province", "city", "area", "street", "qq", "zip_code"}) {
                if (r.param(key) != null) a.addProperty(key, r.param(key));
            }
            int isDefault = r.param("is_default") == null ? 0 : Integer.parseInt(r.param("is_default"));
            if (isDefault == 1) {
                for (JsonObject other : backend.list("addresses")) {
                    if (other.get("user_id").getAsLong() == owner) other.addProperty("is_default", 0);
                }
            }
            a.addProperty("is_default", isDefault);
            return new JsonObject();
        });
        b.route("address/delete_address.json", r -> {
            JsonObject a = ownAddress(id(r.user()), r.required("address_id"));
            backend.collection("addresses").remove(str(a, "address_id"));
            return new JsonObject();
        });
    }

    // ---- sign-in and registration ----

    private Object signIn(Backend.Request r) {
        String openKey = null;
        for (String key : new String[]{"qq_openid", "wx_openid", "wb_openid"}) {
            if (nonEmpty(r.param(key))) openKey = key;
        }
        if (openKey != null && "-1".equals(r.param("openid_flag"))) {
            // Binding a third-party account to a registered phone, proved by its SMS code.
            String phone = r.required("login");
            JsonObject user = account(phone);
            if (user == null) throw new Backend.ApiError(NOT_REGISTERED, "该手机号未注册");
            checkCode(phone, r.required("code"));
            codes().remove(phone);
            bindOpenId(user, openKey, r.param(openKey), true);
            return loginData(user, newSession(user));
        }
        if (openKey != null) {
            JsonObject user = byField(openKey, r.param(openKey));
            if (user == null) {
                JsonObject unbound = new JsonObject();
                unbound.addProperty("openid_flag", -1);
                JsonObject result = new JsonObject();
                result.add("user", unbound);
                return result;
            }
            return loginData(user, newSession(user));
        }
        JsonObject user = account(r.required("login"));
        if (user == null) throw new Backend.ApiError(NOT_REGISTERED, "该账号未注册");
        if (!password(r.required("password")).equals(str(user, "password"))) {
            throw new Backend.ApiError(WRONG_PASSWORD, "账号或密码错误");
        }
        return loginData(user, newSession(user));
    }

    private Object signUp(Backend.Request r, boolean third) {
        JsonObject settings = backend.collection("settings").get("app");
        if (settings != null && settings.has("registered_status") && settings.get("registered_status").getAsInt() == 0) {
            throw new Backend.ApiError(REGISTRATION_PAUSED, "注册暂停，请稍后再试");
        }
        String phone = r.param("login");
        if (!third || nonEmpty(phone)) {
            if (!nonEmpty(phone)) throw new Backend.ApiError(40001, "缺少参数 login");
            if (account(phone) != null) throw new Backend.ApiError(ALREADY_REGISTERED, "该手机号已注册");
            JsonObject code = codes().get(phone);
            if (code == null || !code.get("verified").getAsBoolean()) {
                throw new Backend.ApiError(WRONG_CODE, "手机号未通过验证码验证");
            }
            codes().remove(phone);
        }
        JsonObject user = newAccount(phone, r.param("password") == null ? null : password(r.param("password")));
        setProfile(user, r);
        if (nonEmpty(r.param("nick_name"))) user.addProperty("remark", r.param("nick_name"));
        for (String key : new String[]{"qq_openid", "wx_openid", "wb_openid"}) {
            if (nonEmpty(r.param(key))) bindOpenId(user, key, r.param(key), false);
        }
        if (nonEmpty(r.param("unionid"))) user.addProperty("unionid", r.param("unionid"));
        if (nonEmpty(r.param("invitee_code"))) {
            JsonObject inviter = byField("invitation_code", r.param("invitee_code"));
            if (inviter != null) {
                user.addProperty("invited_by", id(inviter));
                credit(id(inviter), INVITE_TASK);
            }
        }
        return loginData(user, newSession(user));
    }

    private Object identifyingCode(Backend.Request r) {
        String phone = r.required("login");
        String sendType = r.param("send_type");
        if ("1".equals(sendType) && account(phone) != null) {
            throw new Backend.ApiError(ALREADY_REGISTERED, "该手机号已注册");
        }
        if ("0".equals(sendType) && account(phone) == null) {
            throw new Backend.ApiError(NOT_REGISTERED, "该手机号未注册");
        }
        // With mob_type 0 the app made the code and checks what is typed itself; otherwise the
        // code is made here and proved later by save_mob_com_sms.json.
        boolean appMade = "0".equals(r.param("mob_type")) && nonEmpty(r.param("code"));
        String code = appMade ? r.param("code") : String.format("%04d", random.nextInt(10000));
        JsonObject kept = new JsonObject();
        kept.addProperty("code", code);
        kept.addProperty("send_type", sendType == null ? "" : sendType);
        kept.addProperty("verified", appMade);
        kept.addProperty("sent_at", now());
        codes().put(phone, kept);
        LAST_CODES.put(phone, code);
        return new JsonObject();
    }

    private void checkCode(String phone, String code) {
        JsonObject kept = codes().get(phone);
        if (kept == null || !str(kept, "code").equals(code)) throw new Backend.ApiError(WRONG_CODE, "验证码错误");
    }

    private Object deleteAccount(Backend.Request r) {
        JsonObject user = r.user();
        long id = id(user);
        JsonObject reason = new JsonObject();
        reason.addProperty("user_id", id);
        reason.addProperty("reason_type", r.param("reason_type"));
        reason.addProperty("other_reason", r.param("other_reason"));
        reason.addProperty("created_at", now());
        backend.collection("deleted_accounts").put(String.valueOf(id), reason);
        for (JsonObject relation : backend.list("relations")) {
            long owner = relation.get("owner_id").getAsLong();
            long other = relation.get("user_id").getAsLong();
            if (owner == id || other == id) removeRelation(relation);
            if (owner == id && integer(relation, "group_flag") == 0) {
                JsonObject member = userById(other);
                if (member != null && !has(member, "password")) backend.collection("users").remove(String.valueOf(other));
            }
        }
        backend.collection("users").remove(String.valueOf(id));
        dropSessions(id, null);
        return new JsonObject();
    }

    // ---- profile ----

    private Object saveUser(Backend.Request r) {
        JsonObject owner = r.user();
        JsonObject user;
        JsonObject relation = null;
        if (nonEmpty(r.param("user_id"))) {
            user = ownedUser(owner, Long.parseLong(r.param("user_id")));
            if (id(user) != id(owner)) relation = relation(id(owner), id(user));
        } else {
            // A new family member kept under this account (no phone, no password).
            user = new JsonObject();
            long id = Long.parseLong(backend.newId());
            user.addProperty("id", id);
            user.addProperty("owner_id", id(owner));
            user.addProperty("code", String.valueOf(10000000 + id));
            user.addProperty("created_at", now());
            backend.collection("users").put(String.valueOf(id), user);
            relation = newRelation(id(owner), id, 0, groupParam(owner, r));
            setPermissions(relation, null);
        }
        setProfile(user, r);
        if (r.param("remark") != null) {
            if (relation != null) relation.addProperty("remark", r.param("remark"));
            else user.addProperty("remark", r.param("remark"));
        }
        if (relation != null && nonEmpty(r.param("user_group_id"))) {
            relation.addProperty("user_group_id", groupParam(owner, r));
        }
        if (relation != null) relation.addProperty("updated", tick());
        touch(user);
        return profile(user, relation);
    }

    private Object secondUserSignUp(Backend.Request r) {
        JsonObject owner = r.user();
        String phone = r.required("login");
        if (account(phone) != null) throw new Backend.ApiError(ALREADY_REGISTERED, "该手机号已注册");
        JsonObject code = codes().get(phone);
        if (code == null || !code.get("verified").getAsBoolean()) {
            throw new Backend.ApiError(WRONG_CODE, "手机号未通过验证码验证");
        }
        codes().remove(phone);
        String memberId = nonEmpty(r.param("second_user_id")) ? r.param("second_user_id") : r.param("user_id");
        JsonObject relation;
        JsonObject user;
        if (nonEmpty(memberId)) {
            user = ownedUser(owner, Long.parseLong(memberId));
            relation = ownRelation(owner, id(user));
        } else {
            user = newAccount(phone, null);
            relation = newRelation(id(owner), id(user), 1, defaultGroup(id(owner)));
            setPermissions(relation, null);
        }
        // The member becomes an account of its own, in the family of the one who made it.
        if (!user.has("username_im")) fillAccount(user);
        user.remove("owner_id");
        user.addProperty("phone", phone);
        if (r.param("password") != null) user.addProperty("password", password(r.param("password")));
        setProfile(user, r);
        relation.addProperty("group_flag", 1);
        relation.addProperty("updated", tick());
        if (relation(id(user), id(owner)) == null) {
            JsonObject back = newRelation(id(user), id(owner), 1, defaultGroup(id(user)));
            setPermissions(back, null);
        }
        touch(user);
        JsonObject inner = new JsonObject();
        inner.add("user_profile", profile(user, relation));
        JsonObject result = new JsonObject();
        result.add("user", inner);
        return result;
    }

    private Object searchUser(Backend.Request r) {
        JsonObject viewer = r.user();
        String content = r.required("content");
        String before = r.param("last_updated_at");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject u : backend.list("users")) {
            if (!has(u, "password") || id(u) == id(viewer)) continue;
            if (!(str(u, "account_name").contains(content) || str(u, "phone").equals(content)
                    || str(u, "code").equals(content))) continue;
            if (before != null && str(u, "created_at").compareTo(before) >= 0) continue;
            found.add(u);
        }
        found.sort(Comparator.comparing((JsonObject o) -> str(o, "created_at")).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject u : found) {
            if (list.size() == 20) break;
            JsonObject o = new JsonObject();
            o.addProperty("user_id", id(u));
            for (String key : new String[]{"code", "avatar", "email", "phone", "account_name", "sign", "username_im", "created_at"}) {
                o.addProperty(key, str(u, key));
            }
            o.addProperty("user_count", relations(id(u)).size());
            o.addProperty("topic_count", 0);
            o.addProperty("club_count", 0);
            o.addProperty("gender", integer(u, "gender"));
            o.addProperty("contact_flag", relation(id(viewer), id(u)) == null ? 0 : 1);
            list.add(o);
        }
        JsonObject result = new JsonObject();
        result.add("users_ary", list);
        return result;
    }

    // ---- relations ----

    private Object contacts(Backend.Request r) {
        JsonObject owner = r.user();
        long ownerId = id(owner);
        long since = parseTime(r.param("last_updated_at"));
        JsonArray users = new JsonArray();
        for (JsonObject relation : relations(ownerId)) {
            JsonObject u = userById(relation.get("user_id").getAsLong());
            if (u == null) continue;
            if (updated(relation) > since || updated(u) > since) {
                users.add(groupUser(u, relation));
            }
        }
        JsonArray deletedGroups = new JsonArray();
        JsonArray deletedUsers = new JsonArray();
        for (JsonObject t : backend.list("contact_deletions")) {
            if (t.get("owner_id").getAsLong() != ownerId || updated(t) <= since) continue;
            ("group".equals(str(t, "kind")) ? deletedGroups : deletedUsers).add(t.get("ref").getAsLong());
        }
        boolean changed = users.size() > 0 || deletedGroups.size() > 0 || deletedUsers.size() > 0;
        JsonArray groups = new JsonArray();
        for (JsonObject group : groups(ownerId)) {
            if (changed || updated(group) > since) {
                groups.add(groupModel(group));
            }
        }
        JsonObject result = new JsonObject();
        result.add("group_name_ary", groups);
        result.add("group_user_ary", users);
        result.add("delete_group_name_ary", deletedGroups);
        result.add("delete_group_user_ary", deletedUsers);
        result.addProperty("last_updated_at", format(new Date(Math.max(tick(), since)), "yyyy-MM-dd HH:mm:ss.SSS"));
        return result;
    }

    private Object relationRequest(Backend.Request r) {
        JsonObject from = r.user();
        String who = nonEmpty(r.param("code")) ? r.param("code") : r.required("request_account_name");
        JsonObject to = null;
        for (JsonObject u : backend.list("users")) {
            if (has(u, "password") && (who.equals(str(u, "code")) || who.equals(str(u, "phone"))
                    || who.equals(str(u, "account_name")))) {
                to = u;
                break;
            }
        }
        if (to == null) throw new Backend.ApiError(NOT_FOUND, "该用户不存在");
        if (id(to) == id(from)) throw new Backend.ApiError(NOT_ALLOWED, "不能添加自己");
        int groupFlag = r.param("group_flag") == null ? 2 : Integer.parseInt(r.param("group_flag"));
        JsonObject existing = relation(id(from), id(to));
        if (existing != null && integer(existing, "group_flag") <= groupFlag) {
            throw new Backend.ApiError(CONFLICT, "你们已经是" + (integer(existing, "group_flag") == 2 ? "好友" : "家人"));
        }
        JsonObject request = new JsonObject();
        long id = Long.parseLong(backend.newId());
        request.addProperty("id", id);
        request.addProperty("from_id", id(from));
        request.addProperty("to_id", id(to));
        request.addProperty("group_flag", groupFlag);
        request.addProperty("user_group_id", groupParam(from, r));
        if (r.param("role_type") != null) request.addProperty("role_type", r.param("role_type"));
        setPermissions(request, r);
        backend.collection("user_requests").put(String.valueOf(id), request);
        JsonObject n = notice(backend, id(to), id(from), "users", "user_request",
                str(from, "account_name") + (groupFlag == 2 ? " 请求添加你为好友" : " 请求添加你为家人"),
                Long.parseLong(str(from, "code")), 1);
        n.addProperty("notice_type", groupFlag);
        n.addProperty("request_id", id);
        return new JsonObject();
    }

    private Object requestCheck(Backend.Request r) {
        JsonObject me = r.user();
        JsonObject n = ownNotice(me, r.required("id"));
        JsonObject request = n.has("request_id") ? backend.collection("user_requests").get(str(n, "request_id")) : null;
        if (request == null || integer(n, "finish_operate_flag") != 0) {
            throw new Backend.ApiError(NOT_FOUND, "该请求已处理");
        }
        JsonObject from = userById(request.get("from_id").getAsLong());
        n.addProperty("finish_operate_flag", 1);
        n.addProperty("view_flag", 1);
        backend.collection("user_requests").remove(str(request, "id"));
        if (from == null) throw new Backend.ApiError(NOT_FOUND, "该用户不存在");
        boolean agree = "1".equals(r.required("request_flag"));
        if (agree) {
            int groupFlag = "upgrade_family_request".equals(r.param("operate_type")) ? 1 : integer(request, "group_flag");
            JsonObject mine = relation(id(me), id(from));
            if (mine == null) mine = newRelation(id(me), id(from), groupFlag, groupParam(me, r));
            mine.addProperty("group_flag", groupFlag);
            if (nonEmpty(r.param("user_group_id"))) mine.addProperty("user_group_id", groupParam(me, r));
            if (r.param("remark") != null) mine.addProperty("remark", r.param("remark"));
            setPermissions(mine, r);
            mine.addProperty("updated", tick());
            JsonObject theirs = relation(id(from), id(me));
            if (theirs == null) theirs = newRelation(id(from), id(me), groupFlag, request.get("user_group_id").getAsLong());
            theirs.addProperty("group_flag", groupFlag);
            for (String key : PERMISSIONS) theirs.add(key, request.get(key));
            theirs.addProperty("updated", tick());
        }
        notice(backend, id(from), id(me), "users", "detail",
                str(me, "account_name") + (agree ? " 同意了你的请求" : " 拒绝了你的请求"), Long.parseLong(str(me, "code")), 0);
        return new JsonObject();
    }

    private static final String[] PERMISSIONS = {"measure_flag", "my_info", "my_measuring", "topic_measuring",
            "measurement_show_flag", "my_topic", "my_notice", "my_attention"};

    /** Permissions from the call; the app sends topic_measuring as my_attention and the show flag as my_topic. */
    private static void setPermissions(JsonObject into, Backend.Request r) {
        JsonObject defaults = defaultPermissions(into.has("group_flag") ? integer(into, "group_flag") : 2);
        for (String key : PERMISSIONS) {
            String value = r == null ? null : r.param(key);
            if (value == null && r != null && key.equals("topic_measuring")) value = r.param("my_attention");
            if (value == null && r != null && key.equals("measurement_show_flag")) value = r.param("my_topic");
            if (value != null) putNumber(into, key, value, true);
            else if (!into.has(key)) into.add(key, defaults.get(key));
        }
    }

    /** Family members see everything; friends see the profile only. */
    private static JsonObject defaultPermissions(int groupFlag) {
        JsonObject p = new JsonObject();
        int family = groupFlag == 2 ? 0 : 1;
        for (String key : PERMISSIONS) p.addProperty(key, key.equals("my_info") ? 1 : family);
        return p;
    }

    private static JsonArray purview(JsonObject permissions) {
        String[][] names = {{"my_info", "查看我的资料"}, {"my_measuring", "查看我的测量数据"}, {"my_topic", "查看我的话题"},
                {"my_notice", "接收我的提醒"}, {"my_attention", "查看我的关注"}};
        JsonArray list = new JsonArray();
        for (String[] name : names) {
            JsonObject o = new JsonObject();
            o.addProperty("name", name[1]);
            o.addProperty("value", integer(permissions, name[0]));
            list.add(o);
        }
        return list;
    }

    private JsonObject newRelation(long owner, long user, int groupFlag, long groupId) {
        JsonObject relation = new JsonObject();
        long id = Long.parseLong(backend.newId());
        relation.addProperty("id", id);
        relation.addProperty("owner_id", owner);
        relation.addProperty("user_id", user);
        relation.addProperty("group_flag", groupFlag);
        relation.addProperty("user_group_id", groupId);
        relation.addProperty("remark", "");
        relation.addProperty("updated", tick());
        backend.collection("relations").put(String.valueOf(id), relation);
        return relation;
    }

    private void removeRelation(JsonObject relation) {
        backend.collection("relations").remove(str(relation, "id"));
        tombstone(relation.get("owner_id").getAsLong(), "user", relation.get("user_id").getAsLong());
    }

    private void tombstone(long owner, String kind, long ref) {
        JsonObject t = new JsonObject();
        t.addProperty("owner_id", owner);
        t.addProperty("kind", kind);
        t.addProperty("ref", ref);
        t.addProperty("updated", tick());
        backend.collection("contact_deletions").put(backend.newId(), t);
    }

    private JsonObject relation(long owner, long user) {
        for (JsonObject relation : relations(owner)) {
            if (relation.get("user_id").getAsLong() == user) return relation;
        }
        return null;
    }

    private JsonObject ownRelation(JsonObject owner, long user) {
        JsonObject relation = relation(id(owner), user);
        if (relation == null) throw new Backend.ApiError(NOT_FOUND, "该联系人不存在");
        return relation;
    }

    private List<JsonObject> relations(long owner) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject relation : backend.list("relations")) {
            if (relation.get("owner_id").getAsLong() == owner) list.add(relation);
        }
        return list;
    }

    /** The account itself, or a member it keeps or a user related to it. */
    private JsonObject ownedUser(JsonObject owner, long id) {
        if (id == id(owner)) return owner;
        JsonObject user = userById(id);
        if (user == null || relation(id(owner), id) == null) throw new Backend.ApiError(NOT_FOUND, "该用户不存在");
        if (!(user.has("owner_id") && user.get("owner_id").getAsLong() == id(owner))
                && integer(relation(id(owner), id), "group_flag") == 2) {
            throw new Backend.ApiError(NOT_ALLOWED, "无权修改该用户");
        }
        return user;
    }

    // ---- groups ----

    private JsonObject newGroup(long owner, String name, int defaultFlag) {
        JsonObject group = new JsonObject();
        long id = Long.parseLong(backend.newId());
        group.addProperty("id", id);
        group.addProperty("owner_id", owner);
        group.addProperty("name", name);
        group.addProperty("group_order", groups(owner).size());
        group.addProperty("default_flag", defaultFlag);
        group.addProperty("updated", tick());
        backend.collection("groups").put(String.valueOf(id), group);
        return group;
    }

    private List<JsonObject> groups(long owner) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject group : backend.list("groups")) {
            if (group.get("owner_id").getAsLong() == owner) list.add(group);
        }
        return list;
    }

    private long defaultGroup(long owner) {
        for (JsonObject group : groups(owner)) {
            if (integer(group, "default_flag") == 1) return id(group);
        }
        return id(newGroup(owner, "默认分组", 1));
    }

    private long groupParam(JsonObject owner, Backend.Request r) {
        String id = r.param("user_group_id");
        return nonEmpty(id) && !"0".equals(id) ? id(ownGroup(owner, id)) : defaultGroup(id(owner));
    }

    private JsonObject ownGroup(JsonObject owner, String id) {
        JsonObject group = backend.collection("groups").get(id);
        if (group == null || group.get("owner_id").getAsLong() != id(owner)) {
            throw new Backend.ApiError(NOT_FOUND, "该分组不存在");
        }
        return group;
    }

    private JsonObject groupModel(JsonObject group) {
        int num = 0;
        for (JsonObject relation : relations(group.get("owner_id").getAsLong())) {
            if (relation.get("user_group_id").getAsLong() == id(group)) num++;
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", id(group));
        o.addProperty("name", str(group, "name"));
        o.addProperty("num", num);
        o.addProperty("group_order", integer(group, "group_order"));
        o.addProperty("default_flag", integer(group, "default_flag"));
        return o;
    }

    // ---- notices ----

    private Object noticeList(Backend.Request r) {
        long owner = id(r.user());
        String host = r.required("host_name");
        long lastId = r.param("last_id") == null ? Long.MAX_VALUE : Long.parseLong(r.param("last_id"));
        List<JsonObject> list = notices(owner, host);
        list.sort(Comparator.comparingLong((JsonObject o) -> id(o)).reversed());
        JsonArray page = new JsonArray();
        long last = r.param("last_id") == null ? 0 : lastId;
        for (JsonObject n : list) {
            if (id(n) >= lastId) continue;
            if (page.size() == 20) break;
            JsonObject o = new JsonObject();
            for (String key : new String[]{"id", "account_name", "notice_type", "notice_from_id", "host_name", "path_name",
                    "view_flag", "operate_flag", "finish_operate_flag", "relation_id", "content", "created_at"}) {
                o.add(key, n.get(key));
            }
            o.add("notice_to_id", n.get("user_id"));
            page.add(o);
            last = id(n);
        }
        JsonObject result = new JsonObject();
        result.addProperty("last_id", last);
        result.add("messages_ary", page);
        return result;
    }

    private List<JsonObject> notices(long owner, String host) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject n : backend.list("notices")) {
            if (n.get("user_id").getAsLong() == owner && str(n, "host_name").equals(host)) list.add(n);
        }
        return list;
    }

    private JsonObject ownNotice(JsonObject owner, String id) {
        JsonObject n = backend.collection("notices").get(id);
        if (n == null || n.get("user_id").getAsLong() != id(owner)) throw new Backend.ApiError(NOT_FOUND, "该消息不存在");
        return n;
    }

    // ---- beans ----

    /** The bean task catalogue: a test may add to "bean_tasks" (group "0"/"1", kind "0".."4"). */
    private void seedBeanTasks() {
        if (!backend.collection("bean_tasks").isEmpty()) return;
        addTask(SIGN_TASK, "每日签到", 0, "每天签到领取随机轻豆", "0", "0", 1);
        addTask(MEASURE_TASK, "每日测量", 5, "每天完成一次测量", "0", "1", 1);
        addTask(PROFILE_TASK, "完善资料", 10, "填写生日和身高", "0", "2", 0);
        addTask(INVITE_TASK, "邀请好友", 20, "好友注册时填写你的邀请码", "0", "3", 2);
        addTask(TOPIC_TASK, "发布话题", 5, "在发现里发布一个话题", "0", "4", 0);
        addTask(BACKGROUND_TASK, "兑换个性背景", 0, "使用轻豆兑换个性背景", "1", "4", 0);
    }

    private void addTask(int id, String name, int beans, String content, String group, String kind, int unique) {
        JsonObject task = new JsonObject();
        task.addProperty("data_id", id);
        task.addProperty("name", name);
        task.addProperty("bean_count", beans);
        task.addProperty("content", content);
        task.addProperty("android_icon", "");
        task.addProperty("android_c_icon", "");
        task.addProperty("unique_flag", unique);
        task.addProperty("group", group);
        task.addProperty("kind", kind);
        task.addProperty("updated_at", now());
        backend.collection("bean_tasks").put(String.valueOf(id), task);
    }

    private JsonObject taskData() {
        JsonObject tasks = new JsonObject();
        JsonObject earn = new JsonObject();
        JsonObject consume = new JsonObject();
        for (int k = 0; k < 5; k++) earn.add(String.valueOf(k), new JsonArray());
        consume.add("4", new JsonArray());
        tasks.add("0", earn);
        tasks.add("1", consume);
        String max = "";
        for (JsonObject task : backend.list("bean_tasks")) {
            JsonObject group = tasks.getAsJsonObject(str(task, "group"));
            if (group == null) continue;
            if (!group.has(str(task, "kind"))) group.add(str(task, "kind"), new JsonArray());
            JsonObject o = new JsonObject();
            for (String key : new String[]{"data_id", "name", "bean_count", "content", "android_icon", "android_c_icon", "unique_flag"}) {
                o.add(key, task.get(key));
            }
            group.getAsJsonArray(str(task, "kind")).add(o);
            if (str(task, "updated_at").compareTo(max) > 0) max = str(task, "updated_at");
        }
        JsonObject result = new JsonObject();
        result.add("tasks", tasks);
        result.addProperty("max_updated_at", max);
        return result;
    }

    private Object earnOrConsume(Backend.Request r) {
        JsonObject user = r.user();
        int type = Integer.parseInt(r.required("bean_type"));
        int taskId = Integer.parseInt(r.required("task_bean_id"));
        JsonObject task = backend.collection("bean_tasks").get(String.valueOf(taskId));
        if (task == null) throw new Backend.ApiError(NOT_FOUND, "该任务不存在");
        int count;
        if (type == 0) {
            String day = format(new Date(), "yyyy-MM-dd");
            for (JsonObject record : beanRecords(id(user), 0)) {
                if (integer(task, "unique_flag") == 1 && integer(record, "task_bean_id") == taskId
                        && str(record, "created_at").startsWith(day)) {
                    throw new Backend.ApiError(NOT_ALLOWED, taskId == SIGN_TASK ? "今天已经签到过了" : "今天已经完成该任务");
                }
            }
            count = taskId == SIGN_TASK ? todaysRand(user) : integer(task, "bean_count");
        } else {
            count = Integer.parseInt(r.required("bean_count"));
            if (beanTotal(id(user), 0) - beanTotal(id(user), 1) < count) {
                throw new Backend.ApiError(NOT_ENOUGH_BEANS, "轻豆不足");
            }
        }
        addRecord(id(user), type, taskId, r.param("associate_id") == null ? 0 : Integer.parseInt(r.param("associate_id")), count);
        return beanCounts(user);
    }

    private void addRecord(long userId, int type, int taskId, int associateId, int count) {
        JsonObject record = new JsonObject();
        long id = Long.parseLong(backend.newId());
        record.addProperty("id", id);
        record.addProperty("user_id", userId);
        record.addProperty("bean_type", type);
        record.addProperty("task_bean_id", taskId);
        record.addProperty("associate_id", associateId);
        record.addProperty("bean_count", count);
        record.addProperty("created_at", now());
        record.addProperty("updated_at", format(new Date(tick()), "yyyy-MM-dd HH:mm:ss.SSS"));
        backend.collection("bean_records").put(String.valueOf(id), record);
    }

    /**
     * Credits an earning task the server sees done (other routes files call it): a daily task
     * (unique_flag 1) once a day, a one-time task (0) once, any other each time.
     */
    static void credit(Backend backend, long userId, int taskId) {
        new UserRoutes(backend).credit(userId, taskId);
    }

    private void credit(long userId, int taskId) {
        JsonObject task = backend.collection("bean_tasks").get(String.valueOf(taskId));
        if (task == null) return;
        String day = format(new Date(), "yyyy-MM-dd");
        for (JsonObject record : backend.list("bean_records")) {
            if (record.get("user_id").getAsLong() != userId || integer(record, "bean_type") != 0
                    || integer(record, "task_bean_id") != taskId) continue;
            if (integer(task, "unique_flag") == 0 || integer(task, "unique_flag") == 1 && str(record, "created_at").startsWith(day)) return;
        }
        addRecord(userId, 0, taskId, 0, integer(task, "bean_count"));
    }

    /** Level = 1 + earned / 100; bean_count is the total that reaches the next level, grade_bean_count the earned part of it. */
    private JsonObject beanCounts(JsonObject user) {
        int earned = beanTotal(id(user), 0);
        int level = 1 + earned / 100;
        JsonObject o = new JsonObject();
        o.addProperty("grade_level", level);
        o.addProperty("grade_bean_count", earned);
        o.addProperty("bean_count", level * 100);
        o.addProperty("my_bean_count", earned - beanTotal(id(user), 1));
        return o;
    }

    /** The check-in beans of the day (1 to 6), drawn once a day per user. */
    private int todaysRand(JsonObject user) {
        String day = format(new Date(), "yyyy-MM-dd");
        if (!day.equals(str(user, "rand_day"))) {
            user.addProperty("rand_day", day);
            user.addProperty("rand_bean_count", 1 + random.nextInt(6));
        }
        return integer(user, "rand_bean_count");
    }

    private List<JsonObject> beanRecords(long user, int type) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject record : backend.list("bean_records")) {
            if (record.get("user_id").getAsLong() == user && integer(record, "bean_type") == type) list.add(record);
        }
        return list;
    }

    private int beanTotal(long user, int type) {
        int total = 0;
        for (JsonObject record : beanRecords(user, type)) total += integer(record, "bean_count");
        return total;
    }

    // ---- settings ----

    private Object feedbackList(Backend.Request r) {
        long owner = id(r.user());
        String after = r.param("last_at");
        String before = r.param("pre_at");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject f : backend.list("feedbacks")) {
            if (f.get("user_id").getAsLong() != owner) continue;
            if (nonEmpty(after) && str(f, "created_at").compareTo(after) <= 0) continue;
            if (nonEmpty(before) && str(f, "created_at").compareTo(before) >= 0) continue;
            mine.add(f);
        }
        mine.sort(Comparator.comparing((JsonObject o) -> str(o, "created_at")).thenComparingLong(UserRoutes::id));
        List<JsonObject> page = mine.subList(Math.max(0, mine.size() - 20), mine.size());
        JsonArray list = new JsonArray();
        for (JsonObject f : page) {
            JsonObject o = new JsonObject();
            o.addProperty("res_id", integer(f, "res_id"));
            o.addProperty("type_name", str(f, "type_name"));
            o.addProperty("content", str(f, "content"));
            o.addProperty("created_at", str(f, "created_at"));
            list.add(o);
        }
        JsonObject result = new JsonObject();
        result.add("feedbacks", list);
        result.addProperty("last_at", page.isEmpty() ? (after == null ? "" : after) : str(page.get(page.size() - 1), "created_at"));
        result.addProperty("pre_at", page.isEmpty() ? (before == null ? "" : before) : str(page.get(0), "created_at"));
        return result;
    }

    /** The type names of the feedback screen's rows (FeedBackPresent: 3, 2, 1, 0). */
    private static String feedbackType(String type) {
        switch (type == null ? "0" : type) {
            case "3": return "蓝牙";
            case "2": return "使用问题";
            case "1": return "建议";
            default: return "其他";
        }
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? leadingNumber(x[i]) : 0;
            int q = i < y.length ? leadingNumber(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int leadingNumber(String s) {
        int n = 0;
        for (char c : s.toCharArray()) {
            if (c < '0' || c > '9') break;
            n = n * 10 + (c - '0');
        }
        return n;
    }

    private JsonObject ownAddress(long owner, String id) {
        JsonObject a = backend.collection("addresses").get(id);
        if (a == null || a.get("user_id").getAsLong() != owner) throw new Backend.ApiError(NOT_FOUND, "该地址不存在");
        return a;
    }

    // ---- users and their JSON forms ----

    private JsonObject newAccount(String phone, String password) {
        JsonObject user = new JsonObject();
        long id = Long.parseLong(backend.newId());
        user.addProperty("id", id);
        if (phone != null) user.addProperty("phone", phone);
        if (password != null) user.addProperty("password", password);
        user.addProperty("account_name", phone == null ? "" : phone);
        user.addProperty("code", String.valueOf(10000000 + id));
        user.addProperty("role_type", 0);
        user.addProperty("auto_sync_qq_flag", 0);
        user.addProperty("created_at", now());
        fillAccount(user);
        backend.collection("users").put(String.valueOf(id), user);
        defaultGroup(id);
        touch(user);
        return user;
    }

    private void fillAccount(JsonObject user) {
        user.addProperty("invitation_code", "Q" + Long.toString(id(user), 36).toUpperCase(Locale.ROOT));
        user.addProperty("username_im", "u" + id(user));
        user.addProperty("password_im", Long.toHexString(random.nextLong()));
    }

    private static final String[] INT_FIELDS = {"height", "gender", "waistline", "hip", "category_type", "person_type",
            "person_body_shape", "person_goal"};
    private static final String[] FLOAT_FIELDS = {"weight_goal", "current_goal_weight"};
    private static final String[] TEXT_FIELDS = {"account_name", "birthday", "avatar", "sign", "email"};

    private void setProfile(JsonObject user, Backend.Request r) {
        for (String key : INT_FIELDS) putNumber(user, key, r.param(key), true);
        for (String key : FLOAT_FIELDS) putNumber(user, key, r.param(key), false);
        for (String key : TEXT_FIELDS) {
            // An uploaded avatar comes as its upload key: kept as the address the upload host serves it at.
            if (r.param(key) != null) user.addProperty(key, key.equals("avatar") && nonEmpty(r.param(key))
                    ? DiscoveryRoutes.fileUrl(backend, r.param(key)) : r.param(key));
        }
        // "完善资料": an account's own profile with birthday and height earns its beans once.
        if (!user.has("owner_id") && nonEmpty(str(user, "birthday")) && integer(user, "height") > 0) {
            credit(id(user), PROFILE_TASK);
        }
    }

    private JsonObject loginData(JsonObject user, String sessionKey) {
        JsonObject u = new JsonObject();
        u.addProperty("id", id(user));
        for (String key : new String[]{"code", "invitation_code", "username_im", "password_im"}) {
            u.addProperty(key, str(user, key));
        }
        u.addProperty("user_name", str(user, "phone"));
        u.addProperty("role_type", integer(user, "role_type"));
        for (String key : new String[]{"qq_openid", "wx_openid", "wb_openid"}) {
            if (has(user, key)) u.addProperty(key, str(user, key));
        }
        u.addProperty("terminal_user_session_key", sessionKey);
        u.add("user_profile", profile(user, null));
        u.add("task", taskData());
        JsonObject result = new JsonObject();
        result.add("user", u);
        return result;
    }

    /** The user_profile form (UserJsonMapper.transformUserForOldJson, UserProfileParser). */
    private JsonObject profile(JsonObject user, JsonObject relation) {
        JsonObject inner = new JsonObject();
        inner.addProperty("id", id(user));
        inner.addProperty("phone", str(user, "phone"));
        inner.addProperty("code", str(user, "code"));
        inner.addProperty("username_im", str(user, "username_im"));
        inner.addProperty("user_name", str(user, "phone"));
        inner.addProperty("auto_sync_qq_flag", integer(user, "auto_sync_qq_flag"));
        JsonObject p = new JsonObject();
        p.add("user", inner);
        String remark = relation != null && nonEmpty(str(relation, "remark")) ? str(relation, "remark") : str(user, "remark");
        p.addProperty("remark", remark);
        for (String key : new String[]{"avatar", "birthday", "account_name", "sign", "weight_goal_date"}) {
            p.addProperty(key, str(user, key));
        }
        for (String key : INT_FIELDS) p.addProperty(key, integer(user, key));
        for (String key : FLOAT_FIELDS) p.addProperty(key, decimal(user, key));
        if (relation != null) p.addProperty("user_group_id", relation.get("user_group_id").getAsLong());
        return p;
    }

    /** One user of healths/user_relation.json (UserResponse / UserJsonEntity). */
    private JsonObject entity(JsonObject user, JsonObject relation) {
        JsonObject o = new JsonObject();
        o.addProperty("user_id", id(user));
        o.addProperty("phone", str(user, "phone"));
        o.addProperty("account_name", str(user, "account_name"));
        o.addProperty("remark", nonEmpty(str(relation, "remark")) ? str(relation, "remark") : str(user, "remark"));
        o.addProperty("sign", str(user, "sign"));
        o.addProperty("avatar", str(user, "avatar"));
        // Gson reads these two as dates (yyyy-MM-dd): left out when unset.
        if (nonEmpty(str(user, "birthday"))) o.addProperty("birthday", str(user, "birthday"));
        if (nonEmpty(str(user, "weight_goal_date"))) o.addProperty("weight_goal_date", str(user, "weight_goal_date"));
        o.addProperty("height", integer(user, "height"));
        o.addProperty("gender", integer(user, "gender"));
        o.addProperty("waistline", integer(user, "waistline"));
        o.addProperty("hip", integer(user, "hip"));
        o.addProperty("weight_goal", decimal(user, "weight_goal"));
        o.addProperty("current_goal_weight", decimal(user, "current_goal_weight"));
        o.addProperty("username_im", str(user, "username_im"));
        o.addProperty("group_flag", integer(relation, "group_flag"));
        o.addProperty("category_type", integer(user, "category_type"));
        o.addProperty("score", decimal(user, "score"));
        return o;
    }

    /** One user of users/contacts.json (GroupUserModel). */
    private JsonObject groupUser(JsonObject user, JsonObject relation) {
        JsonObject o = new JsonObject();
        o.addProperty("user_group_id", relation.get("user_group_id").getAsLong());
        o.addProperty("user_id", id(user));
        for (String key : new String[]{"avatar", "phone", "email", "username_im", "account_name", "sign", "birthday", "weight_goal_date"}) {
            o.addProperty(key, str(user, key));
        }
        o.addProperty("remark", nonEmpty(str(relation, "remark")) ? str(relation, "remark") : str(user, "remark"));
        o.addProperty("group_flag", integer(relation, "group_flag"));
        for (String key : INT_FIELDS) o.addProperty(key, integer(user, key));
        for (String key : FLOAT_FIELDS) o.addProperty(key, decimal(user, key));
        o.addProperty("score", decimal(user, "score"));
        o.addProperty("weight_unit", integer(user, "weight_unit"));
        o.addProperty("measuring_flag", integer(relation, "my_measuring"));
        o.addProperty("measure_flag", integer(relation, "measure_flag"));
        o.addProperty("info_flag", integer(relation, "my_info"));
        o.addProperty("notice_flag", integer(relation, "my_notice"));
        o.addProperty("attention_flag", integer(relation, "my_attention"));
        o.addProperty("topic_flag", integer(relation, "my_topic"));
        o.add("follow_user", followUser(relation));
        return o;
    }

    private static JsonObject followUser(JsonObject relation) {
        JsonObject p = new JsonObject();
        for (String key : new String[]{"measure_flag", "my_info", "my_measuring", "topic_measuring", "measurement_show_flag"}) {
            p.addProperty(key, integer(relation, key));
        }
        return p;
    }

    /** users/user_detail.json and message_notices/detail.json for a user (UserDetailResult). */
    private JsonObject userDetail(JsonObject viewer, JsonObject user, JsonObject relation) {
        JsonObject o = new JsonObject();
        o.addProperty("user_id", id(user));
        for (String key : new String[]{"account_name", "avatar", "sign", "phone", "email", "username_im", "code", "birthday"}) {
            o.addProperty(key, str(user, key));
        }
        o.addProperty("gender", integer(user, "gender"));
        o.addProperty("height", integer(user, "height"));
        o.addProperty("role_type", integer(user, "role_type"));
        o.addProperty("score", decimal(user, "score"));
        o.addProperty("grade_level", integer(beanCounts(user), "grade_level"));
        o.addProperty("user_count", relations(id(user)).size());
        // Topics and circles are the circle area's; none are counted here.
        o.addProperty("topic_count", 0);
        o.addProperty("club_count", 0);
        o.addProperty("club_name", "");
        o.add("topics_ary", new JsonArray());
        boolean related = relation != null && relation.has("owner_id");
        o.addProperty("relation_flag", related ? 1 : 0);
        JsonObject permissions = relation != null ? relation : defaultPermissions(2);
        o.addProperty("remark", relation != null && relation.has("remark") ? str(relation, "remark") : "");
        o.addProperty("user_group_id", relation != null && relation.has("user_group_id")
                ? relation.get("user_group_id").getAsLong() : defaultGroup(id(viewer)));
        for (String key : new String[]{"my_info", "measure_flag", "my_measuring", "my_topic", "my_attention"}) {
            o.addProperty(key, integer(permissions, key));
        }
        o.add("follow_user", followUser(permissions));
        JsonObject info = new JsonObject();
        info.addProperty("user_id", id(user));
        for (String key : new String[]{"account_name", "avatar", "sign", "phone", "email", "birthday"}) {
            info.addProperty(key, str(user, key));
        }
        info.addProperty("username", str(user, "phone"));
        info.addProperty("gender", integer(user, "gender"));
        info.addProperty("height", integer(user, "height"));
        info.addProperty("role_type", integer(user, "role_type"));
        info.addProperty("grade_level", integer(o, "grade_level"));
        o.add("user_info", info);
        return o;
    }

    private String classRemark(JsonObject user) {
        for (JsonObject remark : backend.list("class_remarks")) {
            if (remark.get("user_id").getAsLong() == id(user)) return str(remark, "remark");
        }
        return "";
    }

    private static JsonObject header(String name) {
        JsonObject o = new JsonObject();
        o.addProperty("group_name", name);
        return o;
    }

    // ---- lookups and small helpers ----

    private Map<String, JsonObject> codes() {
        return backend.collection("sms_codes");
    }

    private String newSession(JsonObject user) {
        String key = backend.openSession(str(user, "id"));
        // One device at a time: an older session gets the app's "signed in elsewhere" code.
        dropSessions(id(user), key);
        return key;
    }

    private void dropSessions(long userId, String keep) {
        backend.sessions.entrySet().removeIf(e -> e.getValue().equals(String.valueOf(userId)) && !e.getKey().equals(keep));
    }

    private void bindOpenId(JsonObject user, String key, String openId, boolean takeOver) {
        JsonObject other = byField(key, openId);
        if (other != null && id(other) != id(user)) {
            if (!takeOver) throw new Backend.ApiError(CONFLICT, "该账号已绑定其他用户");
            other.remove(key);
        }
        user.addProperty(key, openId);
    }

    /** An account (not a member kept under one) by phone or e-mail. */
    private JsonObject account(String login) {
        for (JsonObject u : backend.list("users")) {
            if (u.has("owner_id")) continue;
            if (login.equals(str(u, "phone")) || login.equals(str(u, "email"))) return u;
        }
        return null;
    }

    private JsonObject byField(String key, String value) {
        for (JsonObject u : backend.list("users")) {
            if (value.equals(str(u, key))) return u;
        }
        return null;
    }

    private JsonObject userById(long id) {
        return backend.collection("users").get(String.valueOf(id));
    }

    private void touch(JsonObject user) {
        user.addProperty("updated", tick());
    }

    /** Milliseconds, strictly increasing, so a change is never lost between two syncs. */
    private synchronized long tick() {
        lastTick = Math.max(System.currentTimeMillis(), lastTick + 1);
        return lastTick;
    }

    private static long parseTime(String value) {
        if (value == null || value.isEmpty()) return 0;
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ROOT).parse(value).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** What the app sent as a password, decrypted when a private key is known. */
    private static String password(String sent) {
        PrivateKey key = privateKey;
        if (key == null) return sent;
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(sent)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return sent;
        }
    }

    private static String now() {
        return format(new Date(), "yyyy-MM-dd HH:mm:ss");
    }

    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.ROOT).format(date);
    }

    private static void putNumber(JsonObject o, String key, String value, boolean whole) {
        if (value == null || value.isEmpty()) return;
        try {
            double d = Double.parseDouble(value);
            if (whole) o.addProperty(key, (long) d);
            else o.addProperty(key, d);
        } catch (NumberFormatException e) {
            throw new Backend.ApiError(40001, "参数错误 " + key);
        }
    }

    private static long id(JsonObject o) {
        return o.get("id").getAsLong();
    }

    private static long updated(JsonObject o) {
        return has(o, "updated") ? o.get("updated").getAsLong() : 0;
    }

    private static boolean has(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull();
    }

    private static String str(JsonObject o, String key) {
        return has(o, key) ? o.get(key).getAsString() : "";
    }

    private static int integer(JsonObject o, String key) {
        return has(o, key) ? o.get(key).getAsInt() : 0;
    }

    private static double decimal(JsonObject o, String key) {
        return has(o, key) ? o.get(key).getAsDouble() : 0;
    }

    private static boolean nonEmpty(String s) {
        return s != null && !s.isEmpty();
    }
}
