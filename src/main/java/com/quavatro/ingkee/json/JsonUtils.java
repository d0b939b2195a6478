/*
 * Converts between objects and JSON text with one shared Gson instance. The fromJson overloads
 * return null for null or empty input and for any parse failure, and they log the failure.
 * fromJsonList returns null on failure without logging. Lists are read by describing ArrayList<E>
 * through ParameterizedListType, so Gson knows the element class.
 */
package com.quavatro.ingkee.json;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class JsonUtils {
    private static final Gson gson = new Gson();

    protected JsonUtils() {}

    /**
     * 对象序列化为Json
     *
     * @param json 要序列化的对象
     * @return json字符串
     */
    public static String toJson(final Object json) {
        return gson.toJson(json);
    }

    public static <E> E fromJson(final String json, final Class<E> classOfBean) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        E ret = null;

        try {
            ret = gson.fromJson(json, classOfBean);
        } catch (Exception exp) {
            Log.e("IKLog", "解析json过程中发生异常: json: + " + json + " class: " + classOfBean.getName(),exp);
        }

        return ret;
    }

    /**
     * Json实例化单个Bean
     *
     * @param json         data {json}
     * @param ClassOfT bean.class
     * @param <E>        bean
     * @return bean
     */
    public static <E> E fromJson(final String json, final Type ClassOfT) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        E ret = null;
        try {
            // This overload returns an unchecked E, so if E does not match the type, the
            // ClassCastException surfaces at the caller, not in this try block.
            ret = gson.fromJson(json, ClassOfT);
        } catch (Exception exp) {
            Log.e("IKLog", "解析json过程中发生异常: json: + " + json + " class: " + ClassOfT.toString(), exp);
        }
        return ret;
    }


    /**
     * Json实例化{@code List}
     *
     * @param json         data {json}
     * @param classOfBean bean.class
     * @param <E>        bean
     * @return {@code List}<bean>, maybe null
     */
    public static <E> List<E> fromJsonList(final String json, final Class<E> classOfBean) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        List<E> ret = null;

        // For classOfBean = User.class this describes ArrayList<User>, so Gson builds User objects
        // instead of generic maps.
        final Type type = new ParameterizedListType(classOfBean);

        try {
            ret = gson.fromJson(json, type);
        } catch (Exception exp) {
        }

        return ret;
    }

    /**
     * A minimal ParameterizedType whose constructor is private, so only fromJsonList creates one.
     */
    public static final class ParameterizedListType implements ParameterizedType {

        private Type elementType;

        private ParameterizedListType(final Type elementType) {
            this.elementType = elementType;
        }

        @Override
        public Type[] getActualTypeArguments() {
            return new Type[]{this.elementType};
        }

        @Override
        public Type getRawType() {
            // A raw type of ArrayList makes Gson build an ArrayList, which matches the List<E>
            // return type.
            return ArrayList.class;
        }

        @Override
        public Type getOwnerType() {
            // There is no owner type because ArrayList is a top-level class.
            return null;
        }
    }
}
