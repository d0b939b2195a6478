/*
 * Loads the bundled job.json asset and maps it into a ProfessionEntity. doInBackground reads the
 * asset through the context's AssetManager into one UTF-8 string, then parseJson converts that
 * string with Gson after checking that its root is a JSON object. No context, a missing or
 * unreadable file, empty content, bad JSON or a non-object root all end in a null result rather
 * than a thrown exception, so callers must check for null.
 */
package com.ralmevia.queen.profile.task;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.ralmevia.queen.profile.entity.ProfessionEntity;
import com.quavatro.ingkee.base.utils.concurrent.AsyncTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class ProfessionReadTask extends AsyncTask<Void, Integer, ProfessionEntity> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;

    public ProfessionReadTask(Context context) {
        this.context = context;
    }

    /**
     * Returns null for null or empty input; otherwise parses to a tree, takes the root as an
     * object and lets Gson fill clazz. getAsJsonObject throws on an array or primitive root, and
     * the catch converts that into null.
     */
    public <E> E parseJson(String jsonData, Class<E> clazz) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{jsonData, clazz}, this, changeQuickRedirect, false, 3863, new Class[]{String.class, Class.class}, Object.class);
        if (proxy.isSupported) {
            return (E) proxy.result;
        }
        if (TextUtils.isEmpty(jsonData)) {
            return null;
        }
        try {
            return new Gson().fromJson(new JsonParser().parse(jsonData).getAsJsonObject(), (Class<E>) clazz);
        } catch (Exception e2) {
            e2.printStackTrace();
            return null;
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
        return null;
    }

    @Override
    public ProfessionEntity doInBackground(Void... params) {
        InputStream in = null;

        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 3862, new Class[]{Void[].class}, ProfessionEntity.class);
        if (proxy.isSupported) {
            return (ProfessionEntity) proxy.result;
        }

        AssetManager assetManager = null;
        // A null context skips opening, leaving in null and the result null.
        if (this.context != null) {
            assetManager = this.context.getResources().getAssets();
            String fileName = "job.json";
            try {
                in = assetManager.open(fileName);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        String result = null;
        if (in != null) {
            try {
                // The buffer is sized by available() and filled by one read, then decoded as
                // UTF-8.
                byte[] buffer = new byte[in.available()];
                in.read(buffer);
                result = new String(buffer, StandardCharsets.UTF_8);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    // Runs in finally so the asset stream is closed after both a good read and a
                    // failed one.
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return TextUtils.isEmpty(result) ? null : parseJson(result, ProfessionEntity.class);
    }
}
