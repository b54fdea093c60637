// Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory (no registry serves the SDK).
// The API it makes answers as when WeChat is not installed: nothing can be sent or opened.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {
    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        // appId and checkSignature are ignored here, so no signature check takes place and the id
        // stays unset until registerApp; WeChat's SDK keeps the id given to the factory.
        return new WXApiImpl(context.getApplicationContext(), appId);
    }

    private static class WXApiImpl implements IWXAPI {
        private final Context context;
        private String registeredAppId;

        WXApiImpl(Context context, String appId) {
            this.context = context;
            this.registeredAppId = null;
        }

        @Override
        public boolean registerApp(String appId) {
            registeredAppId = appId;
            return isWXAppInstalled();
        }

        @Override
        public void unregisterApp() {
            registeredAppId = null;
        }

        @Override
        public boolean isWXAppInstalled() {
            try {
                context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean isWXAppSupportAPI() {
            return getWXAppSupportAPI() > 0;
        }

        @Override
        public int getWXAppSupportAPI() {
            // Always 0 in this stub, so isWXAppSupportAPI is false even where WeChat is installed;
            // the SDK returns the installed WeChat's API level.
            return 0;
        }

        @Override
        public boolean openWXApp() {
            return false;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            // Nothing is handed to WeChat here, whatever the request; the SDK passes the request
            // to the WeChat app.
            return false;
        }
    }
}
