/*
 * Wraps an image fetch in an observable of percentages. On subscription it resolves a local file
 * path, finishes at 100 if that file is already readable, and otherwise hands off to the HTTP or
 * data-URL provider by URI prefix. Work runs on the IO scheduler and events arrive on the main
 * thread.
 */
package com.torravel.health.base.http;

import com.torravel.health.other.image.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ImageProgressObservable {
    private final String uri;
    /**
     * Set only during subscription, so getLocalPath returns null until the observable has been
     * subscribed.
     */
    private String localPath;

    public ImageProgressObservable(String uri) {
        this.uri = uri;
    }

    public Observable<Integer> create() {
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                // Providers emit 0 again when they start, so subscribers may see 0 twice.
                subscriber.onNext(0);
                localPath = getFilenameWithUri(uri);
                boolean isExist = ImageUtils.isThisBitmapCanRead(localPath);
                if (isExist) {
                    subscriber.onNext(100);
                    subscriber.onCompleted();
                    return;
                }

                // The "http" prefix also matches https URIs.
                if (uri.startsWith("http")) {
                    (new HttpBitmapProvider()).provide(subscriber, uri, localPath);
                } else if (uri.startsWith("data:image")) {
                    (new DataUrlBitmapProvider()).provide(subscriber, uri, localPath);
                } else {
                    subscriber.onError(new RuntimeException("图片无效"));
                }

            }
        }).subscribeOn(Schedulers.io()).onBackpressureBuffer().observeOn(AndroidSchedulers.mainThread());

    }

    public String getLocalPath() {
        return localPath;
    }

    String getFilenameWithUri(String uri) {
        if (uri.startsWith("file://")) {
            return uri.substring(7);
        }
        File f = ImageLoader.getInstance().getDiskCache().get(uri);
        if (f != null) {
            return f.getAbsolutePath();
        }

        return ImageLoader.getInstance().getDiskCache().getDirectory().toString() + File.separatorChar
                + ImageUtils.FILE_NAME_GENERATOR.generate(this.uri);

    }
}
