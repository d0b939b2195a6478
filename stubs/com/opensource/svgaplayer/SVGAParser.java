// Stand-in for SVGAPlayer's com.opensource.svgaplayer.SVGAParser. It reads the asset or stream; a file that cannot be
// read ends in onError, a read one in onComplete with an entity that has no frames (no SVGA decoder is bundled).
// Callbacks arrive on the main thread.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SVGAParser {
    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    public interface ParseCallback extends ParseCompletion {
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final Context context;

    public SVGAParser(Context context) {
        this.context = context;
    }

    /**
     * The asset is read on the caller's thread before posting; SVGAPlayer reads it on a background
     * thread.
     */
    public void parse(String assetName, ParseCompletion callback) {
        deliver(readAsset(assetName), callback);
    }

    public void parse(InputStream stream, String cacheKey, ParseCompletion callback, boolean closeStream) {
        SVGAVideoEntity entity = null;
        try {
            entity = read(stream);
        } catch (IOException ignored) {
        } finally {
            if (closeStream) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
        }
        deliver(entity, callback);
    }

    private void deliver(SVGAVideoEntity entity, ParseCompletion callback) {
        MAIN.post(() -> {
            if (entity != null) callback.onComplete(entity);
            else callback.onError();
        });
    }

    private SVGAVideoEntity readAsset(String name) {
        if (context == null || name == null || name.isEmpty()) return null;
        try (InputStream in = context.getAssets().open(name)) {
            return read(in);
        } catch (IOException e) {
            return null;
        }
    }

    private static SVGAVideoEntity read(InputStream in) throws IOException {
        if (in == null) throw new IOException("no stream");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return new SVGAVideoEntity(out.size());
    }
}
