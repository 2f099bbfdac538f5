/*
 * Opens the ShareSDK one-key share dialog for a link. Each overload initialises MobSDK, fills an
 * OnekeyShare with the same image, title, URL and site fields, and registers a callback that sets
 * each platform's text just before sharing. It then shows the dialog. The two overloads differ
 * only in what the callback sets for platforms other than SinaWeibo.
 */
package com.renrolix.sharesdk;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.mob.MobSDK;

public class OneKeyShareUtils {
    public static void shareLink(Context context, final String url, final String title, final String content, String imageUrl) {
        MobSDK.init(context);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题，微信、QQ和QQ空间等平台使用
        oks.setImageUrl(imageUrl);
        oks.setTitle(title);
        oks.setTitleUrl(url);
        oks.setUrl(url);
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite(title);
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl(url);

        // The callback runs for the platform the user picks at share time, so what it sets
        // overrides the fields filled in above.
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // On SinaWeibo the text is the title joined directly to the URL with no separator,
                // so title "Hi" and url "u" give "Hiu".
                if (platform.getName().equalsIgnoreCase("SinaWeibo")) {
                    paramsToShare.setText(title + url);
                } else {
                    // Every other platform gets the caller's content as its text.
                    paramsToShare.setText(content);
                }
            }
        });
        // 启动分享GUI
        oks.show(context);
    }

    public static void shareLink(Context context, final String url, final String title, String imageUrl) {
        MobSDK.init(context);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题，微信、QQ和QQ空间等平台使用
        oks.setImageUrl(imageUrl);
        oks.setTitle(title);
        oks.setTitleUrl(url);
        oks.setUrl(url);
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite(title);
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl(url);

        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                if (platform.getName().equalsIgnoreCase("SinaWeibo")) {
                    paramsToShare.setText(title + url);
                } else {
                    // With no content argument, other platforms get the title set again and no
                    // text from this method.
                    paramsToShare.setTitle(title);
                }
            }
        });
        // 启动分享GUI
        oks.show(context);
    }

}
