/*
 * Contract for writing an image from a URI to a local file.
 */
package com.torravel.health.base.http;

import rx.Subscriber;

public interface BitmapProvider {
    void provide(Subscriber<? super Integer> subscriber, String uri, String localPath);
}
