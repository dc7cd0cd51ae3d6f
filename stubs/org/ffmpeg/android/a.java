// Stand-in for ffmpeg-android's FfmpegController (a native video codec, not to be run here), under
// the name the app uses: `org.ffmpeg.android.a`. Every compress or clip call fails at once with an
// IOException, as the real controller does when its binary can't run, so the caller's own error
// path runs and no output file is made.
package org.ffmpeg.android;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public class a {

    public a(Context context, File fileAppRoot) {
    }

    /** Compresses a video to the given size. */
    public void a(String input, String output, int width, int height, org.ffmpeg.android.b.a callback)
            throws IOException {
        throw unavailable();
    }

    /** Cuts a clip (start and length in milliseconds). */
    public void a(String input, String output, long startTime, long length, org.ffmpeg.android.b.a callback)
            throws IOException {
        throw unavailable();
    }

    /** Cuts a clip and compresses it to the given size. */
    public void a(String input, String output, long startTime, long length, int width, int height,
                  org.ffmpeg.android.b.a callback) throws IOException {
        throw unavailable();
    }

    /** Compresses a video to the given size, keeping its frame. */
    public void b(String input, String output, int width, int height, org.ffmpeg.android.b.a callback)
            throws IOException {
        throw unavailable();
    }

    private static IOException unavailable() {
        return new IOException("ffmpeg is not available on this device");
    }
}
