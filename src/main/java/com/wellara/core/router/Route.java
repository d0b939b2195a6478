package com.wellara.core.router;

import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import java.io.Serializable;
import java.util.Set;

import xin.banana.util.ChainableFunction;
import xin.banana.util.Option;

/**
 * Models a navigation target read either from a URI's query string or from an Intent's extras. Its
 * typed lookups return Option, which is empty for a missing key. parse builds a UriRoute from a
 * string or Uri. For an Intent with data, parse builds a CombinedRoute that prefers the URI and
 * falls back to the extras. Builder layers extra values under an existing route. toIntent turns
 * any route into a new Intent through applyTo, and CombinedRoute applies its fallback before its
 * primary.
 */
public abstract class Route {

    public static Route parse(String url) {
        // Strings go through UriHelper.normalizeUri before parsing.
        return parse(Uri.parse(UriHelper.normalizeUri(url)));
    }

    public static Route parse(@NonNull Uri uri) {
        return new UriRoute(uri);
    }

    public static Route parse(@NonNull Intent intent) {
        Uri data = intent.getData();
        // Only an Intent with data gets a combined route. Query values win over extras with the
        // same key, and scheme, authority and path come from the URI alone.
        if (data != null) {
            return new CombinedRoute(new UriRoute(data), new IntentRoute(intent));
        }
        // Without data, scheme, authority and path are empty strings and getUri is Uri.EMPTY.
        return new IntentRoute(intent);
    }

    public abstract Uri getUri();

    public abstract String getScheme();

    public abstract String getAuthority();

    public abstract String getPath();

    public abstract Option<String> getStringParam(String key);

    public abstract Option<Integer> getIntParam(String key);

    public abstract Option<Long> getLongParam(String key);

    public abstract Option<Boolean> getBooleanParam(String key);

    public abstract Option<Float> getFloatParam(String key);

    public abstract Option<Double> getDoubleParam(String key);

    public abstract Option<Byte> getByteParam(String key);

    public abstract <T> Option<T> getSerializableParam(String key);

    public abstract <T> Option<T> getParcelableParam(String key);

    abstract void applyTo(Intent intent);

    public Intent toIntent() {
        // Creates a fresh Intent on each call with no component set. UriActivityInterceptor sets
        // the target class afterwards.
        Intent intent = new Intent();
        applyTo(intent);
        return intent;
    }

    /**
     * Builder is an inner class bound to this route, so build combines this route with the extras
     * collected afterwards.
     */
    public Route.Builder builder() {
        return new Route.Builder();
    }

    public class Builder {
        /**
         * Values collected here become the fallback of the built route.
         */
        private final Intent intent = new Intent();

        public Builder putInt(String key, int value) {
            intent.putExtra(key, value);
            return this;
        }

        public Builder putString(String key, String value) {
            intent.putExtra(key, value);
            return this;
        }

        public Builder putByte(String key, byte value) {
            intent.putExtra(key, value);
            return this;
        }

        public Builder putFloat(String key, float value) {
            intent.putExtra(key, value);
            return this;
        }

        public Builder putLong(String key, long value) {
            intent.putExtra(key, value);
            return this;
        }

        public Builder putDouble(String key, double value) {
            intent.putExtra(key, value);
            return this;
        }

        public Builder putBoolean(String key, boolean value) {
            intent.putExtra(key, value);
            return this;
        }

        public Builder putSerializable(String key, Serializable value) {
            intent.putExtra(key, value);
            return this;
        }

        public Builder putParcelable(String key, Parcelable value) {
            intent.putExtra(key, value);
            return this;
        }

        public Route build() {
            // This route stays primary, so for a key present in both, the original value wins. For
            // example, a URI with id=1 plus putInt("id", 2) gives getIntParam("id") = 1.
            return new CombinedRoute(Route.this, new IntentRoute(intent));
        }
    }

    /**
     * Reads parameters from the URI query string. Each typed getter parses the string value, and
     * parse failures are not caught in this class.
     */
    static class UriRoute extends Route {

        @NonNull
        private final Uri uri;
        @NonNull
        private final Set<String> queryParamNames;

