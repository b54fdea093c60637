package com.dravanex.wrist.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

/**
 * The phone's bind id: sent to the wrist when binding (0x09 0x01 + id bytes) and compared with the
 * id the wrist reports back. It is made once per install and kept in SharedPreferences, so the
 * same phone always presents the same id. 16 ASCII characters keep the bind packet within one
 * 20-byte BLE write.
 */
public class AndroidUUIDUitls {
    private static final String SP_NAME = "wrist_bind_id";
    private static final String KEY_BIND_ID = "key_bind_wrist_id";
    private static final int ID_LENGTH = 16;

    public static synchronized String getBindWristId(Context context) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String id = sp.getString(KEY_BIND_ID, null);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, ID_LENGTH);
            sp.edit().putString(KEY_BIND_ID, id).apply();
        }
        return id;
    }
}
