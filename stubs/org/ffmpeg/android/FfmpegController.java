// Stand-in for ffmpeg-android's FfmpegController (a native video codec, not rebuilt here). Every
// compress or clip call writes its output as a plain copy of its input (sizes, start and length are
// not applied: a cut clip is the same copy) and then reports a finished run (exit value 0) to the
// callback, on the caller's thread as the real controller does, so the caller goes on as after a
// real run. A copy that can't be made throws IOException, as the real controller does when its
// binary can't run.
package org.ffmpeg.android;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FfmpegController {

    public FfmpegController(Context context, File fileAppRoot) {
    }

    /** Compresses a video to the given size. */
    public void a(String input, String output, int width, int height, ShellUtils.ShellCallback callback)
            throws IOException {
        run(input, output, callback);
    }

    /** Cuts a clip (start and length in milliseconds). */
    public void a(String input, String output, long startTime, long length, ShellUtils.ShellCallback callback)
            throws IOException {
        run(input, output, callback);
    }

    /** Cuts a clip and compresses it to the given size. */
    public void a(String input, String output, long startTime, long length, int width, int height,
                  ShellUtils.ShellCallback callback) throws IOException {
        run(input, output, callback);
    }

    /** Compresses a video to the given size, keeping its frame. */
    public void b(String input, String output, int width, int height, ShellUtils.ShellCallback callback)
            throws IOException {
        run(input, output, callback);
    }

    private static void run(String input, String output, ShellUtils.ShellCallback callback) throws IOException {
        InputStream in = new FileInputStream(input);
        try {
            OutputStream out = new FileOutputStream(output);
            try {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        callback.processComplete(0);
    }
}
