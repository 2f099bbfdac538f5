// Stand-in for PhotoPicker (me.iwf.photopicker): picks one image with the system picker, written from this app's callers.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;

/** 选图入口：结果以 KEY_SELECTED_PHOTOS 的文件路径列表返回给 REQUEST_CODE。 */
public class PhotoPicker {

    public static final int REQUEST_CODE = 233;
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";

    public static PhotoPickerBuilder builder() {
        return new PhotoPickerBuilder();
    }

    /** 选图设置；系统选图器一次选一张，拍照与预览由它自己决定，这些设置不影响结果。 */
    public static class PhotoPickerBuilder {

        public PhotoPickerBuilder setPhotoCount(int photoCount) {
            return this;
        }

        public PhotoPickerBuilder setShowCamera(boolean showCamera) {
            return this;
        }

        public PhotoPickerBuilder setPreviewEnabled(boolean previewEnabled) {
            return this;
        }

        public void start(Activity activity) {
            activity.startActivityForResult(new Intent(activity, PhotoPickerActivity.class), REQUEST_CODE);
        }
    }
}
