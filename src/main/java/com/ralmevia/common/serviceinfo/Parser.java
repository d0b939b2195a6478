/*
 * Converts between JSON text and service-info models using one shared Gson that is built on first
 * use. That Gson registers list adapters for ArrayList<ServerUrlModel> and ArrayList<SwitchModel>.
 * These adapters read and write JSON arrays one element at a time, asking the same Gson for the
 * element adapter. parse turns any failure into null, so callers treat bad JSON like no data.
 */
package com.ralmevia.common.serviceinfo;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.ralmevia.common.serviceinfo.model.ServerUrlModel;
import com.ralmevia.common.serviceinfo.model.ServiceInfoModel;
import com.ralmevia.common.serviceinfo.model.SwitchModel;
import com.quavatro.ingkee.base.utils.guava.Suppliers;
import com.quavatro.ingkee.base.utils.guava.Supplier2;
import com.quavatro.ingkee.json.JsonUtils;
import com.quavatro.ingkee.logger.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Parser {
    private Parser() {
    }

    static String toJson(@NonNull Object object) {
        return gsonSupplier.get().toJson(object);
    }

    /**
     * Any exception, including malformed JSON, returns null instead of propagating; a successful
     * result is also logged at debug level.
     */
    static ServiceInfoModel parse(String json) {
        try {
            ServiceInfoModel modelList = gsonSupplier.get().fromJson(json, ServiceInfoModel.class);
            Logger.debug("ServiceInfoModel %s", JsonUtils.toJson(modelList));
            return modelList;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The memoized, synchronized supplier builds the Gson on the first get() and hands that same
     * instance to toJson, parse and the list adapters afterwards.
     */
    private static final Supplier2<Gson> gsonSupplier = Suppliers.synchronizedSupplier(Suppliers.memoize(new Supplier2<Gson>() {
        @Override
        public Gson get() {
            return new GsonBuilder()
                    .registerTypeAdapter(new TypeToken<ArrayList<ServerUrlModel>>() {}.getType(), new GsonListAdapter<ServerUrlModel>() {
                        @Override
                        protected Class<ServerUrlModel> getType() {
                            return ServerUrlModel.class;
                        }
                    })
                    .registerTypeAdapter(new TypeToken<ArrayList<SwitchModel>>() {}.getType(), new GsonListAdapter<SwitchModel>() {
                        @Override
                        protected Class<SwitchModel> getType() {
                            return SwitchModel.class;
                        }
                    })
                    .create();
        }
    }));

    /**
     * Subclasses only name the element class. Reading returns a new ArrayList in array order, so
     * an array of three objects gives a list of three elements.
     */
    abstract static class GsonListAdapter<T> extends TypeAdapter<List<T>> {
        @Override
        public void write(JsonWriter out, List<T> value) throws IOException {
            // A null list is written as a JSON null, so the writer stays valid inside an object.
            if (value == null) {
                out.nullValue();
                return;
            }

            out.beginArray();
            for (T e : value) {
                getAdapter().write(out, e);
            }
            out.endArray();
        }

        @Override
        public List<T> read(JsonReader in) throws IOException {
            List<T> objects = new ArrayList<>();
            // This throws if the next token is not the start of an array; inside parse, that
            // becomes a null result.
            in.beginArray();
            while (in.hasNext()) {
                objects.add(getAdapter().read(in));
            }
            in.endArray();
            return objects;
        }

        protected abstract Class<T> getType();


        /**
         * The adapter is looked up on every read and write rather than stored, because these
         * adapter objects are created before the shared Gson exists.
         */
        private TypeAdapter<T> getAdapter() {
            return gsonSupplier.get().getAdapter(getType());
        }
    }
}
