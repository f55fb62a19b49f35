package com.zaltatro.shortvideo.media.process.api;

import com.zaltatro.shortvideo.media.base.ffmpeg.IProcessCallback;
import com.zaltatro.shortvideo.media.common.TranscodingEffectParam;
import com.zaltatro.shortvideo.media.process.codec.VideoEncoderConfig;
import com.zaltatro.svplayer.media.common.SourceInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Stand-in for the native video compositor of the short-video module (decode, draw the lyric and
 * effects, mix the voice, encode), which this build does not ship. It writes the first source
 * clip to the output path as it is, on a thread of its own: the effects, the lyric overlay and the
 * audio mix are not applied. A missing source or a failed copy is reported as a failure.
 */
public class MediaProcessApi {

    private final List<SourceInfo> sources;
    private final String outputPath;
    private IProcessCallback callback;

    public MediaProcessApi(boolean hardwareEncode, List<SourceInfo> sources, String outputPath) {
        this.sources = sources;
        this.outputPath = outputPath;
    }

    public MediaProcessApi(boolean hardwareEncode, List<SourceInfo> sources, String outputPath, String lyricPath) {
        this(hardwareEncode, sources, outputPath);
    }

    public void init(TranscodingEffectParam effectParam, AudioProcessParam audioParam, VideoEncoderConfig encodeConfig,
                     int width, int height) {
    }

    public void setCallback(IProcessCallback callback) {
        this.callback = callback;
    }

    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean done = copy();
                IProcessCallback cb = callback;
                if (cb == null) {
                    return;
                }
                if (done) {
                    cb.onProgress(100);
                    cb.onSuccess();
                } else {
                    cb.onFail();
                }
            }
        }).start();
    }

    private boolean copy() {
        if (sources == null || sources.isEmpty() || sources.get(0) == null || outputPath == null) {
            return false;
        }
        File source = new File(sources.get(0).mSourcePath == null ? "" : sources.get(0).mSourcePath);
        if (!source.isFile()) {
            return false;
        }
        File output = new File(outputPath);
        if (output.getParentFile() != null) {
            output.getParentFile().mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(source);
            out = new FileOutputStream(output);
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException ignored) {
            }
        }
    }
}
