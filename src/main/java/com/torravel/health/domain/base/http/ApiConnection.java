/*
 * Wraps two OkHttp clients behind a singleton created by init: one carries the public-parameter
 * interceptor (plus body logging in debug builds) and serves the API calls; the other is built
 * with longer timeouts. execute is the core synchronous path. It builds a GET, POST or PUT request
 * from AjaxParams, requires HTTP 200 and parses the body as JSON. In public-data mode it also
 * unwraps the status/data envelope, turning status 40302 into a logout broadcast and any other
 * non-20000 code into BizErrorException. The remaining methods send requests outside that
 * envelope, and the two downloads run asynchronously with errors posted to the main thread.
 */
package com.torravel.health.domain.base.http;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torravel.health.domain.base.exception.BizErrorException;
import com.torravel.health.domain.base.exception.HttpResponseErrorException;
import com.torravel.health.domain.base.exception.MyNetworkException;
import com.torravel.health.domain.base.http.corepregress.helper.ProgressHelper;
import com.torravel.health.domain.base.http.corepregress.listener.ProgressResponseListener;
import com.torravel.health.domain.base.http.interceptor.PublicParamsInterceptor;
import com.torravel.health.domain.other.cache.ACache;
import com.torravel.health.domain.other.log.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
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

import rx.Observer;

public class ApiConnection {

    private static ApiConnection instance;
    private OkHttpClient okHttpClient;
    public final OkHttpClient downloadClient;

    public final Context context;
    private static final String CHARSET_NAME = "UTF-8";
    private JsonParser jsonParser;
    private ACache aCache;


    /**
     * Each call replaces the singleton; getInstance returns null until this has run, and Api's
     * static initializer depends on it.
     */
    public static ApiConnection init(Context context,ACache aCache){
        instance = new ApiConnection(context);
        instance.aCache = aCache;
        return instance;
    }

    public static ApiConnection getInstance(){
        return instance;
    }

    private ApiConnection(Context context) {
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        // Added before the logger, so in debug builds the logged request includes whatever this
        // interceptor changes.
        httpClientBuilder.addInterceptor(new PublicParamsInterceptor());
        if (LogUtils.DEBUG) {
            //调试模式下打印完整的请求与响应
            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            httpClientBuilder.addInterceptor(httpLoggingInterceptor);
        }
        httpClientBuilder.connectTimeout(15, TimeUnit.SECONDS);
        httpClientBuilder.readTimeout(20, TimeUnit.SECONDS);
        okHttpClient = httpClientBuilder.build();

        OkHttpClient.Builder downloadClientBuilder = new OkHttpClient.Builder();
        downloadClientBuilder.connectTimeout(20,TimeUnit.SECONDS);
        // The 300-second read timeout leaves room for large, slow transfers; this client gets
        // neither interceptor.
        downloadClientBuilder.readTimeout(300, TimeUnit.SECONDS);
        downloadClient = downloadClientBuilder.build();
        jsonParser = new JsonParser();
        this.context = context;
    }

    public OkHttpClient getOkHttpClient(){
        return okHttpClient;
    }

    /**
     * Replaces the client used by execute and the other API methods; downloadFile builds its own
     * client and is unaffected.
     */
    public void setOkHttpClient(OkHttpClient okHttpClient){
        this.okHttpClient = okHttpClient;
    }


