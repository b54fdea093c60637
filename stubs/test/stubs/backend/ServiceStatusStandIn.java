package stubs.backend;

import com.google.gson.JsonObject;
import com.torravel.health.domain.system.net.NewVersionApi;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Stand-in for the vendor's service-status monitor (NewVersionApi.URL_GET_SERVICE_STATUS, an outside
 * host), put in front of the app's HTTP client when the backend starts, as KeepStandIn is. It answers
 * notice.json for the service the app names in "domain" with {"status":..., "notice":...}: status 0
 * (running) unless the run set another status and notice for that service with {@link #set}. Each
 * backend start begins with every service running. No request leaves the machine; other hosts pass.
 */
public final class ServiceStatusStandIn implements Interceptor {

    static final String HOST = HttpUrl.parse(NewVersionApi.URL_GET_SERVICE_STATUS).host();
    /** Status and notice by service domain (host:port), as the run set them. */
    private static final Map<String, JsonObject> STATUSES = new ConcurrentHashMap<>();

    /** Sets a service's status (0 running, another value closed or in maintenance) and the notice shown for it. */
    public static void set(String domain, int status, String notice) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("notice", notice);
        STATUSES.put(domain, o);
    }

    /** Puts the stand-in in front of the app's HTTP client (the one the status call uses). */
    static void install() {
        STATUSES.clear();
        Backend.inFrontOfApp(new ServiceStatusStandIn());
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!HOST.equals(request.url().host())) return chain.proceed(request);
        String domain = request.url().queryParameter("domain");
        JsonObject status = domain == null ? null : STATUSES.get(domain);
        if (status == null) {
            status = new JsonObject();
            status.addProperty("status", 0);
            status.addProperty("notice", "");
        }
        return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("application/json"), status.toString()))
                .build();
    }
}
