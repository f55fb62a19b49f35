/*
 * Rotates NV21 frames (a full-size Y plane followed by interleaved chroma byte pairs at half
 * resolution) from one buffer into another. The first two methods use the same scheme for each
 * pixel: for 90° and 270° they swap axes, then they flip axes, then they copy the luma byte and
 * the chroma pair covering it. With any angle other than 0, 90, 180 or 270, no flag is set and
 * these two methods do a plain copy, pixel by pixel. The third method hard-codes a clockwise 90°
 * turn.
 */
package com.dalvatec.sinse.utils;

public class NV21Converter {

    /**
     * The output keeps the source width as its row stride for every angle. Example with width 4,
     * height 2, rotation 90, x=3, y=1: the swap gives xi=4*1/2=2 and yi=2*3/4=1, and yflip makes
     * yi=0, so target[7] takes origin[2].
     */
    public static void rotateNV21(byte[] origin, byte[] target, int width, int height, int rotation) {
        if (rotation == 0)
        {
            // This copies origin.length bytes, so target must be at least that long.
            System.arraycopy(origin, 0, target, 0, origin.length);
        } else {

            boolean swap = (rotation == 90 || rotation == 270);
            boolean yflip = (rotation == 90 || rotation == 180);
            boolean xflip = (rotation == 270 || rotation == 180);

            for (int x = 0; x < width; x++) {
                for (int y = 0; y < height; y++) {

                    int xo = x, yo = y;
                    int w = width, h = height;
                    int xi = xo, yi = yo;
                    if (swap) {
                        xi = w * yo / h;
                        yi = h * xo / w;
                    }
                    if (yflip) {
                        yi = h - yi - 1;
                    }
                    if (xflip) {
                        xi = w - xi - 1;
                    }

                    target[w * yo + xo] = origin[w * yi + xi];
                    // fs must be taken before w and h are halved below, because chroma starts
                    // after the full luma plane. In the example, fs=8, and halving gives xi=1,
                    // yi=0, xo=1, yo=0 and w=2, so ui=uo=8+(0*2+1)*2=10.
                    int fs = w * h;
                    int qs = (fs >> 2);
                    xi = (xi >> 1);
                    yi = (yi >> 1);
                    xo = (xo >> 1);
                    yo = (yo >> 1);
                    w = (w >> 1);
                    h = (h >> 1);
                    // adjust for interleave here
                    int ui = fs + (w * yi + xi) * 2;
                    int uo = fs + (w * yo + xo) * 2;
                    // copy both interleaved chroma bytes
                    target[uo] = origin[ui];
                    // Every pixel whose halved coordinates land on this pair rewrites it, so the
                    // last of those pixels visited decides its value.
                    target[uo + 1] = origin[ui + 1];
                }
            }
        }
    }

    /**
     * Unlike rotateNV21, the destination stride becomes the source height for 90° and 270°.
     * Example with width 4, height 2, rotation 90, x=3, y=1: dstX=1 and dstY=3, then the
     * horizontal flip gives dstX=0, so Y moves from index 7 to 6 and the pair at 10 lands at
     * 8+1*2+0=10.
     */
    public static void rotateNV21withRotation(byte[] src, byte[] dst, int width, int height, int rotation_angle) {
        if (rotation_angle == 0) {
            System.arraycopy(src, 0, dst, 0, src.length);
        } else {
            int frameWidth = width;
            int frameHeight = height;
            int ySize = frameWidth * frameHeight;

            boolean swapWidthHeight = (rotation_angle == 90 || rotation_angle == 270);
            boolean flipHorizontally = (rotation_angle == 90 || rotation_angle == 180);
            // 90 flips horizontally and 270 vertically after the swap; 180 flips both axes.
            boolean flipVertically = (rotation_angle == 270 || rotation_angle == 180);

            for (int y = 0; y < frameHeight; y++) {
                for (int x = 0; x < frameWidth; x++) {
                    int indexY = y * frameWidth + x;
                    // x & ~1 rounds down to even, so both pixels of a pair share the pair's first
                    // byte (V in NV21). Chroma row y>>1 serves two luma rows.
                    int indexU = ySize + (y >> 1) * frameWidth + (x & ~1);
                    int indexV = indexU + 1;

                    int dstWidth = swapWidthHeight ? frameHeight : frameWidth;
                    int dstHeight = swapWidthHeight ? frameWidth : frameHeight;

                    int dstX = swapWidthHeight ? y : x;
                    int dstY = swapWidthHeight ? x : y;

                    if (flipHorizontally) {
                        dstX = dstWidth - dstX - 1;
                    }
                    if (flipVertically) {
                        dstY = dstHeight - dstY - 1;
                    }

                    int rotatedIndexY = dstY * dstWidth + dstX;
                    int rotatedIndexU = ySize + (dstY >> 1) * dstWidth + (dstX & ~1);
                    int rotatedIndexV = rotatedIndexU + 1;

                    dst[rotatedIndexY] = (byte) (src[indexY] & 0xFF);
                    dst[rotatedIndexU] = (byte) (src[indexU] & 0xFF);
                    dst[rotatedIndexV] = (byte) (src[indexV] & 0xFF);
                }
            }
        }


    }

    /**
     * imageBuffer needs wh*3/2 bytes, and its result has imageHeight as its width. Example with
     * width 4, height 2: for column 0, Y stores data[4] and then data[0]. Chroma fills from index
     * 11 downward with data[11] and data[10] for x=3, then data[9] and data[8] for x=1.
     */
    public static void rotateYUV420Degree90(byte[] data, byte [] imageBuffer, int imageWidth, int imageHeight)
    {
        int wh = imageWidth * imageHeight;

        //旋转Y
        int nPos = 0;
        for(int x = 0; x < imageWidth; x++)
        {
            for(int y = imageHeight-1; y >= 0; y--)
            {
                imageBuffer[nPos++] = data[y * imageWidth + x];
            }
        }

        //旋转UV
        nPos = wh*3/2-1;
        for(int x = imageWidth-1; x > 0; x = x-2)
        {
            for(int y = 0; y < imageHeight/2; y++)
            {
                imageBuffer[nPos--] = data[wh + (y * imageWidth) + x];
                // Because writing moves downward, x-1 ends up ahead of x in the output, so each
                // pair keeps its byte order.
                imageBuffer[nPos--] = data[wh + (y * imageWidth) + (x-1)];
            }
        }

    }

}
