package com.melveto.forum.util;

/**
 * Reads an hh:mm:ss.cc time (as the video tool prints its progress) as seconds.
 */
public class TimeUtil {

    public static double timeToSeconds(String time) {
        try {
            String[] parts = time.trim().split(":");
            double seconds = 0;
            for (String part : parts) {
                // For example, "01:02:03.50" gives (1*60+2)*60+3.5 = 3723.5. Null or unparseable
                // text gives 0.
                seconds = seconds * 60 + Double.parseDouble(part);
            }
            return seconds;
        } catch (Exception e) {
            return 0;
        }
    }
}
