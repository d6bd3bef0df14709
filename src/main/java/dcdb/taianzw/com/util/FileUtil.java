/*
 * Gets pictures from the camera or gallery and prepares them as files. openCamera and openGallery
 * start the pickers with Constant request codes, so the results come back to the fragment's
 * onActivityResult. compress and saveBitmapFile delegate to WebviewUtil, and getFileByUri turns a
 * gallery Uri into a local file.
 */
package dcdb.taianzw.com.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import dcdb.taianzw.com.config.Constant;
import dcdb.taianzw.com.webview.WebviewUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍照、相册选图与图片文件的处理
 */
public class FileUtil {
    private static FileUtil fileUtil;

    public static synchronized FileUtil getInstance() {
        if (fileUtil == null) {
            fileUtil = new FileUtil();
        }
        return fileUtil;
    }

    /**
     * Starts the camera to write the photo to dir/name; returns that path.
     */
    public String openCamera(Fragment fragment, String dir, String name) {
        File file = new File(dir, name);
        // Creates the target folder so the camera app has somewhere to write.
        file.getParentFile().mkdirs();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        fragment.startActivityForResult(intent, Constant.CAMEARCODE);
        // The caller must keep this path to find the photo later.
        return file.getPath();
    }

    public void openGallery(Fragment fragment) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        fragment.startActivityForResult(intent, Constant.ALBUMCODE);
    }

    public Bitmap compress(Activity activity, String path) {
        return WebviewUtil.getInstance().compress(activity, path);
    }

    public File saveBitmapFile(Bitmap bitmap, String path) {
        return WebviewUtil.getInstance().saveBitmapFile(bitmap, path);
    }

    /**
     * Copies the picture into the cache folder, so the chosen file itself is never changed.
     */
    public File getFileByUri(Uri uri, Activity activity) {
        // Named by the current millisecond so successive picks get separate files.
        File file = new File(activity.getCacheDir(), System.currentTimeMillis() + ".jpeg");
        try {
            InputStream in = activity.getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(file);
            byte[] buf = new byte[4096];
            // Copies in 4 KB chunks until read returns -1 at the end of the stream.
            for (int len; (len = in.read(buf)) != -1; ) {
                out.write(buf, 0, len);
            }
            in.close();
            out.close();
        } catch (IOException e) {
            // A failed copy is only logged; the file object is returned anyway and may be empty.
            e.printStackTrace();
        }
        return file;
    }
}
