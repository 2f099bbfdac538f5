// Stand-in for the piasy BigImageViewer library (com.github.piasy.biv): result of saving the shown image, written from this app's callers.
package com.github.piasy.biv.view;

public interface ImageSaveCallback {
    void onSuccess(String uri);

    void onFail(Throwable t);
}
