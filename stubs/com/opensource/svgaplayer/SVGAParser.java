// Stand-in for SVGAPlayer's com.opensource.svgaplayer.SVGAParser. It reads the asset or stream; a file that cannot be
// read ends in onError, a read one in onComplete with an entity that has no frames (no SVGA decoder is bundled).
// Callbacks arrive on the main thread. Short names: a(..) = parse(..), b_2 = ParseCompletion (a(f) / a()).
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

    public interface b_2 {
        void a(f videoItem);

        void a();
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final Context context;

    public SVGAParser(Context context) {
        this.context = context;
    }

    public void parse(String assetName, ParseCompletion callback) {
        f entity = readAsset(assetName);
        MAIN.post(() -> {
            if (entity != null) callback.onComplete(entity);
            else callback.onError();
        });
    }

    public void a(String assetName, ParseCompletion callback) {
        parse(assetName, callback);
    }

    public void a(String assetName, b_2 callback) {
        deliver(readAsset(assetName), callback);
    }

    public void a(InputStream stream, String cacheKey, b_2 callback, boolean closeStream) {
        f entity = null;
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

    private void deliver(f entity, b_2 callback) {
        MAIN.post(() -> {
            if (entity != null) callback.a(entity);
            else callback.a();
        });
    }

    private f readAsset(String name) {
        if (context == null || name == null || name.isEmpty()) return null;
        try (InputStream in = context.getAssets().open(name)) {
            return read(in);
        } catch (IOException e) {
            return null;
        }
    }

    private static f read(InputStream in) throws IOException {
        if (in == null) throw new IOException("no stream");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return new f(out.size());
    }
}
