/*
 * Wraps one Glide request that loads a local image path into a view, with a fixed target size, a
 * placeholder and per-call cache switches.
 */
package com.belritix.smartmansions.displayingbitmaps.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads local pictures into image views through Glide.
 */
public class GlideHelper {

    private final Context mContext;

    public GlideHelper(Context context) {
        mContext = context;
    }

    public void loadLocalThumbnailBitmap(String path, ImageView imageView, int width, int height,
                                         int placeholderResId, RequestListener<Drawable> listener,
                                         boolean skipMemoryCache, boolean skipDiskCache) {
        // override decodes at width by height pixels instead of the view's size; skipDiskCache
        // true turns the disk cache off, otherwise Glide decides what to cache.
        RequestOptions options = new RequestOptions()
                .override(width, height)
                .placeholder(placeholderResId)
                .skipMemoryCache(skipMemoryCache)
                .diskCacheStrategy(skipDiskCache ? DiskCacheStrategy.NONE : DiskCacheStrategy.AUTOMATIC);
        // The listener hears of the load's success or failure; Glide.with(mContext) ties the
        // request to that context's lifecycle.
        Glide.with(mContext).load(path).apply(options).listener(listener).into(imageView);
    }
}
