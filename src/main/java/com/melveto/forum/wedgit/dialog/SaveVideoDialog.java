/*
 * A full-width dialog pinned to the bottom of the screen that copies a video file into the app's
 * save directory. setVideoPath must be called before use, because it stores the source path and
 * also attaches the save and cancel handlers; until then the buttons do nothing. Saving copies the
 * file under a timestamped .mp4 name and asks the media scanner to index it. It then reports the
 * result in a toast and closes the dialog.
 */
package com.melveto.forum.wedgit.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.melveto.forum.R;
import com.melveto.forum.callback.AppConstants;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class SaveVideoDialog extends Dialog {

    private TextView tvSave;
    private TextView tvCancel;
    private Context context;
    private ProgressDialog progressDialog;
    private String videoPath;

    public SaveVideoDialog(Context context) {
        // Uses the quick_option_dialog style when no theme is given.
        this(context, R.style.quick_option_dialog);
    }

    public SaveVideoDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        progressDialog = new ProgressDialog(this.context);
        progressDialog.setMessage("保存中...");
        // The layout must be set before the findViewById calls, or they would find no views.
        setContentView(R.layout.long_click_dialog);
        tvSave = (TextView) findViewById(R.id.tv_save);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        tvSave.setText("保存视频");
        Window dialogWindow = this.getWindow();
        // Width equal to the screen width, height wrapped to the content, and bottom gravity give
        // a sheet along the bottom edge.
        dialogWindow.setLayout(ScreenUtil.getScreenWidth(getContext()), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.BOTTOM);
    }

    public void setVideoPath(String videoPath){
        this.videoPath = videoPath;
        // The path field is read when the button is clicked, so a later setVideoPath call replaces
        // the file that gets saved.
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The copy runs inside the click handler, so the dialog stays up until the copy
                // and the toast are done.
                saveVideo(new File(SaveVideoDialog.this.videoPath));

            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }


    @Override
    public void show() {
        super.show();
    }

    private void saveVideo(File videoFile) {
        // The name is the directory string followed directly by the current millis, for example
        // 123456789 gives 123456789.mp4, so saveVideosDir has to end with a path separator.
        File videoDestinationFile = new File(AppConstants.saveVideosDir + System.currentTimeMillis() + ".mp4");
        File saveVideosDir = new File(AppConstants.saveVideosDir);
        // 创建一个可供您应用程序的文件所用的新目录。
        if (!saveVideosDir.exists()){
            saveVideosDir.mkdir();
        }
        // 如果该文件已存在则删除
        if (videoDestinationFile.exists()) {
            videoDestinationFile.delete();
        }

        String tip = "";
        boolean saveFailed = false;
        FileInputStream openedVideoStream = null;
        FileInputStream videoInputStream = null;
        FileOutputStream videoDestinationStream = null;

        // 单独打开一次，只在下面关闭
        try {
            openedVideoStream = new FileInputStream(videoFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        try {

            videoDestinationStream = new FileOutputStream(videoDestinationFile);
            videoInputStream = new FileInputStream(videoFile);
            copyStream(videoInputStream, videoDestinationStream);
        } catch (IOException e) {
            e.printStackTrace();
            // An IOException whose message contains "Permission denied" adds a storage-permission
            // hint to the failure toast; other errors give the plain failure toast.
            if (e.getMessage().contains("Permission denied")){
                tip = "请检查存储权限";
            }
            saveFailed = true;
        } finally {

            // Each stream is closed in its own try, so an error while closing one does not stop
            // the others from closing.
            if (null != videoInputStream) {
                try {
                    videoInputStream.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }

            if (null != videoDestinationStream) {
                try {
                    videoDestinationStream.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            if (null != openedVideoStream) {
                try {
                    openedVideoStream.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }

            // This runs in finally, so the scan request for the destination path is sent after
            // every attempt.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(videoDestinationFile);
            intent.setData(uri);
            context.sendBroadcast(intent);

            // The toast is chosen in order: success; failure with no hint; or failure followed by
            // the permission hint.
            if (!saveFailed) {
                Toast.makeText(context,"保存成功",Toast.LENGTH_LONG).show();
            } else if (StringUtils.isEmpty(tip)){
                Toast.makeText(context,"保存失败",Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(context,"保存失败,"+tip,Toast.LENGTH_SHORT).show();
            }
            progressDialog.dismiss();
            dismiss();
        }
    }


    private void copyStream(FileInputStream sourceStream, FileOutputStream destinationStream) throws IOException {
        // Copies in 1024-byte chunks and writes only the bytes read, so a 2500-byte file is
        // written as 1024, 1024 and 452 bytes.
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = sourceStream.read(buffer)) != -1) {
            destinationStream.write(buffer, 0, bytesRead);
        }
    }
}
