package com.melveto.forum.util.unionpay;

import android.util.Base64;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes Base64 text (a picture from a web page's data: URL) to a file as its bytes.
 */
public class Base64Files {

    public static void writeBase64ToFile(String path, String base64) throws IOException {
        // Decoding comes before the stream is opened, so bad Base64 throws without creating or
        // truncating the file.
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        FileOutputStream out = new FileOutputStream(path);
        try {
            out.write(bytes);
            out.flush();
        } finally {
            out.close();
        }
    }
}
