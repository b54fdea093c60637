/*
 * Decodes the base64 payload of a data URL and writes it to a local file, reporting percent
 * progress to the subscriber between 0 and 100. The caller picks this provider for URIs starting
 * with "data:image".
 */
package com.torravel.health.base.http;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import rx.Subscriber;

public class DataUrlBitmapProvider implements BitmapProvider {

    @Override
    public void provide(Subscriber<? super Integer> subscriber, String uri, String localPath) {
        int start = uri.indexOf(";base64,");
        if (start == -1) {
            subscriber.onError(new RuntimeException("无效的图片data url"));
            return;
        }

        // The payload begins after the 8-character marker, e.g. "data:image/png;base64,AAAA"
        // yields "AAAA". A malformed payload makes Base64.decode throw, which is not caught here.
        String encoded = uri.substring(start + 8);
        byte[] binaryData = Base64.decode(encoded, Base64.DEFAULT);

        FileOutputStream fos = null;
        InputStream is = null;
        try {
            is = new ByteArrayInputStream(binaryData);
            long total = binaryData.length;

            fos = new FileOutputStream(localPath);
            byte[] buffer = new byte[2048];
            long count = 0;
            int n = 0;
            subscriber.onNext(0);
            // An empty payload makes the first read return -1, so the division by a zero total
            // below never runs.
            while (-1 != (n = is.read(buffer))) {
                count += n;
                // For a 5000-byte payload read in 2048-byte chunks, this yields 40, 81 and then
                // 100.
                int percent = (int) (count * 100 / total);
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
        // Completion is reached only after a successful write, because the IOException branch
        // returns first.
        subscriber.onCompleted();
    }

}
