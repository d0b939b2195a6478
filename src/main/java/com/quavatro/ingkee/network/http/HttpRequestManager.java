/*
 * Builds and runs RxJava HTTP requests and routes their results through an optional disk cache.
 * Each public entry point records the HTTP method in requestMode and calls execute. execute
 * snapshots that mode, turns the parameter entity into a request builder on a computation thread,
 * and lets selectSource combine the network and cache streams according to the cache mode.
 * toResponseTransformer writes every CachedResponse into the single response object the caller
 * supplied, and saves successful network bodies to CacheStore. Errors become a failed response
 * instead of an error signal, and the per-request listener is called on the Android main thread.
 */
package com.quavatro.ingkee.network.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.quavatro.ingkee.base.utils.guava.Joiner;
import com.quavatro.ingkee.network.builder.DefaultURLBuilder;
import com.quavatro.ingkee.network.builder.ParamBuilderAnnotations;
import com.quavatro.ingkee.network.builder.RequestBuilderHelper;
import com.quavatro.ingkee.network.builder.UrlBuilder;
import com.quavatro.ingkee.network.cache.CacheStore;
import com.quavatro.ingkee.network.http.param.IParamEntity;
import com.quavatro.ingkee.network.http.param.ParamEntityInternal;
import com.quavatro.ingkee.network.http.priority.Priority;
import com.quavatro.ingkee.network.http.response.BaseResponse;
import com.quavatro.ingkee.network.http.response.EntityResponse;
import com.quavatro.ingkee.network.upload.ProgressBodyFactory;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 管理HTTP的请求管理器.
 */
final public class HttpRequestManager {
    /**
     * Log tag used by saveCache and by the PUT branch of networkObservable.
     */
    private final String tag = HttpRequestManager.class.getSimpleName();

    /**
     * Static, so a listener set through setGlobalListener is shared by every manager and sees
     * every result from execute before the switch to the main thread.
     */
    private static GlobalResponseListener globalListener;
    private Context context;
    // 0: GET, 1: POST, 2: PUT
    private byte requestMode;
    /**
     * Cache mode values passed as cacheMode; with NONE, selectSource uses the network only and
     * toResponseTransformer never saves, because it saves only when cacheMode is nonzero.
     */
    private final byte MODE_NONE = 0x00;
    /**
     * Both sources are subscribed together, so a caller can get a cached result and a network
     * result, in whichever order they arrive.
     */
    private final byte MODE_MERGE = 0x01;
    /**
     * Network first; the cache is read only if the network result is neither successful nor marked
     * as cached.
     */
    private final byte MODE_CONCAT = 0x02;

    /**
     * Instances come only from create, which builds a new manager on every call; the only state
     * shared between managers is the static global listener.
     */
    private HttpRequestManager(Context context) {
        this.context = context;
    }

    /**
     * Replaces any previous listener; passing null stops global notifications, since execute
     * checks for null before calling it.
     */
    public static void setGlobalListener(GlobalResponseListener globalListener) {
        HttpRequestManager.globalListener = globalListener;
    }

    /**
     * 创建一个请求管理类
     *
     * @param context 上下文实例
     * @return
     */
    public synchronized static HttpRequestManager create(Context context) {

        return new HttpRequestManager(context);
    }

    /**
     * 以GET的方式发起 请求
     *
     * @param path     请求的地址
     * @param response 响应绑定
     * @param <E>      响应泛型
     * @return
     */
    public <E> Observable<EntityResponse<E>> get(String path, EntityResponse<E> response) {
        return get(path, response, new DefaultURLBuilder());
    }

    /**
     * 以GET的方式发起 请求
     *
     * @param path              请求的地址
     * @param response          响应绑定
     * @param paramBuilderFactory url 构造工厂
     * @param <E>               响应泛型
     * @return
     */
    public <E> Observable<EntityResponse<E>> get(String path, EntityResponse<E> response, ParamBuilderAnnotations paramBuilderFactory) {

        // The GET parameters are whatever UrlBuilder.parseParams finds in path, and path itself is
        // still passed on as the URL.
        Map<String, String> paramsMap = UrlBuilder.parseParams(path);

        return getWithParams(path, paramsMap, Priority.NORMAL, response, paramBuilderFactory);

    }

