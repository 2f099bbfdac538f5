// Stand-in for the piasy BigImageViewer library (com.github.piasy.biv): holds the image loader that BigImageView downloads with, written from this app's callers.
package com.github.piasy.biv;

import com.github.piasy.biv.loader.ImageLoader;

public final class BigImageViewer {
    private static ImageLoader sImageLoader;

    private BigImageViewer() {
    }

    /** 在 Application 中调用一次。 */
    public static void initialize(ImageLoader imageLoader) {
        sImageLoader = imageLoader;
    }

    public static ImageLoader imageLoader() {
        return sImageLoader;
    }
}
