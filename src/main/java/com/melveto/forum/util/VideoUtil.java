/*
 * Reads a video's duration and first frame through a MediaMetadataRetriever that each call creates
 * and releases, and fetches the MediaStore mini thumbnail for a video row id.
 */
package com.melveto.forum.util;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;

/**
 * Facts about a video file: its length in milliseconds, its first frame and its gallery
 * thumbnail.
 */
public class VideoUtil {

    /**
     * Returns milliseconds, or 0 when the path can't be opened, has no duration or holds an
     * unparsable value; e.g. metadata "8000" gives 8000.
     */
    public static int getVideoDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String d = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return d == null ? 0 : Integer.parseInt(d);
        } catch (Exception e) {
            return 0;
        } finally {
            // release() can throw on some platform versions; the inner catch keeps that from
            // replacing the value already returned.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public static Bitmap getVideoFrame(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // Time 0 is in microseconds, so this asks for the sync frame nearest the start; any
            // failure gives null.
            return retriever.getFrameAtTime(0);
        } catch (Exception e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public static Bitmap getVideoThumbnail(ContentResolver resolver, long videoId) {
        return MediaStore.Video.Thumbnails.getThumbnail(resolver, videoId,
                MediaStore.Video.Thumbnails.MINI_KIND, null);
    }
}
