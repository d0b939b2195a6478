package com.ixnefen.transcoder.utils;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Wraps a callback so every call on it is posted to the main thread; calls return at once.
 */
public final class ThreadedCallbacks {
  private ThreadedCallbacks() {}

  @SuppressWarnings("unchecked")
  public static <T> T create(Class<T> type, final T callback) {
    // A null callback gives null, not a proxy.
    if (callback == null) {
      return null;
    }
    // Calls made on the main thread are posted too, so they also run later, not inline.
    final Handler handler = new Handler(Looper.getMainLooper());
    InvocationHandler invocation =
        (proxy, method, args) -> {
          // equals, hashCode and toString run at once on the caller's thread, so the proxy answers
          // them as the wrapped callback does.
          if (method.getDeclaringClass() == Object.class) {
            return method.invoke(callback, args);
          }
          handler.post(() -> invokeQuietly(method, callback, args));
          // The real call runs later, so the caller gets false, zero or null, never the callback's
          // result.
          return defaultValue(method.getReturnType());
        };
    return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, invocation);
  }

  private static void invokeQuietly(Method method, Object target, Object[] args) {
    try {
      method.invoke(target, args);
    } catch (Exception e) {
      // An exception from the callback is rethrown on the main thread, wrapped in a
      // RuntimeException.
      throw new RuntimeException(e);
    }
  }

  private static Object defaultValue(Class<?> type) {
    if (type == boolean.class) {
      return false;
    }
    if (type.isPrimitive() && type != void.class) {
      return 0;
    }
    return null;
  }
}
