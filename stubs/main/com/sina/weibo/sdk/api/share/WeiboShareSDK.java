// Stand-in for the Weibo SDK's com.sina.weibo.sdk.api.share.WeiboShareSDK (no registry serves the SDK).
// The API it makes answers as when the Weibo app is not installed: nothing is sent, and an intent
// that carries no Weibo response is not handled.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class WeiboShareSDK {
    private static final String WEIBO_PACKAGE = "com.sina.weibo";

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new WeiboShareApiImpl(context.getApplicationContext());
    }

    private static class WeiboShareApiImpl implements IWeiboShareAPI {
        private final Context context;

        WeiboShareApiImpl(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp() {
            return isWeiboAppInstalled();
        }

        @Override
        public boolean isWeiboAppInstalled() {
            try {
                context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean isWeiboAppSupportAPI() {
            // Always false in this stub, whereas the SDK checks whether the installed Weibo app
            // supports the share API.
            return false;
        }

        @Override
        public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response) {
            if (intent == null || !intent.hasExtra("_weibo_resp_errcode")) {
                return false;
            }
            BaseResponse baseResponse = new BaseResponse();
            baseResponse.errCode = intent.getIntExtra("_weibo_resp_errcode", 2);
            baseResponse.errMsg = intent.getStringExtra("_weibo_resp_errstr");
            baseResponse.transaction = intent.getStringExtra("_weibo_transaction");
            response.onResponse(baseResponse);
            return true;
        }

        @Override
        public boolean sendRequest(Activity activity, BaseRequest request) {
            // Nothing is ever sent here, unlike the SDK, which hands the request to the Weibo app.
            return false;
        }
    }
}
