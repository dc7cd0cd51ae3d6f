// Stand-in for the ffmpeg-android shell callback (a native codec, not rebuilt here), under the
// name the app uses: `org.ffmpeg.android.b.a` gets each output line (a(String)) and the exit
// value (a(int)) of an ffmpeg run. The stand-in codec writes no output lines; it reports only the
// exit value of its copy.
package org.ffmpeg.android.b;

public interface a {

    void a(String shellLine);

    void a(int exitValue);
}
