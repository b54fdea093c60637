// Stand-in for the Hyphenate (Easemob) chat SDK's com.hyphenate.chat.EMClient. There is no chat server here:
// accounts, the session and all conversations are kept in memory by this process.
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.EMLog;
import com.hyphenate.util.PathUtil;

import java.util.HashMap;
import java.util.Map;

public class EMClient {
    private static final EMClient INSTANCE = new EMClient();

    private final Map<String, String> accounts = new HashMap<>();
    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMGroupManager groupManager = new EMGroupManager();
    private EMOptions options = new EMOptions();
    private Context context;
    private String currentUser;

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public void init(Context context, EMOptions options) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.options = options;
        PathUtil.getInstance().initDirs(this.context);
    }

    public EMOptions getOptions() {
        return options;
    }

    public void setDebugMode(boolean debugMode) {
        EMLog.debugMode = debugMode;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    /** Registers an account; throws when the name is empty or already taken. */
    public synchronized void createAccount(String username, String password) throws HyphenateException {
        if (username == null || username.isEmpty() || password == null || password.isEmpty())
            throw new HyphenateException(EMError.USER_ILLEGAL_ARGUMENT, "username or password is empty");
        if (accounts.containsKey(username))
            throw new HyphenateException(EMError.USER_ALREADY_EXIST, "user already exist");
        accounts.put(username, password);
    }

    /** Logs in against the accounts created in this process; the callback is called before this returns. */
    public void login(String username, String password, EMCallBack callback) {
        String saved;
        synchronized (this) {
            saved = accounts.get(username);
            if (saved != null && saved.equals(password)) currentUser = username;
        }
        if (saved == null) {
            callback.onError(EMError.USER_NOT_FOUND, "user not found");
        } else if (!saved.equals(password)) {
            callback.onError(EMError.USER_AUTHENTICATION_FAILED, "invalid password");
        } else {
            callback.onSuccess();
        }
    }

    public void logout(boolean unbindToken) {
        currentUser = null;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    /** Connected while a user is logged in (there is no network link to lose). */
    public boolean isConnected() {
        return currentUser != null;
    }

    Context getContext() {
        return context;
    }
}
