// Stand-in for ShareSDK's OnekeyShare (cn.sharesdk.onekeyshare): hands on to Android's share sheet with the text the callback sets.
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;

/** 一键分享：用系统分享面板分享标题和链接。 */
public class OnekeyShare {

    private String title;
    private String url;
    private ShareContentCustomizeCallback callback;

    /** 系统分享没有 SSO 授权，无需处理。 */
    public void disableSSOWhenAuthorize() {
    }

    /** 系统分享只分享文字，不带图片。 */
    public void setImageUrl(String imageUrl) {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** 标题链接同分享链接（setUrl），这里不另存。 */
    public void setTitleUrl(String titleUrl) {
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** 网站名称仅 QQ 空间使用。 */
    public void setSite(String site) {
    }

    /** 网站地址仅 QQ 空间使用。 */
    public void setSiteUrl(String siteUrl) {
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        this.callback = callback;
    }

    /** 打开系统分享面板；正文取回调设置的文字，没有时为标题加链接。 */
    public void show(Context context) {
        // Opens Android's own chooser with plain text rather than ShareSDK's platform grid, so the
        // callback runs once, before any target is picked, with a platform named Android.
        Platform platform = new Platform("Android");
        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle(title);
        if (callback != null) {
            callback.onShare(platform, params);
        }
        String text = params.getText();
        if (TextUtils.isEmpty(text)) {
            text = TextUtils.isEmpty(params.getTitle()) ? url : params.getTitle() + " " + url;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text);
        send.putExtra(Intent.EXTRA_SUBJECT, params.getTitle());
        Intent chooser = Intent.createChooser(send, "分享");
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
