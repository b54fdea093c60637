// Stand-in for MobTech SMSSDK's cn.smssdk.SMSSDK (no registry serves the SDK).
// No SMS provider is reachable here. Asking for a code succeeds at once (the app's own backend is
// what sends and later checks the code), and submitting a code hands it on: the registered
// handlers get EVENT_SUBMIT_VERIFICATION_CODE with {"country", "phone", "code"}, and the app
// passes that code to its backend, which verifies it.
package cn.smssdk;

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

    public static void submitVerificationCode(String country, String phone, String code) {
        boolean complete = phone != null && !phone.isEmpty() && code != null && !code.isEmpty();
        dispatch(EVENT_SUBMIT_VERIFICATION_CODE, complete ? RESULT_COMPLETE : RESULT_ERROR,
                complete ? request(country, phone, code) : new IllegalArgumentException("phone and code are required"));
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