        UriRoute(@NonNull Uri uri) {
            this.uri = uri;
            // Captured once so that getStringParam can return empty for any key missing from the
            // query before it asks the URI for a value.
            this.queryParamNames = uri.getQueryParameterNames();
        }

        @NonNull
        @Override
        public Uri getUri() {
            return uri;
        }

        @Override
        public String getScheme() {
            return uri.getScheme();
        }

        @Override
        public String getAuthority() {
            return uri.getAuthority();
        }

        @Override
        public String getPath() {
            return uri.getPath();
        }

        @Override
        public Option<String> getStringParam(String key) {
            if (!queryParamNames.contains(key)) {
                return Option.empty();
            }
            return Option.ofNullable(uri.getQueryParameter(key));
        }

        @Override
        public Option<Integer> getIntParam(String key) {
            return getStringParam(key).map(Integer::parseInt);
        }

        @Override
        public Option<Long> getLongParam(String key) {
            return getStringParam(key).map(Long::parseLong);
        }

        @Override
        public Option<Boolean> getBooleanParam(String key) {
            // parseBoolean gives true only for "true" in any letter case. Any other present value
            // gives false, not empty.
            return getStringParam(key).map(Boolean::parseBoolean);
        }

        @Override
        public Option<Float> getFloatParam(String key) {
            return getStringParam(key).map(Float::parseFloat);
        }

        @Override
        public Option<Double> getDoubleParam(String key) {
            return getStringParam(key).map(Double::parseDouble);
        }

        @Override
        public Option<Byte> getByteParam(String key) {
            return getStringParam(key).map(Byte::parseByte);
        }

        @Override
        public <T> Option<T> getSerializableParam(String key) {
            // A query string carries only strings, so both object lookups throw. CombinedRoute
            // uses firstPresentSafe for these two so that the fallback still gets asked.
            throw new UnsupportedOperationException("unsupported operation: " +
                                                            "getSerializableQueryParam on Uri base Route");
        }

        @Override
        public <T> Option<T> getParcelableParam(String key) {
            throw new UnsupportedOperationException("unsupported operation: " +
                                                            "getParcelableQueryParam on Uri base Route");
        }

        @Override
        public void applyTo(Intent intent) {
            // Sets the Intent's data, replacing any data set before. Query values are not copied
            // into extras.
            intent.setData(uri);
        }
    }

    /**
     * Reads parameters from an Intent's extras. hasExtra is checked first, so a missing key gives
     * empty. A key holding a value of another type makes the Intent getter return the default
     * given here, such as -1 for an int.
     */
    static class IntentRoute extends Route {

        @NonNull
        final Intent intent; // of a route

        IntentRoute(@NonNull Intent intent) {
            this.intent = intent;
        }

        @Override
        public Uri getUri() {
            return Uri.EMPTY;
        }

        @Override
        public Option<String> getStringParam(String key) {
            if (!intent.hasExtra(key)) return Option.empty();
            // A non-string extra under this key reads as null, so the result is empty.
            return Option.ofNullable(intent.getStringExtra(key));
        }

        @Override
        public Option<Integer> getIntParam(String key) {
            if (!intent.hasExtra(key)) return Option.empty();
            return Option.ofNullable(intent.getIntExtra(key, -1));
        }

        @Override
        public Option<Long> getLongParam(String key) {
            if (!intent.hasExtra(key)) return Option.empty();
            return Option.ofNullable(intent.getLongExtra(key, -1L));
        }

        @Override
        public Option<Boolean> getBooleanParam(String key) {
            if (!intent.hasExtra(key)) return Option.empty();
            return Option.ofNullable(intent.getBooleanExtra(key, false));
        }

        @Override
        public Option<Float> getFloatParam(String key) {
            if (!intent.hasExtra(key)) return Option.empty();
            return Option.ofNullable(intent.getFloatExtra(key, 0.0f));
        }

        @Override
        public Option<Double> getDoubleParam(String key) {
            if (!intent.hasExtra(key)) return Option.empty();
            return Option.ofNullable(intent.getDoubleExtra(key, 0.0d));
        }

        @Override
        public Option<Byte> getByteParam(String key) {
            if (!intent.hasExtra(key)) return Option.empty();
            return Option.ofNullable(intent.getByteExtra(key, (byte) 0));
        }

