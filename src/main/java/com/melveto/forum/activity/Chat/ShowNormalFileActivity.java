/*
 * Obtains the file of a file message on a background thread, then opens it on the UI thread and
 * closes the screen. fetch reuses a file already at the local path, or copies it from the remote
 * path, which may be a local file or a URL. A null result leads to a toast instead of opening.
 */
package com.melveto.forum.activity.Chat;

import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.chat.EMNormalFileMessageBody;
import com.hyphenate.util.FileUtils;
import com.melveto.forum.R;
import com.melveto.forum.base.BaseActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Fetches the file of a received file message ("msgbody") to its local path, then opens it;
 * the screen closes either way.
 */
public class ShowNormalFileActivity extends BaseActivity {

    private ProgressBar progressBar;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_show_normal_file);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Without a body there is nothing to fetch, so the screen closes before any view work or
        // thread start.
        final EMNormalFileMessageBody body = getIntent().getParcelableExtra("msgbody");
        if (body == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.tv_file_name)).setText("" + body.getFileName());
        // The copy may read the network, so it runs off the UI thread; the result comes back
        // through runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = fetch(body);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // If the screen is already finishing, neither the open nor the toast runs.
                        if (isFinishing()) {
                            return;
                        }
                        if (file != null) {
                            FileUtils.openFile(file, ShowNormalFileActivity.this);
                        } else {
                            Toast.makeText(ShowNormalFileActivity.this, "文件下载失败", Toast.LENGTH_SHORT).show();
                        }
                        finish();
                    }
                });
            }
        }).start();
    }

    /**
     * Returns the local file, or null when either path is missing or the copy throws.
     */
    private File fetch(EMNormalFileMessageBody body) {
        String local = body.getLocalUrl();
        String remote = body.getRemoteUrl();
        if (local == null || remote == null) {
            return null;
        }
        File target = new File(local);
        // An existing file at the local path is returned as is, with no copy.
        if (target.isFile()) {
            return target;
        }
        try {
            if (target.getParentFile() != null) {
                target.getParentFile().mkdirs();
            }
            // A remote path naming an existing file is read directly; anything else is opened as a
            // URL, and a malformed one throws into the catch.
            InputStream in = new File(remote).isFile() ? new FileInputStream(remote) : new URL(remote).openStream();
            OutputStream out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8192-byte chunks until read returns -1 at end of stream.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.close();
            in.close();
            return target;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
