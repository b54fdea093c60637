/*
 * Starts shares from an Activity: a static system chooser for an image file, web links sent to
 * WeChat chat or timeline or to QQ, a Weibo message builder, and View screenshots opened in
 * PhotoViewActivity. Each share call creates its own SDK handle (iwxAPI, qqTencent,
 * mWeiboShareAPI) and keeps it in a field. qq_share_type and weibo_share_type choose which Bundle
 * or message gets built, and webViewShareToAll sets qq_share_type to 2 just before doShareToQQ.
 * Results from the QQ and Weibo SDKs reach the user only as toasts.
 */
package com.torravel.health.other.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.torravel.health.R;
import com.torravel.health.base.ProgressBarSubscriber;
import com.torravel.health.domain.other.string.StringUtils;
import com.torravel.health.main.view.activity.PhotoViewActivity;
import com.torravel.health.other.toast.ToastMaker;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.constant.WBConstants;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.io.File;

import rx.Observable;
import rx.Subscriber;

public class ShareHelper {

  /**
   * Passed straight through as req.scene. 0 and 1 are the WeChat SDK's chat-session and timeline
   * scene values.
   */
  private static final int SHARE_TO_WX = 0;
  private static final int SHARE_TO_WXPY = 1;
  private String WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY";
  private String QQ_APPID = "YOUR_QQ_APP_ID";
  private String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
  private Activity activity;
  private IWXAPI iwxAPI;
  private Tencent qqTencent;
  private int qq_share_type;
  private int weibo_share_type;
  private IWeiboShareAPI mWeiboShareAPI;
  /**
   * Sent as the QQ extra flag for image shares (type 1). The link case writes its own 0x00
   * instead.
   */
  private int mExtarFlag = 0x00;
  /**
   * Decides which PhotoViewActivity intent overload shareViewFun uses. Only the two-argument
   * constructor sets it.
   */
  boolean showFlag = false;

  public ShareHelper(Activity activity) {
    this.activity = activity;
  }

  public ShareHelper(Activity activity, boolean isTarget) {
    this.activity = activity;
    this.showFlag = isTarget;
  }

  /**
   * Same share without extra text.
   */
  public static void pictureShareToAll(Context context, String path, int classifyType, long id) {
    pictureShareToAll(context, path, classifyType, id, null);
  }

  /**
   * The path must lie under a folder set up for the FileProvider whose authority is the package
   * name plus ".fileprovider". If it does not, getUriForFile throws IllegalArgumentException.
   */
  public static void pictureShareToAll(Context context, String path, int classifyType, long id,
      String text) {
    Intent intent = new Intent(Intent.ACTION_SEND);
    File file = new File(path);

    Uri uri = FileProvider.getUriForFile(context,
        context.getApplicationContext().getPackageName() + ".fileprovider", file);
    intent.setType("image/jpg");
    intent.putExtra(Intent.EXTRA_STREAM, uri);
    intent.putExtra(Intent.EXTRA_SUBJECT, "健康报告");
    intent.putExtra(Intent.EXTRA_TITLE, "悦康");
    // EXTRA_TEXT is added only when text is not null and not empty.
    if (StringUtils.isNotEmpty(text)) {
      intent.putExtra(Intent.EXTRA_TEXT, text);
    }
    // These two custom extras carry classifyType and id to any receiving activity that reads them.
    // Apps outside the package just ignore them.
    intent.putExtra("key_publish_type", classifyType);
    intent.putExtra("key_share_history_plan_id", id);
    // NEW_TASK is set on both intent and chooser because the context may not be an Activity. The
    // read grant lets the chosen app open the content URI.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    Intent chooser = Intent.createChooser(intent, "悦康分享");
    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(chooser);
  }

  /**
   * Shares with classifyType 0 and id 0.
   */
  public static void pictureShareToAll(Context context, String path) {
    pictureShareToAll(context, path, 0, 0);
  }

  /**
   * title is read as [0] title, [1] target URL, [2] description, with an optional [3] image URL
   * for QQ. Returns true in every case, even for an unknown position or a missing client.
   */
  public boolean webViewShareToAll(int position, String[] title) {
    //1-微信，2-微信朋友圈，3-QQ
    switch (position) {
      case 1:
        setWebViewToWXOrWXPY(SHARE_TO_WX, title);
        break;
      case 2:
        setWebViewToWXOrWXPY(SHARE_TO_WXPY, title);
        break;
      case 3:
        // Type 2 makes doShareToQQ build the link bundle. A new Tencent instance is made on each
        // call.
        qq_share_type = 2;
        qqTencent = Tencent.createInstance(QQ_APPID, activity);
        doShareToQQ(null, title, null);
        break;
    }
    return true;
  }

