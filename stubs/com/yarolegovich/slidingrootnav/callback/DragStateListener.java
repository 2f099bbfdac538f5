// Stand-in for the SlidingRootNav library (com.yarolegovich.slidingrootnav): told when the content starts and ends moving, written from this app's callers.
package com.yarolegovich.slidingrootnav.callback;

public interface DragStateListener {
    void onDragStart();

    void onDragEnd(boolean isMenuOpened);
}
