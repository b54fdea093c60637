package stubs.backend;


import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Stand-in for Keep's open platform (open.gotokeep.com), the outside OAuth2 service behind the Keep
 * setting. It can't be had here, and its consent page is never shown, so no code that reaches the
 * token exchange was issued by it: every request to its host is refused as such (400, invalid_grant)
 * and the app's own failure path runs. No request leaves the machine; other hosts pass unchanged.
 */
public final class KeepStandIn implements Interceptor {

    static final String HOST = "open.gotokeep.com";

    /** Puts the stand-in in front of the app's HTTP client (the one the Keep calls use). */
    static void install() {
        Backend.inFrontOfApp(new KeepStandIn());
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!HOST.equals(request.url().host())) return chain.proceed(request);
        return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(400).message("Bad Request")
                .body(ResponseBody.create(MediaType.parse("application/json"),
                        "{\"error\":\"invalid_grant\",\"error_description\":\"unknown code or token\"}"))
                .build();
    }
}
