// Stand-in for OnekeyShare's ShareContentCustomizeCallback (cn.sharesdk.onekeyshare): lets the caller set the content per platform.
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

/** 分享前按平台修改分享内容。 */
public interface ShareContentCustomizeCallback {
    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
