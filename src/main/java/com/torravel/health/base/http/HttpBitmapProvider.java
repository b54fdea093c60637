/*
 * Downloads a URL with the shared download client and streams the body into a local file,
 * reporting percent progress. The call blocks the calling thread, so it relies on the caller's IO
 * scheduler.
 */
package com.torravel.health.base.http;

import com.torravel.health.domain.base.http.ApiConnection;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Request;
import okhttp3.Response;

import rx.Subscriber;

public class HttpBitmapProvider implements BitmapProvider {


    @Override
    public void provide(Subscriber<? super Integer> subscriber, String uri, String localPath) {
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            Response response = ApiConnection.getInstance().downloadClient.newCall(new Request.Builder()
                    .url(uri)
                    .build()).execute();
            // A non-successful status closes the body and completes without any progress or error
            // event, leaving no file written.
            if (!response.isSuccessful()) {
                response.body().close();
                subscriber.onCompleted();
                return;
            }
            is = response.body().byteStream();
            // OkHttp reports -1 when the length is unknown, which the guard below turns into 0
            // percent.
            long total = response.body().contentLength();
            fos = new FileOutputStream(localPath);
            byte[] buffer = new byte[2048];
            long count = 0;
            int n = 0;
            subscriber.onNext(0);
            while (-1 != (n = is.read(buffer))) {
                count += n;
                // With a 10000-byte body, the first 2048-byte chunk gives 20 percent.
                int percent = total > 0 ? (int) (count * 100 / total) : 0;
                subscriber.onNext(percent);
                fos.write(buffer, 0, n);
            }
            fos.flush();
            fos.close();
            is.close();
        } catch (IOException e) {
            subscriber.onError(e);
            return;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {

                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {

                }
            }
        }
        // Completion is sent only when the copy finished, since an IOException returns after
        // onError.
        subscriber.onCompleted();
    }
}
