package com.mitanix.tools.res;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 图片帮助类
 * 
 * 
 */
public class ImageUtils {

    /**
     * 通过Uri获取图片文件PATH
     * 
     * @param context
     * @param uri
     * @return
     */
    public static String getImagePath(Context context, Uri uri) {
        String filePath = null;

        if (uri == null) {
            return null;
        }

        String scheme = uri.getScheme();
        // A URI without a scheme is treated as a plain file path.
        if (scheme == null) {
            filePath = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            filePath = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor imageCursor = context.getContentResolver().query(uri, filePathColumn, null,
                    null, null);
            if (imageCursor != null) {
                try {
                    // Throws IllegalArgumentException if the provider has no DATA column. An
                    // empty cursor gives null.
                    int columnIndex = imageCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    if (imageCursor.moveToFirst()) {
                        filePath = imageCursor.getString(columnIndex);
                    }
                } finally {
                    imageCursor.close();
                }
            }
        }

        return filePath;
    }

    /**
     * 通过Uri获取图片Bitmap
     * 
     * @param uri
     * @return
     * @throws IOException
     */
    public static Bitmap getBitmapFromUri(Context context, Uri uri) throws IOException {
        ParcelFileDescriptor parcelFileDescriptor =
                context.getContentResolver().openFileDescriptor(uri, "r");
        FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
        // BitmapFactory returns null when the data is not a decodable image.
        Bitmap image = BitmapFactory.decodeFileDescriptor(fileDescriptor);

        parcelFileDescriptor.close();

        return image;
    }

