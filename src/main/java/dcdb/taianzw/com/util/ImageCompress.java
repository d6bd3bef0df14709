/*
 * Decodes a picture file to fit a box in two steps. A power-of-two sample size cuts memory while
 * decoding, then an exact scale brings the result within the limits.
 */
package dcdb.taianzw.com.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片压缩：按最大宽高取样读入图片
 */
public class ImageCompress {

    /**
     * Reads the picture at options.path scaled down to fit maxWidth x maxHeight.
     */
    public Bitmap compressFromUri(Context context, CompressOptions options) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(options.path, bounds);
        int sampleSize = 1;
        // Doubles the sample while halving again still leaves a side at or above its limit. For
        // example, 4000×3000 with limits 1000×1000: 2000 and 1000 both qualify, so sample 4 gives
        // 1000×750.
        while (bounds.outWidth / (sampleSize * 2) >= options.maxWidth || bounds.outHeight / (sampleSize * 2) >= options.maxHeight) {
            sampleSize *= 2;
        }
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(options.path, decode);
        // Never scales up, and the tighter of the two ratios keeps the aspect; 1000×750 in a
        // 1000×1000 box gives scale 1.
        float scale = Math.min(1f, Math.min((float) options.maxWidth / bitmap.getWidth(), (float) options.maxHeight / bitmap.getHeight()));
        if (scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * scale), (int) (bitmap.getHeight() * scale), true);
        }
        return bitmap;
    }

    public static class CompressOptions {
        public String path;
        public int maxWidth;
        public int maxHeight;
    }
}
