// Stand-in for the ffmpeg-android shell callback (a native codec, not to be run here), under the
// name the app uses: `org.ffmpeg.android.b.a` would get each output line (a(String)) and the exit
// value (a(int)) of an ffmpeg run. The stand-in codec never runs, so it is never called.
package org.ffmpeg.android.b;

public interface a {

    void a(String shellLine);

    void a(int exitValue);
}