        @Override
        public <T> Option<T> getParcelableParam(String key) {
            if (!intent.hasExtra(key)) return Option.empty();
            //noinspection unchecked
            return Option.ofNullable(intent.getParcelableExtra(key));
        }

        @Override
        public <T> Option<T> getSerializableParam(String key) {
            if (!intent.hasExtra(key)) return Option.empty();
            //noinspection unchecked
            return Option.ofNullable((T) intent.getSerializableExtra(key));
        }

        @Override
        public void applyTo(Intent intent) {
            // put extras on the the current intent
            intent.putExtras(this.intent);
        }

        @Override
        public String getScheme() {
            // Returns empty strings rather than null, so comparing them with a real scheme,
            // authority or path does not match.
            return "";
        }

        @Override
        public String getAuthority() {
            return "";
        }

        @Override
        public String getPath() {
            return "";
        }
    }

    /**
     * Answers each parameter lookup from primary first and fallback second. Scheme, authority,
     * path and URI come from primary alone.
     */
    static class CombinedRoute extends Route {

        private final Route primary;
        private final Route fallback;

        CombinedRoute(Route primary, Route fallback) {
            this.primary = primary;
            this.fallback = fallback;
        }

        private static <T> Option<T> firstPresent(String key,
                                                  ChainableFunction<String, Option<T>> first,
                                                  ChainableFunction<String, Option<T>> second) {
            // Any exception from the first lookup propagates, and the second is never consulted.
            Option<T> tOption1 = first.apply(key);
            if (tOption1.isPresent()) {
                return tOption1;
            }

            return second.apply(key);
        }

        private static <T> Option<T> firstPresentSafe(String key,
                                                      ChainableFunction<String, Option<T>> first,
                                                      ChainableFunction<String, Option<T>> second) {
            // An exception from the first lookup is swallowed and the second is asked instead.
            // This covers UriRoute's UnsupportedOperationException. Errors from the second lookup
            // still propagate.
            try {
                Option<T> tOption1 = first.apply(key);
                if (tOption1.isPresent()) {
                    return tOption1;
                }
            } catch (Exception ignored) {
            }

            return second.apply(key);
        }

        @Override
        public Uri getUri() {
            return primary.getUri();
        }

        @Override
        public String getScheme() {
            return primary.getScheme();
        }

        @Override
        public String getAuthority() {
            return primary.getAuthority();
        }

        @Override
        public String getPath() {
            return primary.getPath();
        }

        @Override
        public Option<String> getStringParam(String key) {
            return firstPresent(key, primary::getStringParam, fallback::getStringParam);
        }

        @Override
        public Option<Integer> getIntParam(String key) {
            return firstPresent(key, primary::getIntParam, fallback::getIntParam);
        }

        @Override
        public Option<Long> getLongParam(String key) {
            return firstPresent(key, primary::getLongParam, fallback::getLongParam);
        }

        @Override
        public Option<Boolean> getBooleanParam(String key) {
            return firstPresent(key, primary::getBooleanParam, fallback::getBooleanParam);
        }

        @Override
        public Option<Float> getFloatParam(String key) {
            return firstPresent(key, primary::getFloatParam, fallback::getFloatParam);
        }

        @Override
        public Option<Double> getDoubleParam(String key) {
            return firstPresent(key, primary::getDoubleParam, fallback::getDoubleParam);
        }

        @Override
        public Option<Byte> getByteParam(String key) {
            return firstPresent(key, primary::getByteParam, fallback::getByteParam);
        }

        @Override
        public <T> Option<T> getSerializableParam(String key) {
            return firstPresentSafe(key, primary::getSerializableParam, fallback::getSerializableParam);
        }

        @Override
        public <T> Option<T> getParcelableParam(String key) {
            return firstPresentSafe(key, primary::getParcelableParam, fallback::getParcelableParam);
        }

        @Override
        public void applyTo(Intent intent) {
            // put extras(Intent type) on the the current intent, then put extras(Uri type)
            fallback.applyTo(intent);
            primary.applyTo(intent);
        }
    }
}