  private void setWebViewToWXOrWXPY(int scene, String[] title) {
    // If the client is missing or too old for the API, a toast is shown and nothing is sent.
    iwxAPI = WXAPIFactory.createWXAPI(activity, WEIXIN_APP_ID);
    if (!iwxAPI.isWXAppInstalled()) {
      ToastMaker.show(activity, "您还没有安装微信客户端哦!");
      return;
    }
    if (!iwxAPI.isWXAppSupportAPI()) {
      ToastMaker.show(activity, "您微信客户端的版本太低了，不支持分享哦!");
      return;
    }

    WXWebpageObject webPage = new WXWebpageObject();
    webPage.webpageUrl = title[1];

    WXMediaMessage msg = new WXMediaMessage(webPage);
    msg.title = title[0];
    msg.description = title[2];
    // The icon is painted over a white rectangle before JPEG compression, since JPEG has no alpha
    // channel. This gives transparent areas a white background.
    Bitmap launcherIcon = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher);
    //在白色背景上绘制图标作为缩略图
    Bitmap bitmap = Bitmap.createBitmap(launcherIcon.getWidth(), launcherIcon.getHeight(), launcherIcon.getConfig());
    Canvas canvas = new Canvas(bitmap);
    Paint paint = new Paint();
    paint.setColor(Color.WHITE);
    canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), paint);
    canvas.drawBitmap(launcherIcon, 0, 0, paint);
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    // Quality 50 keeps thumbData small, since it travels inside the request.
    bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);

    msg.thumbData = baos.toByteArray();
    SendMessageToWX.Req req = new SendMessageToWX.Req();
    req.transaction = buildWeixinTransaction("webpage");
    req.message = msg;
    req.scene = scene;
    iwxAPI.sendReq(req);
  }

  private String buildWeixinTransaction(String operate) {
    // Prefixes the current millisecond time with the operation name, for example "webpage" plus
    // 123456 gives "webpage123456". A null operate gives the time alone.
    return (operate == null) ? String.valueOf(System.currentTimeMillis())
        : operate + System.currentTimeMillis();
  }

  /**
   * QQ分享
   *
   * @param imgUrl 本地图片路径
   */
  private void doShareToQQ(String imgUrl, String[] title, String text) {
    if (!isValidQQ(activity)) {
      ToastMaker.show(activity, "您还没有安装QQ客户端哦!");
      return;
    }
    Bundle params = new Bundle();
    // Types 1, 2 and 4 fill the bundle. Type 3, any unlisted type, and type 2 with a null or empty
    // title all send an empty bundle.
    switch (qq_share_type) {
      case 1://图片
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, imgUrl);
        params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, mExtarFlag);
        break;
      case 2://链接
        if (title == null || title.length == 0) {
          break;
        }
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        // Needs at least three entries. A fourth non-null entry replaces the fixed fallback image
        // URL.
        params.putString(QQShare.SHARE_TO_QQ_TITLE, title[0]);
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, title[1]);
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, title[2]);
        if (title.length > 3 && title[3] != null) {
          params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, title[3]);
        } else {
          params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL,
              "http://cdn.example/ic_launcher.png");
        }
        params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, 0x00);
        break;
      case 3://口令

        break;
      case 4://文字
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, text);
        break;
    }

    // Each callback only shows a toast, and nothing is passed back to the caller.
    qqTencent.shareToQQ(activity, params, new IUiListener() {

      @Override public void onCancel() {
        ToastMaker.show(activity, "分享已取消");
      }

      @Override public void onComplete(Object response) {
        ToastMaker.show(activity, "分享成功");
      }

      @Override public void onError(UiError uiError) {
        ToastMaker.show(activity, "分享失败");
      }
    });
  }

  /**
   * Returns true only when the QQ package is installed with major version 5 or more, or major 4
   * with minor 6 or more. Any exception from the package lookup, such as the package not being
   * found, gives false.
   */
  public static boolean isValidQQ(Context context) {
    boolean isValid = false;
    PackageInfo pkgInfo;
    try {
      pkgInfo = context.getPackageManager()
          .getPackageInfo("com.tencent.mobileqq", 0);
    } catch (Throwable e) {
      return false;
    }
    if (pkgInfo == null) return isValid;

    String verName = pkgInfo.versionName;

    String[] tokens = verName.split("\\.");
    int[] version = new int[tokens.length];
    for (int i = 0; i < version.length; i++) {
      try {
        // A non-numeric part counts as 0. So "4.7.1" gives [4,7,1], which is valid, "4.5" gives
        // [4,5], which is not, and "5.x" gives [5,0], which is valid.
        version[i] = Integer.parseInt(tokens[i]);
      } catch (Throwable e) {
        version[i] = 0;
      }
    }
    if (version.length > 0 && version[0] >= 5) {
      isValid = true;
    } else if (version.length > 1 && version[0] >= 4 && version[1] >= 6) {
      isValid = true;
    }

    return isValid;
  }

  /**
   * 分享到新浪微博
   */
  private void sendMultiMessageToWeibo(String imgUrl, String[] title, String text) {
    //1.初始化微博的分享SDK
    //2.注册到微博
    AuthInfo authInfo = new AuthInfo(activity, WEIBO_APP_KEY, "http://",
        "email,direct_messages_read,direct_messages_write,"
            + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
            + "follow_app_official_microblog," + "invitation_write");
    // authorize starts single sign-on with empty callbacks, so its result is ignored and the share
    // request below is built without waiting for it.
    SsoHandler mSsoHandler = new SsoHandler(activity, authInfo);
    WeiboAuthListener mAuthListener = new WeiboAuthListener() {

      @Override public void onComplete(Bundle values) {
      }

      @Override public void onWeiboException(WeiboException e) {
      }

      @Override public void onCancel() {
      }
    };
    mSsoHandler.authorize(mAuthListener);
    mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(activity, WEIBO_APP_KEY);

    //3.处理返回信息
    mWeiboShareAPI.handleWeiboResponse(activity.getIntent(), new IWeiboHandler.Response() {
      // Handles the response carried by the activity's current intent. Error codes other than
      // these three show no toast.
      @Override public void onResponse(BaseResponse baseResponse) {
        switch (baseResponse.errCode) {
          case WBConstants.ErrorCode.ERR_OK:
            ToastMaker.show(activity, "分享成功");
            break;
          case WBConstants.ErrorCode.ERR_CANCEL:
            ToastMaker.show(activity, "分享已取消");
            break;
          case WBConstants.ErrorCode.ERR_FAIL:
            ToastMaker.show(activity, "分享失败");
            break;
        }
      }
    });
    // The app is registered with the Weibo client before sendRequest is called.
    mWeiboShareAPI.registerApp();

    WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
    // Type 1 sends the image decoded from imgUrl plus a fixed text. Type 2 sends a link whose
    // white-backed launcher icon is both thumbnail and image. Type 4 sends text as the media
    // object. Type 3 and unlisted types send an empty message.
    switch (weibo_share_type) {
      case 1://图片
        ImageObject imageObject = new ImageObject();
        Bitmap bitmap = BitmapFactory.decodeFile(imgUrl);
        BitmapDrawable bd =
            new BitmapDrawable(activity.getResources(), bitmap);
        bitmap = bd.getBitmap();
        imageObject.setImageObject(bitmap);

        //文字内容设置
        TextObject textObject = new TextObject();
        textObject.text = "我正在使用悦康，分享我的健康报告";

        weiboMessage.textObject = textObject;
        weiboMessage.imageObject = imageObject;
        break;
      case 2://链接
        WebpageObject webpageObject = new WebpageObject();
        webpageObject.identify = Utility.generateGUID();
        // Uses the same title layout as webViewShareToAll: [0] title, [1] URL and [2] description.
        webpageObject.title = title[0];
        webpageObject.description = title[2];
        //处理缩略图
        Bitmap launcherIcon =
            BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher);
        Bitmap bmp =
            Bitmap.createBitmap(launcherIcon.getWidth(), launcherIcon.getHeight(), launcherIcon.getConfig());
        Canvas canvas = new Canvas(bmp);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        canvas.drawRect(0, 0, bmp.getWidth(), bmp.getHeight(), paint);
        canvas.drawBitmap(launcherIcon, 0, 0, null);

        // 设置 Bitmap 类型的图片到网页对象里
        webpageObject.setThumbImage(bmp);
        webpageObject.actionUrl = title[1];
        webpageObject.defaultText = "分享自悦康客户端";

        weiboMessage.mediaObject = webpageObject;

        ImageObject weiboImgObj = new ImageObject();
        weiboImgObj.setImageObject(bmp);
        weiboMessage.imageObject = weiboImgObj;
        break;
      case 3://口令

        break;
      case 4://文字
        TextObject textObject1 = new TextObject();
        textObject1.text = text;
        weiboMessage.mediaObject = textObject1;
        break;
    }
    SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
    // The current millisecond time is used as a transaction id to tell requests apart.
    request.transaction = String.valueOf(System.currentTimeMillis());
    request.multiMessage = weiboMessage;
    mWeiboShareAPI.sendRequest(activity, request);
  }

  /**
   * The screenshot is taken when Observable.create runs the OnSubscribe. With no scheduler set,
   * this happens on the calling thread inside subscribe. The emitted value is the path returned by
   * ScreenShoot.getBitmap.
   */
  public void shareViewFun(final int topicType, final long dataId, final View view) {
    shareViewFun(topicType, dataId, new Observable.OnSubscribe<String>() {
      @Override public void call(Subscriber<? super String> subscriber) {
        subscriber.onNext(ScreenShoot.getBitmap(view, activity));
        subscriber.onCompleted();
      }
    });
  }

  private void shareViewFun(final int topicType, final long dataId,
      Observable.OnSubscribe<String> subscribe) {
    // ProgressBarSubscriber is bound to the activity; onNext is overridden here to open the
    // screenshot.
    Observable.create(subscribe).subscribe(new ProgressBarSubscriber<String>(activity) {
      @Override public void onNext(String path) {

        if (showFlag) {
          activity.startActivity(
              PhotoViewActivity.getCallIntent(activity, "file://" + path,
                  topicType, dataId, showFlag));
        } else {
          activity.startActivity(
              PhotoViewActivity.getCallIntent(activity, "file://" + path,
                  topicType, dataId));
        }
      }
    });
  }
}
