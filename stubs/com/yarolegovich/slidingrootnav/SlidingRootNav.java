// Stand-in for the SlidingRootNav library (com.yarolegovich.slidingrootnav): the handle of an injected menu, written from this app's callers.
package com.yarolegovich.slidingrootnav;

public interface SlidingRootNav {
    boolean isMenuHidden();

    void openMenu();

    void closeMenu();

    /** 同时装着菜单与原内容的布局。 */
    SlidingRootNavLayout getLayout();
}
