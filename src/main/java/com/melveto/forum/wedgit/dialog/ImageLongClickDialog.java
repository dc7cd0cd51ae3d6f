/*
 * A bottom-anchored dialog for a long-pressed image that saves it to the app's image folder and,
 * when the image holds a QR code, offers to open what the code points to. Callers either call
 * setSource then display(), which decodes the local file right away, or call showImageUrl(), which
 * loads the image through Fresco and decodes once the Handler sees it in the disk cache. Saving
 * copies from Fresco's disk cache, a local path, or a base64 data URL. A network image that is not
 * cached is fetched first, and the Handler then runs the save again. Subscriber callbacks run on a
 * private single-thread executor and hand results back through the Handler, sharing imageUrl,
 * imageFile and decodeResult with the click listeners.
 */
package com.melveto.forum.wedgit.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.common.HybridBinarizer;
import com.melveto.forum.R;
import com.melveto.forum.activity.Chat.JoinGroupConfirmActivity;
import com.melveto.forum.activity.WebviewActivity;
import com.melveto.forum.callback.AppConstants;
import com.melveto.forum.util.BaseSettingManager;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.util.UrlUtil;
import com.melveto.forum.util.unionpay.Base64Files;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片长按  保存图片 识别二维码
 */
public class ImageLongClickDialog extends Dialog {

    private static final String dcimDirectory = Environment
            .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
            .getAbsolutePath();
    private View divider;

    private TextView saveText;

    private TextView cancelText;

    private TextView decodeText;
    private Context context;


    /**
     * Local file that decodeQrCode reads; display() needs it non-null, and Handler case 111
     * replaces it with the cached download.
     */
    private File imageFile;
    /**
     * Source of the image: an http(s) URL, a base64 data URL or a local path; it decides the save
     * branch.
     */
    private String imageUrl;

    /**
     * Shown only while a network image is fetched for saving; each outcome of copyImageToFile
     * dismisses it.
     */
    private ProgressDialog progressDialog;

    /**
     * Set by updateDecodeButton and read later by the decode button's click listener.
     */
    private Result decodeResult;

    /**
     * A single thread, so Fresco subscriber callbacks run one at a time off the caller's thread;
     * UI work goes back through the Handler.
     */
    private ExecutorService executor;


    public ImageLongClickDialog(Context context) {
        this(context, R.style.quick_option_dialog);

    }

