/*
 * Static image helpers that can be chained: read a photo file's EXIF rotation, rotate the bitmap
 * upright, shrink it so its long side is at most 800 px, then write it as a JPEG file or encode it
 * as Base64 text.
 */
package com.example.makeupproject.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片保存、旋转、压缩、转Base64
 */
public class BitmapUtils {

    private static final float MAX_SIDE = 800f;

    public static File saveFile(Bitmap bitmap, String dirPath, String fileName) throws IOException {
        File dir = new File(dirPath);
        // Creates missing parent folders; an existing file with the same name is overwritten.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, fileName);
        FileOutputStream fos = new FileOutputStream(file);
        try {
            // Quality 100 keeps the most JPEG detail in the saved file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } finally {
            fos.close();
        }
        return file;
    }

    /**
     * 读取图片的旋转角度
     */
    public static int readPictureDegree(String path) {
        // An unreadable file yields 0, as does a missing tag through the ORIENTATION_NORMAL
        // default, so the image is left unrotated.
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 旋转图片
     */
    public static Bitmap rotaingImageView(int degree, Bitmap bitmap) {
        // Zero returns the same bitmap object rather than a copy.
        if (degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // Filtering smooths the rotated pixels; for 90 or 270 degrees the width and height are
        // swapped.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 按比例缩小，长边不超过800像素
     */
    public static Bitmap compressScale(Bitmap bitmap) {
        int max = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // Example: 1600x1200 gives scale 0.5 and 800x600, while 640x480 is returned unchanged.
        if (max <= MAX_SIDE) {
            return bitmap;
        }
        float scale = MAX_SIDE / max;
        // Math.max keeps a very thin side from rounding to 0; 8000x1 becomes 800x1 instead of
        // 800x0.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    /**
     * 图片转Base64字符串（JPEG）
     */
    public static String bitmaptoString(Bitmap bitmap) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Quality 80 makes a smaller string than the 100 used for files; Base64.DEFAULT inserts
        // line breaks in the output.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        return Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
    }
}
