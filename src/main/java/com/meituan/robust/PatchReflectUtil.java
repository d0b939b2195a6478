/*
 * Reflection helpers that read, write or invoke members declared directly on a given class. Each
 * member is made accessible first so private members work, and null is passed as the object for
 * static members. getDeclaredField and getDeclaredMethod do not search superclasses, and every
 * reflection failure is thrown to the caller.
 */
package com.meituan.robust;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class PatchReflectUtil {
    public static Object getField(Class clz, Object object, String name) throws Exception {
        Field field = clz.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }

    public static void setField(Class clz, Object object, String name, Object value) throws Exception {
        Field field = clz.getDeclaredField(name);
        field.setAccessible(true);
        field.set(object, value);
    }

    /**
     * Parameter types come from the arguments' runtime classes. A method declared with a primitive
     * or supertype parameter is therefore not found, since an int argument arrives boxed as
     * Integer, and a null argument throws NullPointerException. With no arguments, an empty array
     * looks up a no-arg method.
     */
    public static Object invoke(Class clz, Object object, String name, Object... params) throws Exception {
        Class[] parameterTypes = null;
        if (params != null) {
            parameterTypes = new Class[params.length];
            for (int i = 0; i < params.length; i++) {
                parameterTypes[i] = params[i].getClass();
            }
        }
        Method method = clz.getDeclaredMethod(name, parameterTypes);
        method.setAccessible(true);
        return method.invoke(object, params);
    }

    /**
     * Same lookup as getField(Class, Object, String), with the instance given first.
     */
    public static Object getField(Object classInstance, Class<?> mClazz, String field) throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
        Field mField = mClazz.getDeclaredField(field);
        mField.setAccessible(true);
        return mField.get(classInstance);
    }

    public static void setField(Object classInstance, Class<?> mClazz, String field, Object values) throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
        Field mField = mClazz.getDeclaredField(field);
        mField.setAccessible(true);
        mField.set(classInstance, values);
    }
}
