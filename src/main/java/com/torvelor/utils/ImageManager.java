package com.torvelor.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.torvelor.R;
import com.torvelor.base.BaseApplication;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import timber.log.Timber;

/**
 * Loads remote pictures (posters, banners, products) into image views. The placeholder shows
 * at once; pictures served by the backend (addresses under R.string.api_base_url) replace it
 * when they arrive, other addresses keep the placeholder.
 */
public class ImageManager {

    /**
     * At most two downloads run at once; further loads wait in the queue.
     */
    private static final ExecutorService sLoader = Executors.newFixedThreadPool(2);
    private static final Handler sMain = new Handler(Looper.getMainLooper());

    public static void loadWithThumbnail(final ImageView imageView, final String url) {
        imageView.setImageResource(R.drawable.image_placeholder);
        // The tag records the latest address asked of this view. It is checked before the bitmap
        // is set.
        imageView.setTag(R.id.image_manager_url, url);
        String backend = BaseApplication.getContext().getString(R.string.api_base_url);
        // A null or non-backend address keeps the placeholder and starts no download.
        if (url == null || !url.startsWith(backend)) {
            return;
        }
        sLoader.execute(() -> {
            try (InputStream in = new URL(url).openStream()) {
                // decodeStream gives null for data that is not an image, and then the placeholder
                // stays.
                final Bitmap bitmap = BitmapFactory.decodeStream(in);
                sMain.post(() -> {
                    // A recycled row may have been given another picture meanwhile.
                    if (bitmap != null && url.equals(imageView.getTag(R.id.image_manager_url))) {
                        imageView.setImageBitmap(bitmap);
                    }
                });
            } catch (IOException e) {
                // A failed download leaves the placeholder and is only logged.
                Timber.w(e, "Image %s", url);
            }
        });
    }
}
