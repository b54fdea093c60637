// Stand-in for MobTech SMSSDK's cn.smssdk.SMSSDK (no registry serves the SDK).
// No SMS provider is reachable here. Asking for a code succeeds at once (the app's own backend is
// what makes and sends the code), and a submitted code is checked where the code was made: the
// backend stand-in, over HTTP at the manifest's URL_HOST (POST /smssdk/verify with zone, phone and
// code), on a thread of its own as the SDK does. The registered handlers get
// EVENT_SUBMIT_VERIFICATION_CODE with {"country", "phone", "code"} when it holds, else RESULT_ERROR.
package cn.smssdk;

import com.google.gson.JsonParser;
import com.torravel.health.domain.base.http.Api;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SMSSDK {
    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;

    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_GET_VOICE_VERIFY_CODE = 8;

    private static final List<EventHandler> handlers = new ArrayList<>();

    public static synchronized void registerEventHandler(EventHandler handler) {
        if (!handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public static synchronized void unregisterEventHandler(EventHandler handler) {
        handlers.remove(handler);
    }

    public static synchronized void unregisterAllEventHandler() {
        handlers.clear();
    }

    public static void getVerificationCode(String country, String phone) {
        dispatch(EVENT_GET_VERIFICATION_CODE, phone == null || phone.isEmpty() ? RESULT_ERROR : RESULT_COMPLETE,
                request(country, phone, null));
    }

    public static void getVoiceVerifyCode(String country, String phone) {
        dispatch(EVENT_GET_VOICE_VERIFY_CODE, phone == null || phone.isEmpty() ? RESULT_ERROR : RESULT_COMPLETE,
                request(country, phone, null));
    }

    public static void submitVerificationCode(final String country, final String phone, final String code) {
        if (phone == null || phone.isEmpty() || code == null || code.isEmpty()) {
            dispatch(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, new IllegalArgumentException("phone and code are required"));
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String answer;
                try {
                    answer = verify(country, phone, code);
                } catch (Exception e) {
                    dispatch(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, e);
                    return;
                }
                boolean complete = JsonParser.parseString(answer).getAsJsonObject().get("status").getAsInt() == 200;
                dispatch(EVENT_SUBMIT_VERIFICATION_CODE, complete ? RESULT_COMPLETE : RESULT_ERROR,
                        complete ? request(country, phone, code) : new Throwable(answer));
            }
        }, "SMSSDK-verify").start();
    }

    /** Asks the code's maker whether the code is the one it sent to the phone; returns its JSON answer. */
    private static String verify(String country, String phone, String code) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + Api.server_host + "/smssdk/verify").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        String form = "zone=" + URLEncoder.encode(country == null ? "" : country, "UTF-8")
                + "&phone=" + URLEncoder.encode(phone, "UTF-8") + "&code=" + URLEncoder.encode(code, "UTF-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            return body.toString("UTF-8");
        } finally {
            c.disconnect();
        }
    }

    private static Map<String, Object> request(String country, String phone, String code) {
        Map<String, Object> data = new HashMap<>();
        data.put("country", country);
        data.put("phone", phone);
        if (code != null) {
            data.put("code", code);
        }
        return data;
    }

    private static void dispatch(int event, int result, Object data) {
        List<EventHandler> copy;
        synchronized (SMSSDK.class) {
            copy = new ArrayList<>(handlers);
        }
        for (EventHandler handler : copy) {
            handler.beforeEvent(event, data);
            handler.afterEvent(event, result, data);
        }
    }
}
