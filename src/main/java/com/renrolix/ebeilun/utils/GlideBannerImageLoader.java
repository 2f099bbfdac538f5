/*
 * Feeds the banner widget its images through Glide using the application context: an Integer path
 * loads as a resource id, and any other value is appended as a string to a fixed base address.
 */
package com.renrolix.ebeilun.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

public class GlideBannerImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        if (path instanceof Integer) {
            Glide.with(context.getApplicationContext()).load((Integer) path).into(imageView);
        } else {
            Glide.with(context.getApplicationContext())
                    .load("http://images.example/" + path.toString())
                    .into(imageView);
        }
    }
}
