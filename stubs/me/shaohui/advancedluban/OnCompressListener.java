// Stand-in for Luban's OnCompressListener (me.shaohui.advancedluban): compression callbacks, on the main thread.
package me.shaohui.advancedluban;

import java.io.File;

/** 压缩回调（主线程）。 */
public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
