// Stand-in for the Tencent X5 WebSettings (com.tencent.smtt.sdk): hands on to android.webkit.WebSettings, written from this app's callers.
package com.tencent.smtt.sdk;

/** X5 网页设置，转给系统 WebSettings；字号档位对应系统的文字缩放百分比。 */
public class WebSettings {

    public enum TextSize {
        SMALLEST(50), SMALLER(75), NORMAL(100), LARGER(150), LARGEST(200);

        final int zoom;

        TextSize(int zoom) {
            this.zoom = zoom;
        }
    }

    private final android.webkit.WebSettings settings;

    WebSettings(android.webkit.WebSettings settings) {
        this.settings = settings;
    }

    public void setTextSize(TextSize textSize) {
        settings.setTextZoom(textSize.zoom);
    }

    /** 不大于当前缩放的最大档位。 */
    public TextSize getTextSize() {
        TextSize result = TextSize.SMALLEST;
        for (TextSize size : TextSize.values()) {
            if (size.zoom <= settings.getTextZoom()) {
                result = size;
            }
        }
        return result;
    }

    public void setBuiltInZoomControls(boolean enabled) {
        settings.setBuiltInZoomControls(enabled);
    }

    public void setJavaScriptEnabled(boolean enabled) {
        settings.setJavaScriptEnabled(enabled);
    }
}
