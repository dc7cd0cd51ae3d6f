// Local stand-in for the Hyphenate chat SDK (a client of a chat server that can't be had):
// its path helper, PathUtil: getInstance() is the instance, getImagePath() the folder of chat images
// (under the app's temporary folder, per logged-in user).
package com.hyphenate.util;

import com.hyphenate.chat.EMClient;

import java.io.File;

public class PathUtil {
    private static final PathUtil INSTANCE = new PathUtil();

    public static PathUtil getInstance() {
        return INSTANCE;
    }

    public File getImagePath() {
        return folder("image");
    }

    static File folder(String name) {
        String user = EMClient.getInstance().getCurrentUser();
        File dir = new File(new File(System.getProperty("java.io.tmpdir"), "hyphenate"),
                (user == null ? "" : user + File.separator) + name);
        dir.mkdirs();
        return dir;
    }
}
