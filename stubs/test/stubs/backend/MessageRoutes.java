/*
 * Part of the backend stand-in (see Backend): the message paths that UserRoutes does not hold.
 * healths/message_list_detail.json answers a chat's older history from the "chat_history"
 * collection: the messages the server keeps between two chat ids (the chat service itself is the
 * Hyphenate stand-in, which keeps only what this process sent or was handed).
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class MessageRoutes {

    /** One page of history, as the chat screen loads it. */
    static final int PAGE = 10;

    private MessageRoutes() {
    }

    static void register(Backend backend) {
        backend.route("healths/message_list_detail.json", r -> {
            r.user();
            String me = r.required("message_from");
            String other = r.required("message_to");
            String before = r.param("before_msg_time");
            List<JsonObject> between = new ArrayList<>();
            for (JsonObject m : backend.list("chat_history")) {
                String from = m.get("message_from").getAsString();
                String to = m.get("message_to").getAsString();
                boolean pair = (from.equals(me) && to.equals(other)) || (from.equals(other) && to.equals(me));
                // "yyyy-MM-dd HH:mm:ss" sorts as text in time order.
                if (pair && (before == null || m.get("msg_date").getAsString().compareTo(before) < 0)) between.add(m);
            }
            // Newest first; the app turns the page round.
            between.sort(Comparator.comparing((JsonObject m) -> m.get("msg_date").getAsString()).reversed());
            JsonArray page = new JsonArray();
            for (JsonObject m : between) {
                if (page.size() == PAGE) break;
                page.add(m.deepCopy());
            }
            JsonObject result = new JsonObject();
            result.add("message_detail", page);
            return result;
        });
    }

    /** Keeps a chat message on the server (type "txt" with its text, or "img" with its url); returns its record. */
    public static JsonObject keepChatMessage(Backend backend, String from, String to, String type, String content, String date) {
        JsonObject m = new JsonObject();
        String id = backend.newId();
        m.addProperty("msg_id", "h" + id);
        m.addProperty("message_from", from);
        m.addProperty("message_to", to);
        m.addProperty("msg_type", type);
        m.addProperty(type.equals("img") ? "url" : "msg_content", content);
        m.addProperty("msg_date", date);
        backend.collection("chat_history").put(id, m);
        return m;
    }

    /** Sends a notice to the user signed up with a phone (from another user id, or 0 for the app). */
    public static JsonObject sendNotice(Backend backend, String toPhone, long fromId, String hostName, String pathName,
                                        String content, long relationId, int operateFlag) {
        for (JsonObject u : backend.list("users")) {
            if (u.has("phone") && toPhone.equals(u.get("phone").getAsString())) {
                return UserRoutes.notice(backend, u.get("id").getAsLong(), fromId, hostName, pathName, content, relationId, operateFlag);
            }
        }
        throw new IllegalArgumentException("no user with phone " + toPhone);
    }
}
