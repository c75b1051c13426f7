package com.aliyun.crop.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片裁剪接口。
 * <p>list:</p>
 * <p>1.裁剪； @see {@link #cropImage(String, String, Rect, int, int)}</p>
 * <p>2.填充； @see {@link #fillImage(String, String, int, int, int, int, int)}</p>
 */
public class AliyunImageCropper {

    private final static String TAG = AliyunImageCropper.class.getName();

    /**
     * 图片裁剪。<p>
     * <p>说明：</p>
     * <p>1.设置输入输出的地址，输出的比例和区域比例一致</p>
     * <p>2.若不一致则会产生画面拉伸（当 region 中的 width 或 height 大于输入的图片时，会感觉被放大）；</p>
     * <p>如果裁剪框小于原图，那么对应裁剪框外的部分就没有图像了</p>
     *
     * @param src        输入的图片地址
     * @param dst        输出的图片地址
     * @param region     输入图片中待裁剪的矩形区域；若宽或高不大于0则使用原图尺寸
     * @param dstWidth   图片宽；
     * @param dstHeight  图片高
     * @return 返回是否成功
     */
    public boolean cropImage(String src, String dst, Rect region,
                             int dstWidth, int dstHeight) {

        // Exact float comparison of the two aspect ratios. A mismatch only logs a warning and the
        // crop still runs. The check uses the region as passed, before the full-image fallback
        // below. Example: 400x300 into 800x600 passes; 400x300 into 600x600 warns.
        if (1.0f * dstWidth / dstHeight != 1.0f * region.width() / region.height()) {
            Log.w("AliYunLog","Cutting area and the output ratio is inconsistent， pictures will be tensile deformation.");
        }

        // Bounds-only decode that fills in the source size and MIME type without allocating
        // pixels.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src, options);

        int srcWidth = options.outWidth;
        int srcHeight = options.outHeight;
        // The same options object is passed to decodeRegion, so bounds-only mode is switched off
        // first.
        options.inJustDecodeBounds = false;

        String mimeType = options.outMimeType;



        BitmapRegionDecoder bitmapRegionDecoder = null;

        try {
            bitmapRegionDecoder = BitmapRegionDecoder.newInstance(src, true);

            // A region without positive width or height means the whole image, and the caller's
            // Rect is overwritten in place.
            if (region.width() <= 0 || region.height() <= 0) {
                region.left = 0;
                region.right = srcWidth;
                region.top = 0;
                region.bottom = srcHeight;
            }

            Bitmap bmpRegion = bitmapRegionDecoder.decodeRegion(region, options);
            if (bmpRegion == null) {
                Log.e(TAG, "invalid input path");
                bitmapRegionDecoder.recycle();
                return false;
            }

            // Unfiltered scaling to the exact output size, so the region's aspect ratio is not
            // kept.
            Bitmap bmpDst = Bitmap.createScaledBitmap(bmpRegion, dstWidth, dstHeight, false);
            boolean success = generateFileFromBitmap(bmpDst, dst, mimeType);
            bmpRegion.recycle();
            bmpDst.recycle();

            bitmapRegionDecoder.recycle();

            return success;

        } catch (IOException e) {
            e.printStackTrace();


            Log.e(TAG, "generate crop image file failed", e);
            if (bitmapRegionDecoder != null) {
                bitmapRegionDecoder.recycle();
            }
            return false;
        }

    }

    /**
     * 将图片等比缩放后居中填充至指定的尺寸大小，空白处使用背景色
     *
     * @param src              原图地址
     * @param dst              输出图片地址
     * @param canvasWidth      画布宽度
     * @param canvasHeight     画布高度
     * @param srcImageWidth    原图片宽度
     * @param srcImageHeight   原图片高度
     * @param color            填充背景色
     * @return 返回是否成功
     */
    public boolean fillImage(String src, String dst, int canvasWidth, int canvasHeight,
                             int srcImageWidth, int srcImageHeight, int color) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap src_bmp = BitmapFactory.decodeFile(src, options);

        String mimeType = options.outMimeType;
        if (src_bmp == null) {
            Log.e(TAG, "invalid input path");
            return false;
        }

        Canvas canvas = new Canvas();

        // The scales come from the caller-supplied size, not from the decoded bitmap. The smaller
        // scale wins, so the image fits inside the canvas. Example: canvas 720x1280 and image
        // 1080x1080 give 0.667 and 1.185, so a 720x720 image is drawn at (0, 280).
        float width_scale = canvasWidth * 1.0f / srcImageWidth;
        float height_scale = canvasHeight * 1.0f / srcImageHeight;
        int dstImageWidth, dstImageHeight;

        if (width_scale > height_scale) {
            dstImageWidth = (int) (srcImageWidth * height_scale);
            dstImageHeight = (int) (srcImageHeight * height_scale);
        } else {
            dstImageWidth = (int) (srcImageWidth * width_scale);
            dstImageHeight = (int) (srcImageHeight * width_scale);
        }

        Bitmap scaledBitmap = Bitmap.createScaledBitmap(src_bmp, dstImageWidth, dstImageHeight, false);
        Bitmap dst_bmp = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);

        try {
            dst_bmp.eraseColor(color);
            canvas.setBitmap(dst_bmp);
            // Integer halving, so with an odd leftover the extra pixel lands on the right or
            // bottom.
            canvas.drawBitmap(scaledBitmap, (canvasWidth - dstImageWidth) / 2, (canvasHeight - dstImageHeight) / 2, null);
            boolean success = generateFileFromBitmap(dst_bmp, dst, mimeType);

            src_bmp.recycle();
            scaledBitmap.recycle();
            dst_bmp.recycle();

            return success;

        } catch (IOException e) {
            e.printStackTrace();

            Log.e(TAG, "generate crop image file failed", e);
            return false;
        }
    }

    /**
     * 将bitmap数据转换成File储存。按照mimeType或outPath选择格式，将图片编码到指定路径。
     *
     * @param bmp     输入 bitmap 数据
     * @param outPath 输出路径
     * @param mimeType MIME type
     * @return 返回是否成功
     * @throws IOException 文件创建或写入失败
     */
    private boolean generateFileFromBitmap(Bitmap bmp, String outPath, String mimeType) throws IOException {

        File dstFile = new File(outPath);
        if (!dstFile.exists()) {
            File dir = dstFile.getParentFile();
            if (!dir.exists()) {
                dir.mkdirs();
            }
            dstFile.createNewFile();
        }

        FileOutputStream fileOutputStream = new FileOutputStream(dstFile);
        // A png or webp path takes the place of the source's MIME type; without a MIME type the
        // default is JPEG.
        if (outPath.endsWith("png") || outPath.endsWith("webp")) {
            mimeType = outPath;
        } else if (TextUtils.isEmpty(mimeType)) {
            mimeType = "jpeg";
        }

        // JPEG is checked before PNG and WEBP, and a match on either the path suffix or the MIME
        // type counts. Example: "out.png" from an image/jpeg source is written as PNG.
        if (!(outPath.endsWith("jpg") || outPath.endsWith("jpeg") || mimeType.endsWith("jpg") || mimeType.endsWith("jpeg"))) {
            if (!(outPath.endsWith("png") || mimeType.endsWith("png"))) {
                if ((outPath.endsWith("webp") || mimeType.endsWith("webp"))) {
                    bmp.compress(Bitmap.CompressFormat.WEBP, 100, fileOutputStream);
                } else {
                    Log.e(TAG, "not supported image format for '" + outPath + "'");
                    // For an unsupported format the file opened above is closed and deleted before
                    // returning false.
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    if (dstFile.exists()) {
                        dstFile.delete();
                    }
                    return false;
                }
            } else {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            }
        } else {
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
        }

        fileOutputStream.flush();
        fileOutputStream.close();
        return true;
    }

}