    /**
     * 以GET的方式发起 请求
     *
     * @param url
     * @param paramsMap
     * @param response
     * @param <E>
     * @return
     */
    public <E> Observable<EntityResponse<E>> getWithParams(String url, Map<String, String> paramsMap, EntityResponse<E> response) {
        return getWithParams(url, paramsMap, Priority.NORMAL, response, new DefaultURLBuilder());
    }

    /**
     * @param url
     * @param paramsMap
     * @param priority
     * @param response
     * @param paramBuilderEntity
     * @param <E>
     * @return
     */
    public <E> Observable<EntityResponse<E>> getWithParams(String url, Map<String, String> paramsMap, Priority priority, EntityResponse<E> response, ParamBuilderAnnotations paramBuilderEntity) {
        // MODE_NONE sends selectSource straight to the network, and the result is never saved.
        return getWithMode(url, paramsMap, priority, MODE_NONE, response, paramBuilderEntity);
    }

    /**
     * 使用提供的缓存模式发送GET
     *
     * @param url               url
     * @param paramsMap         paramsMap
     * @param priority          priority
     * @param cacheMode         cacheMode
     * @param response          response
     * @param paramBuilderEntity paramBuilderEntity
     * @return Observable
     */
    public <E> Observable<EntityResponse<E>> getWithMode(String url, Map<String, String> paramsMap, Priority priority, byte cacheMode, EntityResponse<E> response, ParamBuilderAnnotations paramBuilderEntity) {
        // Wraps the loose url and parameters in an internal entity so that map-based and
        // entity-based calls share execute; the entity path is built from url, priority and
        // builder.
        ParamEntityInternal entity = new ParamEntityInternal();
        entity.paramsMap = paramsMap;
        entity.path = RequestBuilderHelper.buildPath(url, priority, paramBuilderEntity);
        // Mode 0 makes networkObservable put both common and request parameters into the URL.
        this.requestMode = 0;
        return execute(entity, response, null, null, cacheMode);
    }


    /**
     * 以GET的方式使用实体 参数发起请求 请求
     *
     * @param entity
     * @param response
     * @param <E>
     * @return
     */
    public <E> Observable<EntityResponse<E>> getEntity(IParamEntity entity, EntityResponse<E> response) {
        return getEntity(entity, response, null);
    }

    /**
     * 以GET的方式使用实体 参数发起请求 请求
     *
     * @param entity
     * @param response
     * @param listener
     * @param <E>
     * @return
     */
    public <E> Observable<EntityResponse<E>> getEntity(IParamEntity entity, EntityResponse<E> response, ResultListener2<EntityResponse<E>> listener) {
        return getEntity(entity, response, listener, MODE_NONE);
    }

    /**
     * 以GET的方式使用实体 参数发起请求 请求
     *
     * @param entity
     * @param response
     * @param listener
     * @param cacheMode
     * @param <E>
     * @return
     */

    public <E> Observable<EntityResponse<E>> getEntity(IParamEntity entity, EntityResponse<E> response, ResultListener2<EntityResponse<E>> listener, byte cacheMode) {
        this.requestMode = 0;
        return execute(entity, response, listener, null, cacheMode);
    }

    /**
     * 作为过渡接口
     *
     * @param entity
     * @param response
     * @param listener
     * @param cacheMode
     * @param <T>
     * @return
     */
    @Deprecated
    public <T extends BaseResponse> Observable<T> getEntity(IParamEntity entity, T response, ResultListener2<T> listener, byte cacheMode) {
        this.requestMode = 0;
        return execute(entity, response, listener, null, cacheMode);
    }

    /**
     * 以POST的方式发起 请求
     * <p>
     *
     * @param path     请求的地址
     * @param response 响应绑定
     * @param <E>      响应泛型
     * @return Observable
     */
    public <E> Observable<EntityResponse<E>> post(String path, EntityResponse<E> response) {

        return post(path, response, new DefaultURLBuilder());

    }

    /**
     * 以POST的方式发起 请求
     * <p>
     *
     * @param path              请求的地址
     * @param response          响应绑定
     * @param paramBuilderFactory url 构造工厂
     * @param <E>               响应泛型
     * @return Observable
     */
    public <E> Observable<EntityResponse<E>> post(String path, EntityResponse<E> response, ParamBuilderAnnotations paramBuilderFactory) {

        // Passes a null parameters map; which parameters end up in the body is decided by
        // RequestBuilderHelper.createBuilder from the entity.
        return postWithParams(path, null, Priority.NORMAL, response, paramBuilderFactory);

    }

