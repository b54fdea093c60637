/*
 * Adds byte counting to OkHttp bodies. For downloads it builds a client whose network interceptor
 * swaps each response body for one whose source counts bytes as they are read. For uploads it
 * wraps a request body so that writeTo counts bytes through a forwarding sink. Listeners are
 * called on the thread that reads or writes the body.
 */
package com.torravel.health.domain.base.http.corepregress.helper;

import com.torravel.health.domain.base.http.ApiConnection;
import com.torravel.health.domain.base.http.corepregress.listener.ProgressRequestListener;
import com.torravel.health.domain.base.http.corepregress.listener.ProgressResponseListener;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.ForwardingSink;
import okio.ForwardingSource;
import okio.Okio;
import okio.Sink;
import okio.Source;

/**
 * Wraps request and response bodies so that the bytes they move are reported to a listener.
 */
public class ProgressHelper {

    /** A client (from the download client) whose response bodies report download progress. */
    public static OkHttpClient addProgressResponseListener(final ProgressResponseListener listener) {
        // Each call builds a new client from ApiConnection's downloadClient when an instance
        // exists, and from a plain client otherwise; newBuilder shares the base's connection pool
        // and dispatcher, and the listener is fixed per returned client.
        OkHttpClient base = ApiConnection.getInstance() != null ? ApiConnection.getInstance().downloadClient : new OkHttpClient();
        return base.newBuilder().addNetworkInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response original = chain.proceed(chain.request());
                return original.newBuilder().body(new ProgressResponseBody(original.body(), listener)).build();
            }
        }).build();
    }

    /** The body, reporting upload progress while it is written. */
    public static RequestBody addProgressRequestListener(RequestBody body, ProgressRequestListener listener) {
        // A null listener returns the body unwrapped, so ProgressRequestBody always has a
        // listener.
        return listener == null ? body : new ProgressRequestBody(body, listener);
    }

    private static class ProgressResponseBody extends ResponseBody {
        private final ResponseBody body;
        private final ProgressResponseListener listener;
        /**
         * Cached so that repeated source() calls return one counting stream and the total is not
         * restarted.
         */
        private BufferedSource source;

        ProgressResponseBody(ResponseBody body, ProgressResponseListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (source == null) {
                source = Okio.buffer(count(body.source()));
            }
            return source;
        }

        private Source count(Source source) {
            return new ForwardingSource(source) {
                long total = 0;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long read = super.read(sink, byteCount);
                    // The -1 at end of stream is not added; for example, a 1000-byte body read in
                    // one chunk reports 1000 not done, then 1000 done.
                    total += read != -1 ? read : 0;
                    // contentLength() is -1 when the length is unknown, so listeners must handle
                    // that value.
                    if (listener != null) listener.onResponseProgress(total, contentLength(), read == -1);
                    return read;
                }
            };
        }
    }

    private static class ProgressRequestBody extends RequestBody {
        private final RequestBody body;
        private final ProgressRequestListener listener;

        ProgressRequestBody(RequestBody body, ProgressRequestListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long length = contentLength();
            // A one-element array is used because the anonymous sink can only capture effectively
            // final locals.
            final long[] written = {0};
            Sink counting = new ForwardingSink(sink) {
                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written[0] += byteCount;
                    // Done comes when the count reaches length; for example, 500 bytes written as
                    // 200 then 300 report done on the second call.
                    listener.onRequestProgress(written[0], length, written[0] == length);
                }
            };
            BufferedSink buffered = Okio.buffer(counting);
            body.writeTo(buffered);
            // Without flushing, bytes still held in the buffer would neither reach the sink nor be
            // counted.
            buffered.flush();
            // When length is -1 (unknown) the count never equals it, so this last call is the one
            // that reports done; a zero length takes the same path.
            if (length <= 0) listener.onRequestProgress(written[0], length, true);
        }
    }
}
