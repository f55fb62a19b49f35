package com.zaltatro.shortvideo.media.gles;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.zaltatro.shortvideo.media.common.TextureInfo;
import com.zaltatro.shortvideo.media.log.SVLog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * GLES20 helpers of the effect filters: textures, framebuffers, shader programs, the full-screen
 * quad's coordinate buffers, and the vertex and curve math of the lyric animation.
 */
public class OpenGlUtils {
    private static final String TAG = "OpenGlUtils";

    /** Full-screen quad as a triangle strip: bottom-left, bottom-right, top-left, top-right. */
    public static final float[] VERTEX_COORD = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f
    };
    public static final float[] VERTEX_COORD_UPDOWN = {
            -1.0f, 1.0f,
            1.0f, 1.0f,
            -1.0f, -1.0f,
            1.0f, -1.0f
    };
    public static final float[] TEXTURE_COORD = {
            0.0f, 0.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 1.0f
    };
    public static final float[] TEXTURE_COORD_UPDOWN = {
            0.0f, 1.0f,
            1.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 0.0f
    };
    public static final float[] TEXTURE_COORD_ROTATE90 = {
            1.0f, 0.0f,
            1.0f, 1.0f,
            0.0f, 0.0f,
            0.0f, 1.0f
    };
    public static final float[] TEXTURE_COORD_ROTATE180 = {
            1.0f, 1.0f,
            0.0f, 1.0f,
            1.0f, 0.0f,
            0.0f, 0.0f
    };
    public static final float[] TEXTURE_COORD_ROTATE270 = {
            0.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 1.0f,
            1.0f, 0.0f
    };

    public static final FloatBuffer VERTEXCOORD_BUFFER = createFloatBuffer(VERTEX_COORD);
    public static final FloatBuffer VERTEXCOORD_BUFFER_UPDOWN = createFloatBuffer(VERTEX_COORD_UPDOWN);
    public static final FloatBuffer TEXTURECOORD_BUFFER = createFloatBuffer(TEXTURE_COORD);
    public static final FloatBuffer TEXTURECOORD_BUFFER_UPDOWN = createFloatBuffer(TEXTURE_COORD_UPDOWN);
    public static final FloatBuffer TEXTURECOORD_BUFFER_ROTATE90 = createFloatBuffer(TEXTURE_COORD_ROTATE90);
    public static final FloatBuffer TEXTURECOORD_BUFFER_ROTATE180 = createFloatBuffer(TEXTURE_COORD_ROTATE180);
    public static final FloatBuffer TEXTURECOORD_BUFFER_ROTATE270 = createFloatBuffer(TEXTURE_COORD_ROTATE270);

    public static FloatBuffer createFloatBuffer(float[] coords) {
        FloatBuffer fb = ByteBuffer.allocateDirect(coords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        fb.put(coords);
        fb.position(0);
        return fb;
    }

    public static void updateFloatBuffer(FloatBuffer buffer, float[] coords) {
        buffer.clear();
        buffer.put(coords);
        buffer.position(0);
    }

    public static void checkGlError(String op) {
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            SVLog.e(TAG, op + ": glError 0x" + Integer.toHexString(error));
        }
    }

    private static void setTextureParams(int target) {
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    }

    /** An external (OES) texture, for a SurfaceTexture. */
    public static int createTexture() {
        return createTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
    }

    /** A texture of the given target with no storage (an OES texture or one filled later). */
    public static int createTexture(int target) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(target, textures[0]);
        setTextureParams(target);
        GLES20.glBindTexture(target, 0);
        checkGlError("createTexture");
        return textures[0];
    }

    /** A 2D RGBA texture of the given size. */
    public static int createTexture(int width, int height) {
        return createTexture(GLES20.GL_TEXTURE_2D, width, height);
    }

    public static int createTexture(int target, int width, int height) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(target, textures[0]);
        setTextureParams(target);
        if (target == GLES20.GL_TEXTURE_2D) {
            GLES20.glTexImage2D(target, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA,
                    GLES20.GL_UNSIGNED_BYTE, null);
        }
        GLES20.glBindTexture(target, 0);
        checkGlError("createTexture " + width + "x" + height);
        return textures[0];
    }

    public static int[] createTextures(int target, int width, int height, int count) {
        int[] textures = new int[count];
        for (int i = 0; i < count; i++) {
            textures[i] = createTexture(target, width, height);
        }
        return textures;
    }

    public static void deleteTexture(int textureId) {
        if (textureId > 0) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        }
    }

    /** len framebuffers, each with its own width x height RGBA texture attached. */
    public static void createFrameBuffer(int width, int height, int[] framebuffers, int[] textures, int len) {
        GLES20.glGenFramebuffers(len, framebuffers, 0);
        for (int i = 0; i < len; i++) {
            textures[i] = createTexture(GLES20.GL_TEXTURE_2D, width, height);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffers[i]);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                    GLES20.GL_TEXTURE_2D, textures[i], 0);
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        checkGlError("createFrameBuffer");
    }

    /** len framebuffers with no attachment (the caller attaches its own textures). */
    public static void createFrameBuffer(int[] framebuffers, int len) {
        GLES20.glGenFramebuffers(len, framebuffers, 0);
    }

    public static void releaseFrameBuffer(int len, int[] framebuffers, int[] textures) {
        if (textures != null) {
            GLES20.glDeleteTextures(len, textures, 0);
        }
        if (framebuffers != null) {
            GLES20.glDeleteFramebuffers(len, framebuffers, 0);
        }
    }

    public static void releaseFrameBuffer(int[] framebuffers, int len) {
        if (framebuffers != null) {
            GLES20.glDeleteFramebuffers(len, framebuffers, 0);
        }
    }

    public static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            SVLog.e(TAG, "compile shader " + type + " failed: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    /** Compiles and links the two shaders; 0 when either fails. */
    public static int createProgram(String vertexSource, String fragmentSource) {
        int vertex = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        if (vertex == 0) {
            return 0;
        }
        int fragment = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        if (fragment == 0) {
            GLES20.glDeleteShader(vertex);
            return 0;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glLinkProgram(program);
        int[] linked = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
        GLES20.glDeleteShader(vertex);
        GLES20.glDeleteShader(fragment);
        if (linked[0] != GLES20.GL_TRUE) {
            SVLog.e(TAG, "link program failed: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    /** Uploads the bitmap into usedTexId (a new texture when it is -1); returns the texture id. */
    public static int loadTexture(Bitmap bitmap, int usedTexId) {
        if (bitmap == null || bitmap.isRecycled()) {
            return -1;
        }
        int textureId = usedTexId;
        if (textureId == -1) {
            textureId = createTexture(GLES20.GL_TEXTURE_2D);
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return textureId;
    }

    public static boolean loadTexture(Bitmap bitmap, TextureInfo textureInfo) {
        if (bitmap == null || textureInfo == null) {
            return false;
        }
        textureInfo.mTextureID = loadTexture(bitmap, -1);
        textureInfo.mTextureWidth = bitmap.getWidth();
        textureInfo.mTextureHeight = bitmap.getHeight();
        return textureInfo.mTextureID != -1;
    }

    public static boolean loadTexture(String path, TextureInfo textureInfo) {
        return loadTexture(path, textureInfo, 0, 0);
    }

    /**
     * Decodes the picture at path, scaled down by a power of two while it stays at least
     * maxWidth x maxHeight (no limit when they are 0), and uploads it.
     */
    public static boolean loadTexture(String path, TextureInfo textureInfo, int maxWidth, int maxHeight) {
        if (path == null || textureInfo == null) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, maxWidth, maxHeight);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            SVLog.e(TAG, "loadTexture decode failed: " + path);
            return false;
        }
        boolean ok = loadTexture(bitmap, textureInfo);
        bitmap.recycle();
        return ok;
    }

    static int sampleSize(int width, int height, int maxWidth, int maxHeight) {
        int sample = 1;
        if (maxWidth > 0 && maxHeight > 0) {
            while (width / (sample * 2) >= maxWidth && height / (sample * 2) >= maxHeight) {
                sample *= 2;
            }
        }
        return sample;
    }

    /**
     * Progress of an animation curve at t (0..1): 3 eases out, 4 eases in, -1 holds still (0),
     * any other type is linear.
     */
    public static float GetCurve(int curveType, float t) {
        switch (curveType) {
            case 3:
                return 1.0f - (1.0f - t) * (1.0f - t);
            case 4:
                return t * t;
            case -1:
                return 0.0f;
            default:
                return t;
        }
    }

    /**
     * Fits a contentWidth x contentHeight picture into the surface keeping its aspect ratio:
     * shrinks the quad's x or y extent accordingly (vertexCoord holds x,y pairs).
     */
    public static void GetSameRatioVertexCoord(float surfaceWidth, float surfaceHeight,
                                               float contentWidth, float contentHeight, float[] vertexCoord) {
        if (surfaceWidth <= 0 || surfaceHeight <= 0 || contentWidth <= 0 || contentHeight <= 0) {
            return;
        }
        float surfaceRatio = surfaceWidth / surfaceHeight;
        float contentRatio = contentWidth / contentHeight;
        float scaleX = 1.0f;
        float scaleY = 1.0f;
        if (contentRatio > surfaceRatio) {
            scaleY = surfaceRatio / contentRatio;
        } else {
            scaleX = contentRatio / surfaceRatio;
        }
        for (int i = 0; i + 1 < vertexCoord.length; i += 2) {
            vertexCoord[i] *= scaleX;
            vertexCoord[i + 1] *= scaleY;
        }
    }

    public static void ScaleVertexCoord(float[] vertexCoord, float scale) {
        for (int i = 0; i < vertexCoord.length; i++) {
            vertexCoord[i] *= scale;
        }
    }

    /** Moves the quad so that its centre is at (centerX, centerY). */
    public static void MoveToVertexCoord(float[] vertexCoord, float centerX, float centerY) {
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (int i = 0; i + 1 < vertexCoord.length; i += 2) {
            minX = Math.min(minX, vertexCoord[i]);
            maxX = Math.max(maxX, vertexCoord[i]);
            minY = Math.min(minY, vertexCoord[i + 1]);
            maxY = Math.max(maxY, vertexCoord[i + 1]);
        }
        float dx = centerX - (minX + maxX) / 2.0f;
        float dy = centerY - (minY + maxY) / 2.0f;
        for (int i = 0; i + 1 < vertexCoord.length; i += 2) {
            vertexCoord[i] += dx;
            vertexCoord[i + 1] += dy;
        }
    }
}
