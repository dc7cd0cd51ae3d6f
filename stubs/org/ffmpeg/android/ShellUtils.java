// Stand-in for ffmpeg-android's ShellUtils (a native codec, not rebuilt here): its ShellCallback
// gets each output line (shellOut) and the exit value (processComplete) of an ffmpeg run. The
// stand-in codec writes no output lines; it reports only the exit value of its copy.
package org.ffmpeg.android;

public class ShellUtils {

    public interface ShellCallback {

        void shellOut(String shellLine);

        void processComplete(int exitValue);
    }
}
