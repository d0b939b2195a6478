/*
 * Collects static helpers for the connection code: argument and state checks, JSON dispatch to a
 * consumer, message sequence numbers and per-sequence tokens, random strings and numbers, MD5 hex
 * digests, conversion through Protocol.CHARSET, and a connectivity check. nextSequence and
 * getToken are static synchronized, so both hold the class lock while touching sequence and
 * tokenCache.
 */
package com.wellara.conn.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.annotation.GuardedBy;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;
import android.util.SparseArray;

import com.wellara.conn.Config;
import com.wellara.conn.core.Protocol;
import com.wellara.conn.core.constant.SystemCodes;
import com.wellara.conn.core.uint.UInt16;

import io.netty.channel.ChannelHandlerContext;

import java.io.Closeable;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;
import java.util.concurrent.Future;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xin.banana.util.ChainableConsumer;

public class Utils {

    private static final String LETTERS = "abcdefghijklmnopqrstuvwxyz";

    private Utils() {
    }

    public static void checkArgument(boolean predicate) {
        if (!predicate) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkState(boolean predicate) {
        if (!predicate) {
            throw new IllegalStateException();
        }
    }

    public static void checkState(boolean predicate, String errorMessage) {
        if (!predicate) {
            throw new IllegalStateException(errorMessage);
        }
    }

    /**
     * @param ctx channel context
     * @return true if the context is not null and its channel is active else false.
     */
    public static boolean isChannelActive(ChannelHandlerContext ctx) {
        return ctx != null && ctx.channel().isActive();
    }

    public static <T> void forEach(Iterable<? extends T> iterable, ChainableConsumer<T> action) {
        for (T t : iterable) {
            action.accept(t);
        }
    }

    /**
     * Does nothing for null or empty input. A top-level array, or an object whose bus_buf field is
     * an array, calls action once per element; any other object is passed whole. In debug builds a
     * string not starting with [ or { fails checkState, and malformed JSON is rethrown after
     * logging; otherwise it is only logged. Elements before a bad one have already been delivered.
     */
    public static void parseJson(String jsonStr, ChainableConsumer<JSONObject> action) {
        if (TextUtils.isEmpty(jsonStr)) {
            return;
        }
        if (Config.isDebug()) {
            checkState(jsonStr.startsWith("[") || jsonStr.startsWith("{"));
        }

        try {
            if (jsonStr.startsWith("[")) {
                forEachJsonObject(action, new JSONArray(jsonStr));
            } else {
                final JSONObject jsonObject = new JSONObject(jsonStr);
                final JSONArray array = jsonObject.optJSONArray("bus_buf");
                if (array != null) {
                    forEachJsonObject(action, array);
                } else {
                    action.accept(jsonObject);
                }
            }
        } catch (JSONException e) {
            Logger.logError("MsgCenter", "parseJson", e);
            if (Config.isDebug()) {
                throw new RuntimeException("impossible", e);
            }
        }
    }

    private static void forEachJsonObject(ChainableConsumer<JSONObject> action, JSONArray array) throws JSONException {
        final int length = array.length();
        for (int i = 0; i < length; i++) {
            action.accept(array.getJSONObject(i));
        }
    }


    /**
     * Last counter value issued; nextSequence advances it under the class lock.
     */
    @GuardedBy("this")
    @VisibleForTesting
    static int sequence;

    /**
     * Resets to 0 when the int overflows, then reduces modulo 65535, so results run 1..65534, then
     * 0, then 1 again; 65535 is never returned. The first call returns 1.
     */
    public static synchronized UInt16 nextSequence() {
        sequence = sequence + 1;
        // overflow reset
        if (sequence < 0) {
            sequence = 0;
        }
        return UInt16.valueOf(sequence % UInt16.MAX_VALUE);
    }

    public static long elapsedRealtimeMillis() {
        return SystemClock.elapsedRealtime();
    }


    /**
     * Builds the string from lowercase ASCII letters using the shared random; a length of zero
     * gives an empty string.
     */
    public static String randomString(int randomStrLength) {
        StringBuilder builder = new StringBuilder(randomStrLength);
        for (int i = 0; i < randomStrLength; i++) {
            char temp = LETTERS.charAt(random.nextInt(LETTERS.length()));
            builder.append(temp);
        }
        return builder.toString();
    }


    /**
     * Hashes the string's bytes in the platform default charset and returns the 32-character
     * lowercase hex digest.
     */
    public static String md5(String original) {
        return HexCodec.toHex(newMd5Digest().digest(original.getBytes()));
    }

    /**
     * A platform without MD5 surfaces as IllegalArgumentException instead of a checked exception.
     */
    private static MessageDigest newMd5Digest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Null and finished futures are left alone; otherwise cancel may interrupt a running task.
     */
    public static void cancelFuture(Future<?> future) {
        if (future != null && !future.isDone()) {
            future.cancel(true);
        }
    }

    /**
     * Returns a value in [min, max): randomInt(3, 7) gives 3, 4, 5 or 6. min must be non-negative
     * and below max.
     */
    public static int randomInt(int min, int max) {
        checkArgument(min >= 0);
        checkArgument(max > 0);
        checkArgument(max > min);
        return min + new Random().nextInt(max - min);
    }

    public static byte[] toBytes(@NonNull String message) {
        return message.getBytes(Protocol.CHARSET);
    }

    public static String fromBytes(@NonNull byte[] msg) {
        return new String(msg, Protocol.CHARSET);
    }

    public static boolean isEmpty(byte[] data) {
        return data == null || data.length <= 0;
    }

    public static boolean isSpecialPacket(Protocol packet) {
        return packet.rescode.equals(SystemCodes.OK);
    }

    private static final Random random = new Random();

    /**
     * Maps each sequence number to the token first made for it, so repeat calls with the same
     * sequence return the same string.
     */
    @GuardedBy("this")
    private static final SparseArray<String> tokenCache = new SparseArray<>();

    /**
     * Returns the cached token for this sequence, or builds one from wall-clock time, elapsed
     * realtime, the sequence and a random int, joined by #, @ and $, and caches it.
     */
    public static synchronized String getToken(int sequence) {
        final String cachedToken = tokenCache.get(sequence);
        if (cachedToken != null) {
            return cachedToken;
        }
        final String token = System.currentTimeMillis() + "#"
                + SystemClock.elapsedRealtime() + "@" + sequence + "$" + new Random().nextInt();
        tokenCache.put(sequence, token);
        return token;
    }

    /**
     * Returns false when the connectivity service is unavailable or there is no connected active
     * network.
     */
    public static boolean isNetworkConnected() {
        final ConnectivityManager cm = (ConnectivityManager)
                Config.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        final NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Unlike the copy in Gzip, close failures here are dropped without printing.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