    /**
     * 以POST的方式发起 请求
     *
     * @param path      请求的地址
     * @param paramsMap 请求的参数
     * @param response  响应绑定
     * @param <E>       响应泛型
     * @return Observable
     */
    public <E> Observable<EntityResponse<E>> postWithParams(String path, Map<String, String> paramsMap, EntityResponse<E> response) {

        return postWithParams(path, paramsMap, Priority.NORMAL, response, new DefaultURLBuilder());
    }

    /**
     * 以POST的方式发起 请求
     *
     * @param url               请求的地址
     * @param paramsMap         请求的参数
     * @param priority          请求的优先级
     * @param response          响应绑定
     * @param paramBuilderEntity paramBuilderEntity 构造工厂
     * @param <E>               响应泛型
     * @return Observable
     */
    public <E> Observable<EntityResponse<E>> postWithParams(String url, Map<String, String> paramsMap, Priority priority, EntityResponse<E> response, ParamBuilderAnnotations paramBuilderEntity) {
        ParamEntityInternal entity = new ParamEntityInternal();
        entity.paramsMap = paramsMap;
        entity.path = RequestBuilderHelper.buildPath(url, priority, paramBuilderEntity);
        // Routes through postEntity, so this path has no listener and uses MODE_NONE.
        return postEntity(entity, response);
    }

    /**
     * * 以POST的方式发起 请求
     *
     * @param entity
     * @param response
     * @param <E>
     * @return
     */
    public <E> Observable<EntityResponse<E>> postEntity(IParamEntity entity, EntityResponse<E> response) {

        return postEntity(entity, response, null);
    }

    /**
     * 以POST的方式发起 请求
     *
     * @param entity
     * @param response
     * @param listener
     * @param <E>
     * @return
     */
    public <E> Observable<EntityResponse<E>> postEntity(IParamEntity entity, EntityResponse<E> response, ResultListener2<EntityResponse<E>> listener) {

        return postEntity(entity, response, listener, MODE_NONE);
    }

    /**
     * @param entity
     * @param response
     * @param listener
     * @param cacheMode
     * @param <E>
     * @return
     */
    public <E> Observable<EntityResponse<E>> postEntity(IParamEntity entity, EntityResponse<E> response, ResultListener2<EntityResponse<E>> listener, byte cacheMode) {
        // Mode 1 makes networkObservable put only the common parameters in the URL and send the
        // request parameters as a body.
        this.requestMode = 1;
        return execute(entity, response, listener, null, cacheMode);
    }

    /**
     * Same as postEntity, but progressListener wraps the body to report progress and also receives
     * onFailure if the stream errors.
     */
    public <E> Observable<EntityResponse<E>> uploadEntity(IParamEntity entity, EntityResponse<E> response, ResultListener2<EntityResponse<E>> listener, ProgressListener progressListener, byte cacheMode) {
        this.requestMode = 1;
        return execute(entity, response, listener, progressListener, cacheMode);
    }

    /**
     * 作为过渡接口
     *
     * @param entity
     * @param response
     * @param listener
     * @param cacheMode
     * @param <T>
     * @return
     */
    @Deprecated
    public <T extends BaseResponse> Observable<T> postEntity(IParamEntity entity, T response, ResultListener2<T> listener, byte cacheMode) {
        this.requestMode = 1;
        return execute(entity, response, listener, null, cacheMode);
    }

    /**
     * @param entity
     * @param response
     * @param listener
     * @param <T>
     * @return
     */
    public <T extends BaseResponse> Observable<T> uploadEntity(IParamEntity entity, T response, ResultListener2<T> listener, ProgressListener progressListener) {
        // The byte 0x00 is MODE_NONE, so progress-reporting uploads are never cached.
        this.requestMode = 1;
        return execute(entity, response, listener, progressListener, (byte) 0x00);
    }

    public <T extends BaseResponse> Observable<T> postRawEntity(IParamEntity entity, T response, ResultListener2<T> listener, ProgressListener progressListener) {
        // Mode 2 is sent through RequestFactory.put, with the body chosen by request type and no
        // caching.
        this.requestMode = 2;
        return execute(entity, response, listener, progressListener, (byte) 0x00);
    }

    /**
     * @param entity
     * @param response
     * @param listener
     * @param errorListener
     * @param cacheMode
     * @param <T>
     * @return Observable
     */

