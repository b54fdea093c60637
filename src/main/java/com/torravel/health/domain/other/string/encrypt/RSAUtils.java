package com.torravel.health.domain.other.string.encrypt;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Base64;

import com.torravel.health.domain.base.http.AjaxParams;
import com.torravel.health.domain.base.http.ApiConnection;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA-encrypts a password before it goes to the server. The server's public key is read, like the
 * server host (Api), from the application's meta-data: "RSA_PUBLIC_KEY", a Base64 X.509
 * (SubjectPublicKeyInfo) key. The cipher text is sent Base64-encoded (no line breaks).
 */
public class RSAUtils {

    /** Parameter name used when the caller passes none. */
    public static final String DEFAULT_PARAM_NAME = "password";

    private static final String META_PUBLIC_KEY = "RSA_PUBLIC_KEY";
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    private static PublicKey publicKey;

    /**
     * Puts the encrypted password into params under paramName, or "password" when paramName is
     * null.
     */
    public static void encryptAjaxParams(AjaxParams params, String password, String paramName) {
        params.put(paramName == null ? DEFAULT_PARAM_NAME : paramName, encrypt(password));
    }

    public static String encrypt(String plainText) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, getPublicKey());
            byte[] encrypted = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("RSA encryption failed", e);
        }
    }

    private static synchronized PublicKey getPublicKey() throws GeneralSecurityException {
        if (publicKey == null) {
            String encoded = readPublicKey(ApiConnection.getInstance().context);
            if (encoded == null || encoded.isEmpty()) {
                throw new IllegalStateException("meta-data " + META_PUBLIC_KEY + " is missing");
            }
            byte[] der = Base64.decode(encoded, Base64.DEFAULT);
            publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
        }
        return publicKey;
    }

    private static String readPublicKey(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return appInfo.metaData == null ? null : appInfo.metaData.getString(META_PUBLIC_KEY);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
