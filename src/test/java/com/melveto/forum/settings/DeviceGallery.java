/*
 * Answers the media store's image query for tests. install marks external storage as mounted,
 * writes count small files into DCIM/Camera and registers this provider under the media authority.
 * query then returns one row per written file for any image URI. The static PICTURES list is the
 * state the two share, and each install replaces the previous set.
 */
package com.melveto.forum.settings;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Test stand-in for the device's media store (Robolectric has none): the "media" provider answers
 * the image query with the pictures put in a DCIM folder by {@link #install}, on a mounted card.
 */
public class DeviceGallery extends ContentProvider {

    /**
     * Static because Robolectric builds the provider instance itself; install fills the list and
     * query reads it.
     */
    private static final List<File> PICTURES = new ArrayList<File>();

    /** Writes count small pictures to DCIM/Camera and registers the provider; answers them. */
    static List<File> install(int count) throws Exception {
        // Clearing first means install(0) leaves an empty gallery even when an earlier call wrote
        // pictures.
        PICTURES.clear();
        // Resets the card to mounted, which undoes a test that unmounted it earlier.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        dir.mkdirs();
        for (int i = 0; i < count; i++) {
            // nanoTime keeps file names distinct across calls that share the folder.
            File file = new File(dir, "IMG_" + System.nanoTime() + ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            // Only four bytes are written; the rows carry the path, not the picture's content.
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
            out.close();
            PICTURES.add(file);
        }
        Robolectric.setupContentProvider(DeviceGallery.class, MediaStore.AUTHORITY);
        return new ArrayList<File>(PICTURES);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.MIME_TYPE});
        // Any URI containing "images" gets the rows; every other query gets an empty cursor with
        // the same three columns.
        if (uri.toString().contains("images")) {
            // DATE_TAKEN starts at 1000 and rises by one per file, for example 1000 and 1001 for
            // two pictures, so ordering by date gives install order.
            long time = 1000;
            for (File file : PICTURES) {
                cursor.addRow(new Object[]{file.getAbsolutePath(), time++, "image/jpeg"});
            }
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Nothing is stored: insert answers null, and delete and update report zero rows.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