    /**
     * Returns the Call at once so the caller can cancel it; failures reach the listener on the
     * main thread. Progress goes through the client that ProgressHelper builds around the
     * listener.
     */
    public Call downloadFile(String url, final String filePath, final ProgressResponseListener progressResponseListener){

        Request request = new Request.Builder()
                .url(url)
                .build();

        OkHttpClient okHttpClient = ProgressHelper.addProgressResponseListener(progressResponseListener);

        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        progressResponseListener.onFailure(e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtils.log("http","文件路径是：",filePath);
                // Non-2xx responses go through onFailure, so the listener sees one failure path
                // for HTTP errors and I/O errors.
                if (!response.isSuccessful()) {
                    response.body().close();
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                File file = new File(filePath);
                File directory = file.getParentFile();
                if (directory != null && !directory.exists())
                    directory.mkdirs();
                //开始下载前先删除本地已有的文件
                if (file.exists()) {
                    // Any earlier file at this path is removed first; if the transfer fails
                    // midway, the partial file stays on disk.
                    file.delete();
                }
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(file);
                    byte[] buff = new byte[4096];
                    InputStream is = response.body().byteStream();
                    int len = 0;
                    // Copies in 4 KB chunks until read returns -1 at the end of the stream.
                    while ((len = is.read(buff)) > 0) {
                        fos.write(buff, 0, len);
                    }
                    is.close();
                    fos.flush();
                    fos.close();
                    // Nulling fos tells the finally block that the stream is already closed.
                    fos = null;
                } catch (IOException e) {
                    // Write errors reuse onFailure, so the listener gets this IOException on the
                    // main thread as well.
                    onFailure(call, e);
                } finally {
                    response.body().close();
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
        });
        return call;
    }

