// Stand-in for the youth Banner library (com.youth.banner): page click callback, written from this app's callers.
package com.youth.banner.listener;

public interface OnBannerListener {
    /** position 从 0 开始，与 setImages 的顺序一致。 */
    void OnBannerClick(int position);
}
