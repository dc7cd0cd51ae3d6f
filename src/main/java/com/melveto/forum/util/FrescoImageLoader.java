/*
 * Builds an image request that decodes the picture at about the given size and gives the view a
 * controller for it, passing the old controller so it can be reused.
 */
package com.melveto.forum.util;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * Shows a picture in a drawee view decoded at the given size (for small thumbnails).
 */
public class FrescoImageLoader {

    public static void loadResizedImage(SimpleDraweeView view, String url, int width, int height) {
        // A 0 size, as from an unmeasured view, is raised to 1.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setResizeOptions(new ResizeOptions(Math.max(1, width), Math.max(1, height)))
                .build();
        view.setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(view.getController())
                .build());
    }
}