    /**
     * Delivers the raw body stream to onNext, then calls onCompleted, both on OkHttp's callback
     * thread; only errors are posted to the main looper. The response is not closed here, so the
     * observer must read and close the stream.
     */
    public void downloadImageWithProgress(String url, final Observer<InputStream> observer){

        Request request = new Request.Builder()
                .url(url)
                .build();


        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        observer.onError(e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    response.body().close();
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                InputStream is = response.body().byteStream();
                observer.onNext(is);
                observer.onCompleted();
            }
        });
    }

    public static String attachHttpGetParams(String url, AjaxParams params) {
        // Always appends '?', so url must not already hold a query string; for example, "x/user"
        // with the param string "a=1" gives "x/user?a=1".
        return url + "?" + params.getParamString();
    }

    /**
     * Blocks on the network, so on Android it must run off the main thread. In raw mode it returns
     * the whole JSON object. In public-data mode it returns the data object, an empty object when
     * data is absent, or null after session expiry. HTTP, business and I/O failures surface as
     * HttpResponseErrorException, BizErrorException and MyNetworkException.
     */
    private JsonObject execute(String url, final String method, AjaxParams params, boolean publicDataMode) {

        Request.Builder requestBuilder = new Request.Builder();
        switch (method) {
            case Api.GET:
                url = attachHttpGetParams(url, params);
                break;
            case Api.POST:
                requestBuilder.post(params.buildRequestBody());
                break;
            case Api.PUT:
                requestBuilder.put(params.buildRequestBody());
                break;
            default:
                throw new RuntimeException("方法错误");
        }
        // The tag is the final url, which includes the query string for GET.
        requestBuilder.url(url).tag(url);

        Request request = requestBuilder.build();

        try {
            Response response = okHttpClient.newCall(request).execute();

            // Only exactly 200 passes; other 2xx codes such as 204 throw here as well.
            if (response.code() != 200) {
                response.body().close();
                throw new HttpResponseErrorException(response.code());
            }
            String body = response.body().string();

            // A body that is not a JSON object makes getAsJsonObject throw an
            // IllegalStateException, which the IOException handler below does not catch.
            JsonObject jo = jsonParser.parse(body).getAsJsonObject();

            if (!publicDataMode)
                return jo;

            JsonObject status = jo.getAsJsonObject("status");


            // Expects the envelope {"status":{"code":...,"message":...},"data":{...}}; if status
            // is missing, this line throws a NullPointerException.
            int code = status.getAsJsonPrimitive("code").getAsInt();
            if (code != 20000) {
                if (code==40302){//会话失效，通知登出并返回null
                   // Receivers of action_user_logout get a flag and the server message, with an
                   // empty string when status has no message.
                   Intent intent=new Intent("action_user_logout");
                    intent.putExtra("key_other_login",true);
                    intent.putExtra("key_other_login_message",status.has("message")?status.get("message").getAsString():""  );
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    return null;
                }
                String message = status.has("message")?status.get("message").getAsString():"";
                throw new BizErrorException(code,message);
            } else {
                JsonObject data = jo.getAsJsonObject("data");
                // On code 20000 with no data object, callers get an empty JsonObject instead of
                // null.
                return data == null ? new JsonObject() : data;
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Only IOException is translated; the unchecked exceptions thrown above pass through
            // unchanged.
            throw new MyNetworkException(e);
        }
    }

    /**
     * Defaults to public-data mode, so get, post and put without the flag unwrap the envelope.
     */
    private JsonObject execute(String url, final String method, AjaxParams params) {
        return execute(url, method, params, true);
    }


    public void cancel(String url) {
        //TODO  $http cancel
    }

    public JsonObject get(String url, AjaxParams params, boolean publicDataMode) {
        return execute(url, Api.GET, params, publicDataMode);
    }

    public JsonObject get(String url, AjaxParams params) {
        return execute(url, Api.GET, params);
    }

    public JsonObject post(String url, AjaxParams params, boolean publicDataMode) {
        return execute(url, Api.POST, params, publicDataMode);
    }

    public JsonObject post(String url, AjaxParams params) {
        return execute(url, Api.POST, params);
    }

    public JsonObject put(String url, AjaxParams params) {
        return execute(url, Api.PUT, params);
    }

    /**
     * Returns the whole response JSON with no envelope handling; an IOException yields null, while
     * a non-200 status still throws HttpResponseErrorException.
     */
    public JsonObject getWithoutPublicParams(String url,AjaxParams params) {
        Request.Builder builder = new Request.Builder();
        url = attachHttpGetParams(url, params);
        builder.url(url).tag(url);
        Request request = builder.build();

        try {
            Response response = okHttpClient.newCall(request).execute();

            if (response.code() != 200) {
                response.body().close();
                throw new HttpResponseErrorException(response.code());
            }
            String body = response.body().string();

            return new JsonParser().parse(body).getAsJsonObject();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public ACache getaCache() {
        return aCache;
    }


    /**
     * POSTs the params and returns the whole JSON. Any 2xx status passes here, unlike execute's
     * strict 200 check, and an IOException yields null.
     */
    public JsonObject getKeepToken(String url, AjaxParams params) {
        Request request = new Request.Builder()
                .url(url)
                .method("POST", params.buildRequestBody())
                .build();
        try {
            Response response = okHttpClient.newCall(request).execute();
            if (!response.isSuccessful()) {
                response.body().close();
                throw new HttpResponseErrorException(response.code());
            } else {
                String body = response.body().string();
                LogUtils.log("he", "getKeepToken");
                return jsonParser.parse(body).getAsJsonObject();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public JsonObject keepUpload(String url,Map<String, String> map,String token) {
        Request request=null;
        // With a map, the body is its Gson JSON (for example {"a":"1"}); with null, an empty
        // AjaxParams body is posted. Both forms carry the token in the access-token header.
        if(map!=null){
            Gson gson = new Gson();
            String jm = gson.toJson(map);
            request = new Request.Builder()
                    .url(url)
                    .method("POST", RequestBody.create(MediaType.parse("application/json;charset=utf-8"),jm))
                    .header("access-token",token)
                    .build();
        }else{
            AjaxParams params = new AjaxParams();
            request = new Request.Builder()
                  .url(url)
                  .method("POST", params.buildRequestBody())
                  .header("access-token",token)
                  .build();
        }
        try {
            Response response = okHttpClient.newCall(request).execute();
            // Non-2xx statuses throw HttpResponseErrorException, while I/O errors below return
            // null instead of throwing.
            if (!response.isSuccessful()) {
                response.body().close();
                throw new HttpResponseErrorException(response.code());
            } else {
                String body = response.body().string();
                LogUtils.log("he", "keepUpload上传" + body);
                return jsonParser.parse(body).getAsJsonObject();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
