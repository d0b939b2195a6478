/*
 * Turns the school.json asset into a SchoolEntity holding a flat list of strings. doInBackground
 * opens and fully reads the asset, decodes it as UTF-8 and closes the stream in a finally block,
 * then parseJson feeds the text to Gson through a JsonObject. Errors at any stage are printed
 * rather than thrown, so null is the one signal that loading failed.
 */
package com.wellara.assassin.profile.task;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.wellara.assassin.profile.entity.SchoolEntity;
import com.quavatro.ingkee.base.utils.concurrent.AsyncTask;

import java.io.IOException;
import java.io.InputStream;

public class SchoolReadTask extends AsyncTask<Void, Integer, SchoolEntity> {
    private Context context;

    public SchoolReadTask(Context context) {
        this.context = context;
    }

    @Override
    protected SchoolEntity doInBackground(Void... voids) {
        InputStream inputStream = null;
        // Without a context there is no AssetManager, so the stream stays null and the task
        // returns null.
        if (context != null) {
            AssetManager assets = context.getResources().getAssets();
            try {
                inputStream = assets.open("school.json");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        String string = null;
        if (inputStream != null) {
            try {
                byte[] buffer = new byte[inputStream.available()];
                inputStream.read(buffer);
                string = new String(buffer, "UTF-8");
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // An empty file, like a failed read, yields null without calling parseJson.
        return string == null || TextUtils.isEmpty(string)
               ? null : this.<SchoolEntity>parseJson(string, SchoolEntity.class);
    }

    public <E> E parseJson(String json, Class<E> clazz) {
        if (TextUtils.isEmpty(json)) return null;
        E res = null;
        try {
            JsonParser parser = new JsonParser();
            JsonObject asJsonObject = parser.parse(json).getAsJsonObject();
            Gson gson = new Gson();
            // Gson fills the state field through its SerializedName key; if the key is absent from
            // the JSON, the field stays null.
            res = gson.fromJson(asJsonObject, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return res;
    }

}