    public ImageLongClickDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        // Created per dialog because fetchImage subscribes on it.
        executor = Executors.newSingleThreadExecutor();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("");
        initViews();
    }

    private void initViews() {

        setContentView(R.layout.long_click_dialog);

        saveText = (TextView) findViewById(R.id.tv_save);
        divider = findViewById(R.id.divier);
        decodeText = (TextView) findViewById(R.id.tv_decode);
        cancelText = (TextView) findViewById(R.id.tv_cancel);
        setCanceledOnTouchOutside(true);
        //设置dialog是否可以返回键取消
        setCancelable(true);

        // The save button chooses its path from the form of imageUrl. Any value that neither
        // starts with http nor contains base64, such as a plain file path, does nothing and leaves
        // the dialog open.
        saveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageUrl.startsWith("http")) {
                    saveImage(imageUrl);
                } else if (imageUrl.contains("base64")) {
                    try {
                        int index = imageUrl.indexOf("base64,");
                        // Adds 7, the length of "base64,", so only the payload after the comma is
                        // decoded.
                        String substring = imageUrl.substring(index + 7, imageUrl.length());
                        File dir = new File(AppConstants.imagesDir);
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        // The name comes from the current time and always ends in .png, whatever
                        // format the data URL declares.
                        File f1 = new File(AppConstants.imagesDir + System.currentTimeMillis() + ".png");
                        Base64Files.writeBase64ToFile(f1.getPath(), substring);
                        // Asks the media scanner to index the new file so it appears in the
                        // gallery.
                        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                        intent.setData(Uri.fromFile(f1));
                        context.sendBroadcast(intent);
                        Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
                    }
                    dismiss();
                }
            }
        });
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        // Runs after setContentView so the window spans the full screen width and sits at the
        // bottom, sized to its content.
        getWindow().setLayout(ScreenUtil.getScreenWidth(getContext()), ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    /**
     * Must be called before display(), since updateDecodeButton reads imageFile.getPath().
     */
    public void setSource(File image, String url) {
        imageFile = image;
        imageUrl = url;
    }


    @Override
    public void show() {
        super.show();
    }

    /**
     * Shows the dialog and then decodes synchronously on the calling thread, so large images delay
     * this call.
     */
    public void display() {
        show();
        updateDecodeButton();
    }

    private void updateDecodeButton() {

        // The decode button and its divider are shown only when a code was found. The listener is
        // set either way but can only be clicked when visible.
        decodeResult = decodeQrCode(imageFile.getPath());
        if (decodeResult != null) {
            decodeText.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.GONE);
            decodeText.setVisibility(View.GONE);
        }

        decodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleQrResult(decodeResult);
                dismiss();
            }
        });

    }

    /**
     * Tries three sources in order: Fresco's main disk cache, then a local path, then a fresh
     * fetch whose completion calls this method again through Handler case 112.
     */
    private void saveImage(String saveImageUrl) {

        File cacheFile = new File(AppConstants.imagesDir);
        if (!cacheFile.exists()) {
            cacheFile.mkdirs();
        }

        ImageRequest imageRequest = ImageRequest.fromUri(saveImageUrl);
        // Uses the encoded key because the main file cache holds the original downloaded bytes, so
        // the copy keeps the source format, including GIF animation.
        CacheKey cacheKey = com.facebook.imagepipeline.cache.DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(imageRequest, null);
        if (com.facebook.imagepipeline.core.ImagePipelineFactory.getInstance().getMainFileCache().hasKey(cacheKey)) {//存在缓存
            BinaryResource resource = com.facebook.imagepipeline.core.ImagePipelineFactory.getInstance().getMainFileCache().getResource(cacheKey);
            // Assumes the disk cache returns a file-backed resource so the raw file can be copied.
            File file = ((FileBinaryResource) resource).getFile();
            copyImageToFile(file, cacheFile);
        } else {
            // Paths under /storage/ or /data are read directly. If such a file does not exist,
            // nothing is copied and no message is shown.
            if (saveImageUrl.startsWith("/storage/") || saveImageUrl.startsWith("/data")) {//本地读取的图片
                File file = new File(saveImageUrl);
                if (file.exists()) {
                    copyImageToFile(file, cacheFile);
                }
            } else {
                // Passes save=true so that completion posts message 112. Uses the imageUrl field,
                // which holds the same value in every call shown here.
                loadImage(context, Uri.parse(imageUrl), true);
                progressDialog.show();
            }
        }
    }

    //copy到指定文件夹
    private void copyImageToFile(File file, File dir) {
        FileInputStream in = null;
        FileInputStream copyIn = null;
        FileOutputStream out = null;
        String message = "";
        boolean failed = false;
        File f1 = dir;
        // This first stream is used only to sniff the format. A second stream is opened for the
        // copy so it starts at byte zero.
        try {
            in = new FileInputStream(file);

        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }
        try {

            String imgFormat = com.facebook.imageformat.ImageFormatChecker.getImageFormat(in).getFileExtension();
            Log.d("ImageFormat", "" + imgFormat);
            // Example: a cached JPEG becomes <millis>.jpg. Any format other than gif, jpeg or png,
            // such as WebP, is still named .png.
            if (imgFormat.equals("gif")) {
                LogUtil.d("cacheFile==>", "" + file.toString());
                f1 = new File(AppConstants.imagesDir + System.currentTimeMillis() + ".gif");
            } else if (imgFormat.equals("jpeg")) {
                f1 = new File(AppConstants.imagesDir + System.currentTimeMillis() + ".jpg");
            } else if (imgFormat.equals("png")) {
                f1 = new File(AppConstants.imagesDir + System.currentTimeMillis() + ".png");
            } else {
                f1 = new File(AppConstants.imagesDir + System.currentTimeMillis() + ".png");
            }
            out = new FileOutputStream(f1);

            copyIn = new FileInputStream(file);
            copyStream(copyIn, out);


        } catch (IOException e) {
            failed = true;
            e.printStackTrace();
            // Only a "Permission denied" failure gets its own hint; any other I/O failure falls
            // through to the generic failure toast.
            if (e.getMessage().contains("Permission denied")) {
                message = "请检查存储权限";
            }
        } finally {
            // Closes all three streams independently, so one failing close does not leave the
            // others open.
            if (copyIn != null) {
                try {
                    copyIn.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The scan broadcast, toast and both dismissals sit in finally, so they run whether or
            // not the copy succeeded.
            Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            intent.setData(Uri.fromFile(f1));
            context.sendBroadcast(intent);
            if (!failed) {
                Toast.makeText(context, "保存成功", Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
                dismiss();
            } else if (!StringUtils.isEmpty(message)) {
                Toast.makeText(context, "" + message, Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
                dismiss();
            } else {
                Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
                dismiss();
            }


        }
    }

    /**
     * Copies in 1 KB chunks until read returns -1. Only the bytes read are written, so the last
     * partial chunk is not padded.
     */
    private void copyStream(FileInputStream fis, FileOutputStream fos)
            throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = fis.read(buffer)) != -1) {
            fos.write(buffer, 0, read);
        }
    }

    /**
     * Routes the decoded text: a group invite link for this site's share host opens the join-group
     * screen, and any other text opens in the in-app web view.
     */
    private void handleQrResult(Result result) {
        //手机扫描二维码跳转扫描结果
        Bundle bundle = new Bundle();
        bundle.putString("url", ResultParser.parseResult(result).toString());
        String url = ResultParser.parseResult(result).toString();
        // Example: text "<share host>/wap/group/index?gid=42" matches, so the query parameters are
        // parsed and gid becomes 42.
        if (url.contains(BaseSettingManager.getInstance().loadBaseSetting().getShare_host() + "/wap/group/index?gid")) {
            //是我们的二维码   进入加群页面
            Map<String, String> params = UrlUtil.parseQueryParams(url);
            Iterator<String> iterator = params.keySet().iterator();
            int gid = 0;
//            取出群id
            while (iterator.hasNext()) {
                String paramName = iterator.next();
                if (paramName.equals("gid")) {
                    String paramValue = params.get(paramName);
                    try {
                        // A non-numeric gid is logged and leaves gid at 0, which is still passed
                        // to the join screen.
                        gid = Integer.parseInt(paramValue);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();

                    }
                    break;
                }

            }
            //跳转到加群确认页面
            Intent intent = new Intent(context, JoinGroupConfirmActivity.class);
            intent.putExtra("gid", gid);
            context.startActivity(intent);
            return;
        }
        ScreenUtil.startActivity(context, WebviewActivity.class, bundle, false);
    }

    /**
     * Returns null for an empty path, an unreadable image or an image with no recognisable code.
     * Otherwise it returns the first code that ZXing's multi-format reader finds.
     */
    protected Result decodeQrCode(String photoPath) {


        if (StringUtils.isEmpty(photoPath)) {
            return null;
        }
        Result rawResult = null;
        Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        /*
         * 为了不消耗太多内容，这里先取出bitmap的尺寸
         */
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call only fills outWidth and outHeight and allocates
        // no pixels.
        BitmapFactory.decodeFile(photoPath, options);
        options.inJustDecodeBounds = false;
        // Scales the height to about 500 rows. Example: 1800 rows gives 3, which BitmapFactory
        // rounds down to the power of two 2, so 900 rows are decoded. Any image under 500 rows
        // gives 0, which is clamped to 1.
        int sampleSize = (int) (options.outHeight / (float) 500);
        if (sampleSize <= 0) {
            sampleSize = 1;
        }
        options.inSampleSize = sampleSize;

        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(photoPath, options);
        if (bitmap == null) {

            return null;
        }
        // Passes the full bitmap as the crop with no horizontal flip. The source reads the first
        // width×height bytes as luminance.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(bitmapToYuv(bitmap),
                bitmap.getWidth(), bitmap.getHeight(), 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), false);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
        MultiFormatReader reader2 = new MultiFormatReader();
        try {
            rawResult = reader2.decode(binaryBitmap, hints);
        } catch (NotFoundException e) {
            e.printStackTrace();
            rawResult = null;
        }

        return rawResult;
    }

    // 把Bitmap位图转化为YUV格式图像数据
    public byte[] bitmapToYuv(Bitmap b) {
        int rgb;
        int R, G, B;
        int Y, U, V;
        int width = b.getWidth();
        int height = b.getHeight();
        int[] pixels = new int[width * height];
        // Reads the pixels as packed ARGB ints; the shifts below pull out the red, green and blue
        // bytes.
        b.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] yuvByte = new byte[width * height * 3 / 2];
        int index = 0;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int p = pixels[j * width + i];
                R = (p >> 16) & 0xFF;
                G = (p >> 8) & 0xFF;
                B = p & 0xFF;

                // RGB颜色空间转化为YUV颜色空间
                Y = ((66 * R + 129 * G + 25 * B + 128) >> 8) + 16;
                U = ((-38 * R - 74 * G + 112 * B + 128) >> 8) + 128;
                V = ((112 * R - 94 * G - 18 * B + 128) >> 8) + 128;
                // Clamps luma to 16..255 before narrowing to a byte.
                yuvByte[index++] = (byte) ((Y < 16) ? 16 : (Y > 255) ? 255 : Y);
            }
        }
        return yuvByte;
    }

    /**
     * Shows the dialog at once, then loads the image with save=false. When loading finishes,
     * Handler case 111 finds the cached file and shows the decode button if a code is present.
     */
    public void showImageUrl(String url) {
        imageUrl = url;
        this.show();
        loadImage(context, Uri.parse(url), false);
    }

    /**
     * Uses the fetch only as a completion signal. The decoded image is released at once, and the
     * follow-up work reads Fresco's disk cache on the Handler's thread.
     */
    public void loadImage(Context context, Uri uri, final boolean save) {
        fetchImage(context, uri, new BaseDataSubscriber<CloseableReference<CloseableImage>>() {

            @Override
            public void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                // Skips intermediate results, such as progressive scans, so only one message is
                // posted per load.
                if (!dataSource.isFinished()) {
                    return;
                }

                CloseableReference<CloseableImage> imageReference = dataSource.getResult();

                if (imageReference != null) {
                    // Both the original reference and its clone are closed in finally, so no
                    // decoded bitmap stays referenced after the signal is sent.
                    CloseableReference<CloseableImage> closeableReference = imageReference.clone();
                    try {
                        // 加载完成后通知保存或识别二维码
                        if (save) {
                            handler.sendEmptyMessage(112);
                        } else {
                            handler.sendEmptyMessage(111);
                        }
                    } finally {
                        imageReference.close();
                        closeableReference.close();
                    }
                }
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
                // On failure the data source is closed and no message is posted.
                dataSource.close();
            }
        });
    }

    public void fetchImage(Context context, Uri uri, DataSubscriber dataSubscriber) {
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri).build();
        // Fetches through the global Fresco pipeline, with this dialog's executor receiving the
        // subscriber callbacks.
        DataSource<CloseableReference<CloseableImage>> dataSource = com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().fetchDecodedImage(imageRequest, context);
        dataSource.subscribe(dataSubscriber, executor);
    }

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the dialog. Message 111 refreshes QR detection from the cached file, and message 112 retries
     * the save.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 110:
                    Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                    break;
                case 111:
                    ImageRequest imageRequest = ImageRequest.fromUri(imageUrl);
                    // Builds the same encoded-cache key from imageUrl that saveImage uses, to find
                    // the downloaded bytes on disk.
                    CacheKey cacheKey = com.facebook.imagepipeline.cache.DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(imageRequest, this);
                    BinaryResource resource = com.facebook.imagepipeline.core.ImagePipelineFactory.getInstance().getMainFileCache().getResource(cacheKey);
                    if (resource != null) {
                        // Points imageFile at the cached copy so decodeQrCode reads the downloaded
                        // bytes.
                        imageFile = ((FileBinaryResource) resource).getFile();

                        updateDecodeButton();

                    } else {
                        LogUtil.log("\u52a0\u8f7d\u56fe\u7247\u6587\u4ef6\u5931\u8d25");
                    }
                    break;
                case 112:
                    saveImage(imageUrl);
                    break;
            }
        }
    };
}
