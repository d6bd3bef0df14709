/* Stand-in for the app's base library (com.wusy.wusylibrary), which is not served: the calls the app makes. */
package com.wusy.wusylibrary.util;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Loads images into ImageViews through Universal Image Loader.
 */
public class ImageLoaderUtil {
    public static ImageLoaderUtil imageLoaderUtil;

    public static synchronized ImageLoaderUtil getInstance(Context context) {
        if (imageLoaderUtil == null) {
            imageLoaderUtil = new ImageLoaderUtil();
        }
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        return imageLoaderUtil;
    }

    public void loadingImage(String url, ImageView imageView, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    public void loadingImage(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView);
    }
}
