/*
 * Loads the bundled china.json asset and turns it into a ChinaModel. doInBackground opens the
 * asset through the context's AssetManager, reads it whole into a UTF-8 string and hands that text
 * to parseJson, which maps the top-level JSON object with Gson. Each failure (no context, missing
 * asset, read error, empty text, malformed JSON or a non-object root) yields null instead of an
 * exception, so callers must treat null as no data.
 */
package com.ralmevia.queen.profile.task;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.ralmevia.queen.profile.entity.ChinaModel;
import com.quavatro.ingkee.base.utils.concurrent.AsyncTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class AbsDistrictReadTask extends AsyncTask<Void, Integer, ChinaModel> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;

    public AbsDistrictReadTask(Context context) {
        this.context = context;
    }

    /**
     * Null or empty text returns null at once; otherwise the text is parsed into a tree, the root
     * must be an object, and Gson maps it onto clazz. An array or primitive root makes
     * getAsJsonObject throw, which the catch turns into null.
     */
    public <E> E parseJson(String jsonData, Class<E> clazz) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{jsonData, clazz}, this, changeQuickRedirect, false, 3865, new Class[]{String.class, Class.class}, Object.class);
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
    public ChinaModel doInBackground(Void... params) {
        InputStream in = null;

        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 3864, new Class[]{Void[].class}, ChinaModel.class);
        if (proxy.isSupported) {
            return (ChinaModel) proxy.result;
        }

        AssetManager assetManager = null;
        // Without a context no stream is opened, so the result stays null.
        if (this.context != null) {
            assetManager = this.context.getResources().getAssets();
            String fileName = "china.json";
            try {
                in = assetManager.open(fileName);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        String result = null;
        if (in != null) {
            try {
                byte[] buffer = new byte[in.available()];
                in.read(buffer);
                result = new String(buffer, StandardCharsets.UTF_8);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    // Closing in finally releases the asset stream whether the read succeeded or
                    // threw.
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return TextUtils.isEmpty(result) ? null : parseJson(result, ChinaModel.class);
    }
}
