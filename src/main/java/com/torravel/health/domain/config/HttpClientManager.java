/*
 * Singleton that owns the OkHttp clients and runs the app's HTTP calls. init builds the instance
 * from a Context and a CacheStore and must run before getInstance or ApiConfig is used. get, post2
 * and put go through requestJson, which blocks, requires HTTP 200, then unwraps the server's
 * status/data envelope or turns it into exceptions or a logout broadcast. getRaw, postKeepToken
 * and keepUpload return the parsed body without that envelope handling, and downloadFile streams a
 * file asynchronously, reporting failures on the main thread.
 */
package com.torravel.health.domain.config;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torravel.health.domain.core.config.download.client.HttpClientFactory;
import com.torravel.health.domain.core.config.download.listener.FailureCallback;
import com.torravel.health.domain.core.config.interceptor.HeaderInterceptor;
import com.torravel.health.domain.core.exception.BusinessException;
import com.torravel.health.domain.core.exception.HttpStatusException;
import com.torravel.health.domain.core.exception.NetworkException;
import com.torravel.health.domain.other.cache.CacheStore;
import com.torravel.health.domain.ble.BleLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class HttpClientManager {

    private static HttpClientManager instance;
    public final Context context;


    /**
     * Each call replaces the previous instance; earlier references keep their own clients.
     */
    public static HttpClientManager init(Context context, CacheStore cacheStore) {
        instance = new HttpClientManager(context);
        instance.sessionStore = cacheStore;
        return instance;

    }

    /**
     * Null until init has been called.
     */
    public static HttpClientManager getInstance() {
        return instance;
    }

    private OkHttpClient client;
    private JsonParser jsonParser;
    /**
     * Separate client with longer timeouts (300 s read) and without the header or logging
     * interceptors.
     */
    public final OkHttpClient uploadClient;

    /**
     * Set by init after construction, so it is still null inside the constructor.
     */
    private CacheStore sessionStore;

    private HttpClientManager(Context context) {

        //Client
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        //Header interceptor
        builder.addInterceptor(new HeaderInterceptor());

        //Log interceptor
        if (BleLogger.debugMode) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(logging);
        }
        builder.connectTimeout(15, TimeUnit.SECONDS);
        builder.readTimeout(20, TimeUnit.SECONDS);
        client = builder.build();

        //Uploader client
        OkHttpClient.Builder uploaderBuilder = new OkHttpClient.Builder();
        uploaderBuilder.connectTimeout(20, TimeUnit.SECONDS);
        uploaderBuilder.readTimeout(300, TimeUnit.SECONDS);
        uploadClient = uploaderBuilder.build();

        jsonParser = new JsonParser();
        this.context = context;
    }

    public OkHttpClient getClient() {
        return client;
    }

    /**
     * Replacing the client affects requestJson, getRaw, postKeepToken and keepUpload, but not
     * downloadFile, which builds its own client, nor uploadClient.
     */
    public void setClient(OkHttpClient client) {
        this.client = client;
    }

    /**
     * Returns at once with the enqueued Call, which the caller can cancel; the file is written on
     * OkHttp's callback thread, and onFailure is the only callback method invoked here.
     */
    public Call downloadFile(final String url, final String path, final FailureCallback callback) {
        final Request downloadRequest = new Request.Builder().url(url).build();
        Call call = HttpClientFactory.createClient(callback).newCall(downloadRequest);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call request, final IOException e) {
                // Posting to the main looper means callback.onFailure always runs on the main
                // thread, even for errors raised on the network thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx status becomes an IOException with a message such as HTTP 404 and goes
                // down the same failure path.
                if (!response.isSuccessful()) {
                    response.body().close();
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                BleLogger.logDebug("http", "文件路径是：", path);

                File file = new File(path);
                File diff = file.getParentFile();
                if (diff != null && !diff.exists()) {
                    diff.mkdirs();
                }
                if (file.exists()) {
                    file.delete();
                }

                FileOutputStream fos = new FileOutputStream(file);
                try {
                    // Copies in 4 KiB chunks until read returns -1 at the end of the stream.
                    byte[] buf = new byte[1024 * 4];
                    int len;
                    InputStream is = response.body().byteStream();
                    while ((len = is.read(buf)) > 0) {
                        fos.write(buf, 0, len);
                    }
                    is.close();
                    fos.flush();
                } catch (IOException e) {
                    // A failed copy deletes the partial file before reporting the error.
                    file.delete();
                    onFailure(call, e);
                } finally {
                    response.body().close();
                    fos.close();
                }
            }
        });

        return call;
    }

    public static String buildUrl(String url, RequestParams params) {
        String urlParams = params.toQueryString();
        return url + "?" + urlParams;
    }

    /**
     * Blocks on execute(), so it belongs on a background thread; it returns the data object for
     * status code 20000, null for 40302, and throws otherwise.
     */
    private JsonObject requestJson(String url, String method, RequestParams params) {
        Request.Builder requestBuilder = new Request.Builder();
        // Only GET, POST and PUT are accepted; any other method throws before a request is built.
        switch (method) {
            case "GET":
                url = buildUrl(url, params);
                break;
            case "POST":
                requestBuilder.post(params.toRequestBody());
                break;
            case "PUT":
                requestBuilder.put(params.toRequestBody());
                break;
            default:
                throw new RuntimeException("方法错误");
        }
        Request request = requestBuilder.url(url).tag(url).build();

        JsonObject jsonObject = null;
        try {
            //同步请求
            Response response = client.newCall(request).execute();
            // Only exactly 200 passes; other success codes such as 204 also throw
            // HttpStatusException.
            if (response.code() != HttpURLConnection.HTTP_OK) {
                response.body().close();
                throw new HttpStatusException(response.code());
            }

            String jsonStr = response.body().string();

            // The body must be a JSON object with a status object that holds an integer code.
            jsonObject = jsonParser.parse(jsonStr).getAsJsonObject();
            JsonObject statusObj = jsonObject.getAsJsonObject("status");
            int code = statusObj.getAsJsonPrimitive("code").getAsInt();
            if (code == 20000) {
                JsonObject dataObj = jsonObject.getAsJsonObject("data");
                // A success with no data field yields an empty object, e.g.
                // {"status":{"code":20000}} returns {}, so null is returned only for 40302.
                jsonObject = dataObj != null ? dataObj : new JsonObject();
            } else if (code == 40302) {
                // Returns null and sends a local action_user_logout broadcast flagged
                // key_other_login, carrying the server message or an empty string.
                jsonObject = null;
                //设备到其它手机上登录，用户不能再使用该设备登录
                Intent intent = new Intent("action_user_logout");
                intent.putExtra("key_other_login", true);
                intent.putExtra("key_other_login_message", statusObj.has("message") ? statusObj.get("message").getAsString() : "");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            } else {
                String message = "";
                if (statusObj.has("message")) {
                    message = statusObj.get("message").getAsString();
                }
                // Any other status code becomes a BusinessException carrying that code and the
                // message, which is empty if absent.
                throw new BusinessException(code, message);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Only I/O failures reach here; HttpStatusException and BusinessException are
            // unchecked, not IOExceptions, so they pass through unchanged.
            throw new NetworkException(e);
        }
        return jsonObject;
    }

    public JsonObject get(String url, RequestParams params) {
        return requestJson(url, "GET", params);
    }

    public JsonObject post2(String url, RequestParams params) {
        return requestJson(url, "POST", params);
    }

    public JsonObject put(String url, RequestParams params) {
        return requestJson(url, "PUT", params);
    }

    /**
     * Same GET as get, but it returns the whole parsed body without reading status; an I/O failure
     * is swallowed and returns null, while a non-200 response still throws.
     */
    public JsonObject getRaw(String url, RequestParams params) {
        Request.Builder requestBuilder = new Request.Builder();

        url = buildUrl(url, params);
        Request request = requestBuilder.url(url).tag(url).build();

        JsonObject jsonObject = null;

        try {
            Response response = client.newCall(request).execute();
            if (response.code() != HttpURLConnection.HTTP_OK) {
                response.body().close();
                throw new HttpStatusException(response.code());
            }

            String jsonStr = response.body().string();

            jsonObject = new JsonParser().parse(jsonStr).getAsJsonObject();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    public CacheStore getSessionStore() {
        return sessionStore;
    }

    /**
     * 获取KeepToken
     */
    public JsonObject postKeepToken(String url, RequestParams params) {
        // Any 2xx status is accepted here, unlike requestJson; other codes throw
        // HttpStatusException, and I/O failures return null.
        Request request = new Request.Builder().url(url).method("POST", params.toRequestBody()).build();
        JsonObject jsonObject = null;
        try {
            Response response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                String jsonStr = response.body().string();
                BleLogger.logDebug("he", "getKeepToken");
                jsonObject = jsonParser.parse(jsonStr).getAsJsonObject();
            } else {
                throw new HttpStatusException(response.code());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * 同步keep数据上传
     */
    public JsonObject keepUpload(String url, Map<String, String> data, String token) {
        Request request;
        // A non-null map is sent as a JSON object body through Gson, and null sends the body of a
        // new RequestParams; both carry the token in the access-token header and follow
        // postKeepToken's result rules.
        if (data != null) {
            Gson gson = new Gson();
            String json = gson.toJson(data);
            request = new Request.Builder().url(url).method("POST", RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json)).header("access-token", token).build();
        } else {
            RequestParams params = new RequestParams();
            request = new Request.Builder().url(url).method("POST", params.toRequestBody()).header("access-token", token).build();
        }
        JsonObject jsonObject = null;
        try {
            Response response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                String jsonStr = response.body().string();
                BleLogger.logDebug("he", "keepUpload上传" + jsonStr);
                jsonObject = jsonParser.parse(jsonStr).getAsJsonObject();
            } else {
                throw new HttpStatusException(response.code());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }
}