    /**
     * 质量压缩
     * 
     * @param srcPath 原图片路径
     * @param quality 压缩质量 0~100，100为不压缩质量
     * @param savePath 压缩后存储路径
     * @return
     */
    public static boolean compressImageQuality(String srcPath, int quality, String savePath) {
        // The output is always JPEG, whatever the source format or the extension of savePath.
        Bitmap bm = BitmapFactory.decodeFile(srcPath);
        // A missing or undecodable source gives false, and nothing is written.
        if (bm == null) {
            return false;
        }
        OutputStream stream = null;
        try {
            stream = new FileOutputStream(savePath);
            bm.compress(Bitmap.CompressFormat.JPEG, quality, stream);
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 尺寸压缩
     * 
     * @param srcPath 原图片路径
     * @param dstWidth 压缩后目标宽度
     * @param dstHeight 压缩后目标高度
     * @param savePath 压缩后存储路径
     * @return
     */
    public static boolean compressImageSize(String srcPath, int dstWidth, int dstHeight,
            String savePath) {
        Bitmap bm = BitmapFactory.decodeFile(srcPath);
        // A missing or undecodable source gives false, and nothing is written.
        if (bm == null) {
            return false;
        }

        // 设置想要的大小
        int newWidth = dstWidth;
        int newHeight = dstHeight;

        // 计算压缩的比率
        int width = bm.getWidth();
        int height = bm.getHeight();
        // The longer side takes its target and the other side follows the aspect ratio, so the
        // other target is ignored. Here 4000x3000 with targets 800x800 gives 800x600. This method
        // also enlarges: 400x300 gives 800x600.
        if (width > height) {
            newHeight = (int) ((float) height * newWidth / width);
        } else {
            newWidth = (int) ((float) width * newHeight / height);
        }

        // 压缩图片
        // 第一个参数 Bitmap 源图片
        // 第二个参数 int dstWidth 压缩后新位图宽度
        // 第三个参数 int dstHeight 压缩后新位图高度
        // 第四个参数 boolean filter 设置位图的缩放的过滤，true（双线性过滤）或者false（邻近点过滤）
        bm = Bitmap.createScaledBitmap(bm, newWidth, newHeight, true);

        OutputStream stream = null;
        try {
            stream = new FileOutputStream(savePath);
            bm.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 图像压缩 (尺寸 + 质量)
     * 
     * @param srcPath 原图片路径
     * @param dstWidth 压缩后目标宽度
     * @param dstHeight 压缩后目标高度
     * @param quality 压缩质量 0~100，100为不压缩质量
     * @param dstByteCount 压缩后预计大小（B）
     * @param savePath 压缩后存储路径
     * @param retryCount 剩余重试压缩次数
     * @return
     */
    public static boolean compressImage(String srcPath, int dstWidth, int dstHeight, int quality,
            long dstByteCount, String savePath, int retryCount) {
        Bitmap bm = BitmapFactory.decodeFile(srcPath);
        // A missing or undecodable source gives false, and nothing is written.
        if (bm == null) {
            return false;
        }

        int newWidth;
        int newHeight;

        // 计算压缩的比率
        int width = bm.getWidth();
        int height = bm.getHeight();
        if (width > height) {
            // The longer side is capped at its target and never enlarged. Square images use the
            // height branch. 1080x1920 with dstHeight 1280 gives 720x1280.
            newWidth = Math.min(dstWidth, width);
            newHeight = (int) ((float) height * newWidth / width);
        } else {
            newHeight = Math.min(dstHeight, height);
            newWidth = (int) ((float) width * newHeight / height);
        }

        // 压缩图片
        // 第一个参数 Bitmap 源图片
        // 第二个参数 int dstWidth 压缩后新位图宽度
        // 第三个参数 int dstHeight 压缩后新位图高度
        // 第四个参数 boolean filter 设置位图的缩放的过滤，true（双线性过滤）或者false（邻近点过滤）
        bm = Bitmap.createScaledBitmap(bm, newWidth, newHeight, true);

        OutputStream stream = null;
        try {
            File file = new File(savePath);
            // The old file is deleted so that file.length() below measures only this pass.
            if (file.exists()) {
                file.delete();
            }

            // 压缩率
            int imageQuality = 100;
            // Quality above 100 is clamped to 100. Lower values are passed through unchanged.
            if (quality <= 100) {
                imageQuality = quality;
            }

            // 压缩
            stream = new FileOutputStream(savePath);
            bm.compress(Bitmap.CompressFormat.JPEG, imageQuality, stream);

            // 是否还需要压缩
            long fileSize = file.length();
            // Each retry decodes and rescales the source again at quality minus 10. It stops once
            // the size fits, the quality is 50 or less, or no retries remain. Quality 90 with 3
            // retries writes at most at 90, 80, 70 and 60.
            if (fileSize > dstByteCount && imageQuality > 50 && retryCount > 0) {
                return compressImage(srcPath, dstWidth, dstHeight, imageQuality - 10, dstByteCount,
                        savePath, retryCount - 1);
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static boolean compressImage(String srcPath, int dstWidth, int dstHeight, int quality,
            long dstByteCount, String savePath) {
        // Default of 3 retries, which is up to four encoding passes.
        return compressImage(srcPath, dstWidth, dstHeight, quality, dstByteCount, savePath, 3);
    }

    /**
     * 根据显示View的尺寸，自适应显示图片
     * 
     * @param activity
     * @param resID
     * @param targetWidth
     * @param targetHeight
     * @return
     */
    public static Bitmap adaptiveBitmap(Activity activity, int resID, int targetWidth,
            int targetHeight) {
        Bitmap bm = BitmapFactory.decodeResource(activity.getResources(), resID);

        int newWidth;
        int newHeight;

        // 计算压缩的比率
        int width = bm.getWidth();
        int height = bm.getHeight();
        if (width > height) {
            // Same rule as compressImage: the longer side is capped at its target and the image is
            // never enlarged.
            newWidth = Math.min(targetWidth, width);
            newHeight = (int) ((float) height * newWidth / width);
        } else {
            newHeight = Math.min(targetHeight, height);
            newWidth = (int) ((float) width * newHeight / height);
        }

        // 压缩图片
        // 第一个参数 Bitmap 源图片
        // 第二个参数 int dstWidth 压缩后新位图宽度
        // 第三个参数 int dstHeight 压缩后新位图高度
        // 第四个参数 boolean filter 设置位图的缩放的过滤，true（双线性过滤）或者false（邻近点过滤）
        bm = Bitmap.createScaledBitmap(bm, newWidth, newHeight, true);

        return bm;
    }

}
