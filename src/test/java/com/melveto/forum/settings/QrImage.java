/*
 * Turns a text into a black-on-white QR code PNG with zxing, for tests that show a code to the
 * scanning dialog; file() writes the same bytes to a new file with a unique name.
 */
package com.melveto.forum.settings;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/** A QR code picture of a text, made with zxing's QRCodeWriter (PNG bytes). */
final class QrImage {

    private QrImage() {
    }

    static byte[] png(String text) throws Exception {
        // Asks for 300 by 300; the bitmap then takes the matrix's own width and height.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                // Set modules become black pixels and all the others white.
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 has no effect on the bytes.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    static File file(File dir, String text) throws Exception {
        dir.mkdirs();
        // nanoTime keeps file names apart, and mkdirs above creates a missing directory.
        File file = new File(dir, "qr_" + System.nanoTime() + ".png");
        FileOutputStream out = new FileOutputStream(file);
        out.write(png(text));
        out.close();
        return file;
    }
}
