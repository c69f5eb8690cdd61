/*
 * Stand-in for io.smooch.ui.utils.BitmapVisitor of the chat SDK (not served by any registry here).
 * It keeps the name its callers use: a(bitmap, size) = the round avatar of the image.
 */
package io.smooch.ui.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

public final class BitmapVisitor {

    private BitmapVisitor() {
    }

    /**
     * A size x size image: the middle square of the bitmap, scaled to size and cut to a circle
     * (transparent outside).
     */
    public static Bitmap a(Bitmap bitmap, int size) {
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        float scale = (float) size / side;
        Matrix matrix = new Matrix();
        matrix.setTranslate(-(bitmap.getWidth() - side) / 2f, -(bitmap.getHeight() - side) / 2f);
        matrix.postScale(scale, scale);

        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);

        Bitmap round = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        new Canvas(round).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return round;
    }
}
