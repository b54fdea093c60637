// Stand-in for Luban's top.zibin.luban.OnCompressListener (the Luban image compressor is not served by the registries used here).
package top.zibin.luban;

import java.io.File;

/** Progress of one compression. */
public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
