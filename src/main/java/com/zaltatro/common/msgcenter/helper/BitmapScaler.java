/*
 * Resizes a Bitmap to an exact target size by scaling each axis on its own, so the aspect ratio is
 * not kept. Creation failures come back as null rather than exceptions, with one retry after an
 * out-of-memory error.
 */
package com.zaltatro.common.msgcenter.helper;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class BitmapScaler
{
    public static Bitmap scaleBitmap(Bitmap oldBitmap, int newWidth, int newHeight)
    {
        if (oldBitmap == null) {
            return null;
        }
        int oldWidth = oldBitmap.getWidth();

        int oldHeight = oldBitmap.getHeight();

        Matrix matrix = new Matrix();

        // The x and y factors are separate: scaling 200x100 to 100x100 gives 0.5 and 1.0, which
        // squashes only the width.
        matrix.postScale((float) newWidth / oldWidth, (float) newHeight / oldHeight);

        return createBitmapSafely(oldBitmap, 0, 0, oldWidth, oldHeight, matrix);
    }

    private static Bitmap createBitmapSafely(Bitmap bitmap, int x, int y, int width, int height, Matrix matrix)
    {
        if ((bitmap == null) || (bitmap.isRecycled())) {
            return null;
        }
        try
        {
            return Bitmap.createBitmap(bitmap, x, y, width, height, matrix, true);
        }
        catch (OutOfMemoryError ex)
        {
            // Asks for a garbage collection and then falls through to a second attempt; any other
            // exception returns null at once.
            System.gc();
        }
        catch (Exception ex)
        {
            return null;
        }
        // Retry once after asking for a garbage collection
        try
        {
            return Bitmap.createBitmap(bitmap, x, y, width, height, matrix, true);
        }
        catch (OutOfMemoryError er)
        {
            return null;
        }
    }
}
