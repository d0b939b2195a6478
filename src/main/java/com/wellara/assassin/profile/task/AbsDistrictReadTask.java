/*
 * Loads the china.json asset and turns it into a ChinaModel region tree. doInBackground opens the
 * asset through the context's AssetManager, reads it whole into a UTF-8 string, closes the stream,
 * and hands the text to parseJson, which maps it with Gson via an intermediate JsonObject. Each
 * failure along the way is printed and swallowed, so the caller gets null instead of an exception
 * when the context is null, the asset is missing, reading fails, the file is empty or the JSON is
 * malformed.
 */
package com.wellara.assassin.profile.task;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.wellara.assassin.profile.entity.ChinaModel;
import com.quavatro.ingkee.base.utils.concurrent.AsyncTask;

import java.io.IOException;
import java.io.InputStream;

public class AbsDistrictReadTask extends AsyncTask<Void, Integer, ChinaModel> {
    private Context context;

    public AbsDistrictReadTask(Context context) {
        this.context = context;
    }

    @Override
    protected ChinaModel doInBackground(Void... voids) {
        InputStream inputStream = null;
        if (context != null) {
            AssetManager assets = context.getResources().getAssets();
            try {
                inputStream = assets.open("china.json");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        String string = null;
        if (inputStream != null) {
            try {
                // The buffer is sized from available() and filled by one read call before the
                // bytes are decoded as UTF-8.
                byte[] buffer = new byte[inputStream.available()];
                inputStream.read(buffer);
                string = new String(buffer, "UTF-8");
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Closing in finally runs whether or not the read threw.
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return string == null || TextUtils.isEmpty(string)
               ? null : this.<ChinaModel>parseJson(string, ChinaModel.class);
    }

    public <E> E parseJson(String json, Class<E> clazz) {
        if (TextUtils.isEmpty(json)) return null;
        E res = null;
        try {
            JsonParser parser = new JsonParser();
            // getAsJsonObject throws when the top level is not an object, e.g. a bare array; the
            // catch below turns that into a null result.
            JsonObject asJsonObject = parser.parse(json).getAsJsonObject();
            Gson gson = new Gson();
            res = gson.fromJson(asJsonObject, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return res;
    }

}
