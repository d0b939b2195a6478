/*
 * Loads the bundled school.json asset and converts it into a SchoolEntity. doInBackground opens
 * the asset with the context's AssetManager, reads all of it into a UTF-8 string and passes it to
 * parseJson, which lets Gson map the root JSON object onto the entity. Every failure path, from a
 * missing context or asset to empty text, invalid JSON or a non-object root, returns null instead
 * of throwing, so a null result means no data.
 */
package com.ralmevia.queen.profile.task;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.ralmevia.queen.profile.entity.SchoolEntity;
import com.quavatro.ingkee.base.utils.concurrent.AsyncTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class SchoolReadTask extends AsyncTask<Void, Integer, SchoolEntity> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;

    public SchoolReadTask(Context context) {
        this.context = context;
    }

    /**
     * Empty or null text gives null; other text is parsed to a tree whose root must be an object,
     * then mapped onto clazz by Gson. A root that is an array or primitive makes getAsJsonObject
     * throw, and that becomes null.
     */
    public <E> E parseJson(String jsonData, Class<E> clazz) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{jsonData, clazz}, this, changeQuickRedirect, false, 3861, new Class[]{String.class, Class.class}, Object.class);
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
    public SchoolEntity doInBackground(Void... params) {
        InputStream in = null;

        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 3860, new Class[]{Void[].class}, SchoolEntity.class);
        if (proxy.isSupported) {
            return (SchoolEntity) proxy.result;
        }

        AssetManager assetManager = null;
        // With no context nothing is opened and the method ends with null.
        if (this.context != null) {
            assetManager = this.context.getResources().getAssets();
            String fileName = "school.json";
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
                    // Closed in finally so the stream is released whether reading worked or threw.
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return TextUtils.isEmpty(result) ? null : parseJson(result, SchoolEntity.class);
    }
}