    public <T extends BaseResponse> Observable<T> execute(IParamEntity entity, T response, ResultListener2<T> listener, ProgressListener errorListener, byte cacheMode) {
        // The deferred steps use this request's modes and listener, not whatever a later request sets.
        final byte requestMode = this.requestMode;
        // The entity is attached before anything runs, so even the error path returns a response
        // that knows its request.
        response.setParamEntity(entity);
        // Nothing runs until the returned Observable is subscribed, and each subscription repeats
        // every step below.
        return Observable.just(entity)
                .observeOn(Schedulers.computation())
                .map(new Func1<IParamEntity, ParamBuilderAnnotations>() {
                    @Override
                    public ParamBuilderAnnotations call(IParamEntity entity) {
                        // Parsing the entity into a builder runs on the computation scheduler, off
                        // the caller's thread.
                        return RequestBuilderHelper.createBuilder(entity);
                    }
                }).filter(new Func1<ParamBuilderAnnotations, Boolean>() {
                    @Override
                    public Boolean call(ParamBuilderAnnotations paramBuilderEntity) {
                        // If the entity cannot be parsed, the stream completes with no item: the
                        // listener, the global listener and errorListener are none of them called.
                        return paramBuilderEntity.isParseSuccess();
                    }
                })
                .flatMap(new Func1<ParamBuilderAnnotations, Observable<T>>() {
                    @Override
                    public Observable<T> call(ParamBuilderAnnotations builder) {
                        // An exception thrown while building the source, such as the unknown-mode
                        // error in networkObservable, reaches onErrorReturn below.
                        return selectSource(builder, response, requestMode, cacheMode, errorListener);
                    }
                }).onErrorReturn(new ErrorMapper<T>() {
                    @Override
                    public T mapError(Throwable throwable) {
                        // Subscribers see onNext and then completion instead of onError.
                        // errorMessage gets the raw message, while setErrorMessage gets the class
                        // name and the message joined with no separator, with null shown as NULL:
                        // an IOException whose message is timeout gives
                        // java.io.IOExceptiontimeout.
                        response.errorMessage = throwable.getMessage();
                        response.setErrorCode(-1);
                        response.setErrorMessage(Joiner.on("")
                                .useForNull("NULL")
                                .join(throwable.getClass().getName(), throwable.getMessage()));
                        response.setSuccess(false);
                        if (errorListener != null) {
                            // The progress listener gets the throwable, with null as the first
                            // argument.
                            errorListener.onFailure(null, throwable);
                        }

                        return response;
                    }
                }).doOnNext(new Action1<T>() {
                    @Override
                    public void call(T result) {
                        //全局通知回调
                        if (globalListener != null) {
                            // Runs for successes and failures alike, including responses produced
                            // by the error mapping above.
                            globalListener.onResponse(result);
                        }
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<T>() {
                    @Override
                    public void call(T result) {
                        // On the main thread, successful results go to onSuccess; all others go to
                        // onError with the error code and the raw errorMessage, whether or not
                        // they came from cache.
                        if (listener != null) {
                            if (result.isSuccess()) {
                                listener.onSuccess(result);
                            } else {
                                if (!result.isCache())
                                    listener.onError(result.getErrorCode(), result.errorMessage);
                                else
                                    listener.onError(result.getErrorCode(), result.errorMessage);
                            }
                        }
                    }
                });

    }

    /**
     * 对来至不同源的数据进行Merge
     *
     * @param builder
     * @param <T>
     * @return
     */
    private <T extends BaseResponse> Observable<T> selectSource(final ParamBuilderAnnotations builder, final T response, byte requestMode, byte cacheMode, ProgressListener errorListener) {
        byte mode = cacheMode;
        //从 networkObservable cache 里根据cache key 获取数据,并且设置可缓存
        if (MODE_MERGE == mode) {
            // Every emitted CachedResponse is written into the same response object, so the
            // subscriber may receive that object twice: once filled with cached data and once with
            // network data, in either order.
            return Observable.merge(cacheObservable(builder), networkObservable(builder, requestMode, errorListener))
                    .compose(this.<T>toResponseTransformer(response, builder, cacheMode));

        } else if (MODE_CONCAT == mode) {
            // first() stops at the first result that succeeded or is marked as cache. If neither
            // source qualifies, first() signals an error, which execute's onErrorReturn turns into
            // a failed response.
            return Observable.concat(networkObservable(builder, requestMode, errorListener), cacheObservable(builder))
                    .compose(this.<T>toResponseTransformer(response, builder, cacheMode))
                    .first(new Func1<T, Boolean>() {
                        @Override
                        public Boolean call(T t) {
                            return t.isSuccess() || t.isCache();
                        }
                    });
        } else if (3 == mode) {
            //优先使用 有效的缓存,再从network
            return Observable.concat(cacheObservable(builder), networkObservable(builder, requestMode, errorListener))
                    .takeFirst(new Func1<CachedResponse, Boolean>() {
                        @Override
                        public Boolean call(CachedResponse response) {
                            // Cache first: takeFirst keeps the first result with a non-empty body
                            // younger than getCacheTimeout and then unsubscribes, so the network
                            // is contacted only when the cache is missing or stale. Example: with
                            // a timeout of 60000 ms, a cache timestamp 30000 ms old wins, while
                            // one 90000 ms old is skipped in favour of the network result, which
                            // must pass the same check. If nothing passes, the stream completes
                            // empty.
                            return response != null && !TextUtils.isEmpty(response.body) && (System.currentTimeMillis() - response.timestamp) < builder.getCacheTimeout();
                        }
                    })


                    .compose(this.<T>toResponseTransformer(response, builder, cacheMode));
        } else {
            // Any other cache mode, MODE_NONE included, uses the network alone.
            return networkObservable(builder, requestMode, errorListener)
                    .compose(this.<T>toResponseTransformer(response, builder, cacheMode));


        }
    }


    /**
     * Maps each CachedResponse onto the one response object given to execute instead of creating a
     * new one. A failed CachedResponse only copies its error message, and the body is not parsed.
     * A successful one sets the headers, parses the body through parser and records whether it
     * came from cache. Only a successful, non-cached result is saved, and only when cacheMode is
     * nonzero, so a cache hit is never written back.
     */
    private <T extends BaseResponse> Observable.Transformer<CachedResponse, T> toResponseTransformer(final T response, final ParamBuilderAnnotations builder, final byte cacheMode) {

        return new Observable.Transformer<CachedResponse, T>() {
            @Override
            public Observable<T> call(Observable<CachedResponse> cached) {
                return cached.map(new Func1<CachedResponse, T>() {
                    @Override
                    public T call(CachedResponse o) {
                        T result = response;
                        if (!o.success) {
                            result.isSuccess = false;
                            result.errorMessage = o.errorMessage;
                        } else {
                            result.setHeaders(o.headers);
                            result.parser(o.body);
                            result.setCache(o.fromCache);
                            result.setHeaders(o.headers);
                        }
                        //保存 返回的
                        if (!o.fromCache && result.isSuccess()) {
                            if (cacheMode != 0) {
                                saveCache(result, builder, o.body);
                            }
                        }
                        return result;
                    }
                });
            }
        };
    }

    /**
     * GET puts common and request parameters into the URL. POST and PUT put only the common
     * parameters there and encode the request parameters as a body chosen by getReqType. The URL
     * passes through urlEncryption together with the mode and, for reqType 0, the JSON text of the
     * body. Results are delivered on the computation scheduler.
     */
    private <T extends BaseResponse> Observable<CachedResponse> networkObservable(ParamBuilderAnnotations builder, byte requestMode, ProgressListener errorListener) {
        RequestBody body = null;
        String bodyString = "";
        if (requestMode == 0) {
            String url = UrlBuilder.getInstance().buildUrl(builder.getUrl(), builder.getCommonParams(), builder.getParams());
            // Only logs; the request is still sent with the uid parameter.
            if (builder.getParams().containsKey("uid")) {
                //参数中包含UID
                Log.e("InvalidReq", "Found invalid req : " + builder.getUrl());
            }
            return RequestFactory.get(builder.urlEncryption(url, requestMode, null)
                    , builder.getHeaderMap(), builder.isReTry(), builder.getRetryStrategy(), builder.getPriority()).observeOn(Schedulers.computation());
        }
        // 按请求类型构造请求体
        if (0 == builder.getReqType()) {
            // reqType 0 is the only kind whose text is kept, because urlEncryption receives that
            // text as its third argument.
            body = RequestBodyFactory.buildJsonPairBody(builder.getParams()).first;
            bodyString = RequestBodyFactory.buildJsonPairBody(builder.getParams()).second;
        } else if (1 == builder.getReqType()) {
            body = RequestBodyFactory.buildJsonBody(builder.getParams());
        } else if (2 == builder.getReqType()) {
            body = RequestBodyFactory.buildMultipartBody(builder.getParams());
        } else if (3 == builder.getReqType()) {
            body = RequestBodyFactory.buildFileBody(builder.getParams());
        } else if (4 == builder.getReqType()) {
            body = RequestBodyFactory.buildByteBody(builder.getParams());
        } else if (5 == builder.getReqType()) {
            body = RequestBodyFactory.buildJsonArrayBody(builder.getParams());
        } else if (6 == builder.getReqType()) {
            body = RequestBodyFactory.buildTextBody(builder.getParams());
        }
        else if (7 == builder.getReqType()) {
            // reqType 7 sends a body that writes no bytes and has no content type.
            body = new RequestBody() {
                @Override
                public void writeTo(BufferedSink bufferedSink) throws IOException {

                }

                @Override
                public MediaType contentType() {
                    return null;
                }
            };
        }
        // A given progress listener wraps whichever body was built, so progress is reported for
        // every body kind.
        if (errorListener != null) {
            body = ProgressBodyFactory.createProgressBody(body, errorListener);
        }

        if (1 == requestMode) {
            Log.d("IKNetwork", "call: body" + body.toString());
            return RequestFactory.post(builder.urlEncryption(UrlBuilder.getInstance().buildUrl(builder.getUrl(), builder.getCommonParams()), requestMode, bodyString), body
                    , builder.getHeaderMap(), builder.isReTry(), builder.getRetryStrategy(), builder.getPriority()).observeOn(Schedulers.computation());
        }
        if (2 == requestMode) {
            Log.d(tag, "call: body" + body.toString());
            return RequestFactory.put(builder.urlEncryption(UrlBuilder.getInstance().buildUrl(builder.getUrl(), builder.getCommonParams()), requestMode, bodyString), body
                    , builder.getHeaderMap(), builder.isReTry(), builder.getRetryStrategy(), builder.getPriority()).observeOn(Schedulers.computation());
        }
        // Reached for modes other than 0, 1 and 2; because it is thrown inside flatMap, execute's
        // onErrorReturn turns it into a failed response.
        throw new IllegalArgumentException("不能识别的请求类型");

    }

    /**
     * Stores the raw body text, not the parsed response, under the builder's cache key, so that
     * readCache can parse it again. Empty bodies are skipped and any exception is only logged, so
     * caching cannot fail the request.
     */
    private <T extends BaseResponse> void saveCache(T result, ParamBuilderAnnotations builder, String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            if (result.isSuccess()) {
                String cacheKey = builder.getCacheKey();
                CacheStore.put(cacheKey, json);
            }
        } catch (Exception e) {
            Log.e(tag, "saveCache: " + e.getMessage());
        }
    }

    /**
     * Reads the cache lazily at subscription and emits nothing when there is no usable body, which
     * lets concat move on to the next source.
     */
    private Observable<CachedResponse> cacheObservable(final ParamBuilderAnnotations builder) {
        return Observable.fromCallable(new Callable<CachedResponse>() {
            @Override
            public CachedResponse call() throws Exception {
                String path = builder.getCacheKey();
                return readCache(path);
            }
        }).filter(new Func1<CachedResponse, Boolean>() {
            @Override
            public Boolean call(CachedResponse cache) {
                return cache != null && !TextUtils.isEmpty(cache.body);
            }
        });
    }

    private CachedResponse readCache(String path) {
        String result = CacheStore.get(path);
        CachedResponse cacheResponse = ResultJsonHelper.parseResult(result);
        // Setting fromCache makes toResponseTransformer mark the response as cached and skip
        // saving it again.
        cacheResponse.fromCache = true;
        return cacheResponse;
    }

    public void clearCache() {
        CacheStore.clear();
    }

    /**
     * Downloads go straight to RequestFactory and bypass the Rx pipeline, the cache and both
     * listeners; the caller gets the OkHttp Call.
     */
    public okhttp3.Call newCall(String url, final String destPath, final ProgressListener progressListener) {
        return RequestFactory.download(url, destPath, progressListener);
    }


    /**
     * Receives every response that execute produces, success or failure, including the ones built
     * from errors.
     */
    public interface GlobalResponseListener {
        void onResponse(BaseResponse response);
    }

}
