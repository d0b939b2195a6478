/*
 * Uploads chat images and voice files as Rx pipelines. upload and uploadVoice look up a target URL
 * from ServiceInfoManager and pass it to uploadFile. uploadFile, running on the computation
 * scheduler, may recompress an image into a new file, wraps the path in a ReqUploadParam, runs the
 * HTTP request synchronously, and maps the outcome to an UploadResponse. Transport and parse
 * errors come back as unsuccessful responses rather than Rx errors. uploadAll instead hands each
 * request to FileUploader with a shared listener, and extractUrl reads the url field from a
 * response's raw JSON.
 */
package com.ralmevia.queen.util.upload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.ralmevia.common.serviceinfo.ServiceInfoManager;
import com.ralmevia.queen.storage.StoragePaths;
import com.quavatro.ingkee.network.http.HttpHeaders;
import com.quavatro.ingkee.network.http.request.HttpRequest;
import com.quavatro.ingkee.network.http.request.PostRequest;
import com.quavatro.ingkee.network.http.request.PutRequest;
import com.quavatro.ingkee.network.http.response.UploadResponse;
import com.quavatro.ingkee.network.upload.UploadStatusListener;
import com.quavatro.ingkee.network.upload.UploadTask;
import com.quavatro.ingkee.network.upload.param.ReqUploadParam;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Map;

import okhttp3.Response;

import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public final class ImageUploader {
    public static ChangeQuickRedirect changeRedirect;
    private static final String emptyString = "";

    /**
     * Holder idiom: INSTANCE is created the first time getInstance touches this class, and the
     * JVM's class initialization creates it exactly once.
     */
    private static class SingletonHolder {
        public static ChangeQuickRedirect changeRedirect;
        private static final ImageUploader INSTANCE = new ImageUploader();
    }

    private ImageUploader() {
    }

    public static ImageUploader getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeRedirect, true, 1608, new Class[0], ImageUploader.class);
        if (proxy.isSupported) {
            return (ImageUploader) proxy.result;
        }
        return SingletonHolder.INSTANCE;
    }

    /**
     * flatMap merges the per-item observables, so responses are not guaranteed to arrive in list
     * order. An empty list completes without emitting anything.
     */
    public Observable<UploadResponse> uploadAll(ArrayList<ImageUploadRequest> arrayList, final UploadStatusListener listener) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{arrayList, listener}, this, changeRedirect, false, 1609, new Class[]{ArrayList.class, UploadStatusListener.class}, Observable.class);
        if (proxy.isSupported) {
            return (Observable) proxy.result;
        }
        return Observable.from(arrayList).flatMap(new Func1<ImageUploadRequest, Observable<? extends UploadResponse>>() {
            public static ChangeQuickRedirect changeRedirect;

            @Override
            public Observable<? extends UploadResponse> call(ImageUploadRequest imageUploadRequest) {
                return upload(imageUploadRequest);
            }

            public Observable<? extends UploadResponse> upload(ImageUploadRequest imageUploadRequest) {
                PatchProxyResult proxy2 = PatchProxy.proxy(new Object[]{imageUploadRequest}, this, changeRedirect, false, 1620, new Class[]{ImageUploadRequest.class}, Observable.class);
                if (proxy2.isSupported) {
                    return (Observable) proxy2.result;
                }
                // Items here go to FileUploader, not uploadFile, so they skip the compression step
                // and the IMAGE_UPLOAD and VOICE_UPLOAD lookups in this class.
                return FileUploader.upload(imageUploadRequest, listener);
            }
        });
    }

    public Observable<UploadResponse> upload(ImageUploadRequest imageUploadRequest) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{imageUploadRequest}, this, changeRedirect, false, 1610, new Class[]{ImageUploadRequest.class}, Observable.class);
        if (proxy.isSupported) {
            return (Observable) proxy.result;
        }
        // Type 0 selects the image path, so the file is recompressed before it is sent.
        return uploadFile(imageUploadRequest, ServiceInfoManager.getInstance().getUrl("IMAGE_UPLOAD"), 0);
    }

    public Observable<UploadResponse> uploadVoice(ImageUploadRequest imageUploadRequest) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{imageUploadRequest}, this, changeRedirect, false, 1611, new Class[]{ImageUploadRequest.class}, Observable.class);
        if (proxy.isSupported) {
            return (Observable) proxy.result;
        }
        // Type 1 skips compression and sends the file as it is to the VOICE_UPLOAD URL.
        return uploadFile(imageUploadRequest, ServiceInfoManager.getInstance().getUrl("VOICE_UPLOAD"), 1);
    }

    /**
     * str is the target URL and i the upload type; both are captured by the inner functions.
     * Nothing runs until subscription. observeOn then moves compression, request building and the
     * blocking HTTP call off the subscribing thread onto the computation scheduler.
     */
    private Observable<UploadResponse> uploadFile(ImageUploadRequest imageUploadRequest, final String str, final int i) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{imageUploadRequest, str, new Integer(i)}, this, changeRedirect, false, 1612, new Class[]{ImageUploadRequest.class, String.class, Integer.class}, Observable.class);
        if (proxy.isSupported) {
            return (Observable) proxy.result;
        }
        return Observable.just(imageUploadRequest).observeOn(Schedulers.computation()).map(new Func1<ImageUploadRequest, ImageUploadRequest>() {
            public static ChangeQuickRedirect changeRedirect;

            @Override
            public ImageUploadRequest call(ImageUploadRequest imageUploadRequest2) {
                return compress(imageUploadRequest2);
            }

            public ImageUploadRequest compress(ImageUploadRequest imageUploadRequest2) {
                PatchProxyResult proxy2 = PatchProxy.proxy(new Object[]{imageUploadRequest2}, this, changeRedirect, false, 1627, new Class[]{ImageUploadRequest.class}, ImageUploadRequest.class);
                if (proxy2.isSupported) {
                    return (ImageUploadRequest) proxy2.result;
                }
                // only images (type 0) are recompressed before upload
                if (i == 0) {
                    // Overwrites filePath on the caller's own request object. Afterwards it points
                    // at the compressed copy, or still at the original if writing the copy failed.
                    imageUploadRequest2.filePath = ImageUploader.compressImage(imageUploadRequest2.filePath);
                }
                return imageUploadRequest2;
            }
        }).map(new Func1<ImageUploadRequest, ReqUploadParam>() {
            public static ChangeQuickRedirect changeRedirect;

            @Override
            public ReqUploadParam call(ImageUploadRequest imageUploadRequest2) {
                return toRequestParam(imageUploadRequest2);
            }

            public ReqUploadParam toRequestParam(ImageUploadRequest imageUploadRequest2) {
                PatchProxyResult proxy2 = PatchProxy.proxy(new Object[]{imageUploadRequest2}, this, changeRedirect, false, 1621, new Class[]{ImageUploadRequest.class}, ReqUploadParam.class);
                if (proxy2.isSupported) {
                    return (ReqUploadParam) proxy2.result;
                }
                // The method is fixed to POST here, so execute takes its PostRequest branch for
                // every item in this pipeline.
                ReqUploadParam reqUploadParam = new ReqUploadParam(str, new File(imageUploadRequest2.filePath));
                reqUploadParam.method = "POST";
                return reqUploadParam;
            }
        }).map(new Func1<ReqUploadParam, UploadResponse>() {
            public static ChangeQuickRedirect changeRedirect;

            @Override
            public UploadResponse call(ReqUploadParam reqUploadParam) {
                return execute(reqUploadParam);
            }

            public UploadResponse execute(ReqUploadParam reqUploadParam) {
                PatchProxyResult proxy2 = PatchProxy.proxy(new Object[]{reqUploadParam}, this, changeRedirect, false, 1626, new Class[]{ReqUploadParam.class}, UploadResponse.class);
                if (proxy2.isSupported) {
                    return (UploadResponse) proxy2.result;
                }
                HttpRequest request;
                // Only an exact "PUT" selects PutRequest; any other method value, including
                // "POST", yields a PostRequest.
                if (reqUploadParam.method.equals("PUT")) {
                    request = new PutRequest(reqUploadParam.requestUrl);
                } else {
                    request = new PostRequest(reqUploadParam.requestUrl);
                }
                request.setHeaders(ImageUploader.this.toHeaders(reqUploadParam.headerMap));
                request.setFile(reqUploadParam.file);
                // This UploadTask exists only within this call. Its state is set to 0 and then 2
                // before the request runs, then to 3 after a parsed success, or to 4 on each
                // failure path below.
                UploadTask uploadTask = new UploadTask();
                uploadTask.setFileName(reqUploadParam.taskTag);
                uploadTask.setState(0);
                uploadTask.setAsyncTask(request);
                uploadTask.setSpeed(0L);
                uploadTask.setState(2);
                Response response;
                try {
                    // Blocks the current computation thread until the response arrives. Any
                    // exception is turned into an unsuccessful response carrying the exception
                    // message, not an Rx onError.
                    response = uploadTask.getResponse().execute();
                } catch (Exception e2) {
                    e2.printStackTrace();
                    uploadTask.setSpeed(0L);
                    uploadTask.setState(4);
                    UploadResponse uploadResponse3 = new UploadResponse();
                    uploadResponse3.isSuccess = false;
                    uploadResponse3.errorMessage = e2.getMessage();
                    return uploadResponse3;
                }
                // Only a 2xx response is parsed. If parsing throws, the result is still isSuccess
                // false with an empty message. A non-2xx status falls through below, also with an
                // empty errorMessage, so the caller sees no status text.
                if (response.isSuccessful()) {
                    try {
                        UploadResponse parseResponse = ImageUploader.this.parseResponse(reqUploadParam, response);
                        uploadTask.setSpeed(0L);
                        uploadTask.setState(3);
                        return parseResponse;
                    } catch (Exception e) {
                        e.printStackTrace();
                        uploadTask.setSpeed(0L);
                        uploadTask.setState(4);
                        UploadResponse uploadResponse = new UploadResponse();
                        uploadResponse.isSuccess = false;
                        uploadResponse.errorMessage = "";
                        return uploadResponse;
                    }
                }
                uploadTask.setSpeed(0L);
                uploadTask.setState(4);
                UploadResponse uploadResponse2 = new UploadResponse();
                uploadResponse2.isSuccess = false;
                uploadResponse2.errorMessage = "";
                return uploadResponse2;
            }
        });
    }

    /**
     * Returns empty headers for a null map; otherwise it copies each key with its looked-up value.
     */
    private HttpHeaders toHeaders(Map<String, String> map) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{map}, this, changeRedirect, false, 1613, new Class[]{Map.class}, HttpHeaders.class);
        if (proxy.isSupported) {
            return (HttpHeaders) proxy.result;
        }
        HttpHeaders httpHeaders = new HttpHeaders();
        if (map != null) {
            for (String str : map.keySet()) {
                httpHeaders.put(str, map.get(str));
            }
        }
        return httpHeaders;
    }

    /**
     * Reads the whole body as a string, which consumes it. An empty body sets error code 0 without
     * parsing; any other body goes to UploadResponse.parser. Exceptions from reading or parsing
     * propagate to execute, which catches them. Because execute calls this only after
     * isSuccessful, the else branch is not reached from there.
     */
    private UploadResponse parseResponse(ReqUploadParam reqUploadParam, Response acVar) throws Exception {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{reqUploadParam, acVar}, this, changeRedirect, false, 1614, new Class[]{ReqUploadParam.class, Response.class}, UploadResponse.class);
        if (proxy.isSupported) {
            return (UploadResponse) proxy.result;
        }
        UploadResponse uploadResponse = new UploadResponse();
        uploadResponse.setUploadParam(reqUploadParam);
        if (acVar.isSuccessful()) {
            String body = acVar.body().string();
            if (TextUtils.isEmpty(body)) {
                uploadResponse.setErrorCode(0);
            } else {
                uploadResponse.parser(body);
            }
            uploadResponse.setSuccess(true);
        } else {
            uploadResponse.setSuccess(false);
            uploadResponse.setErrorMessage(acVar.message());
        }
        return uploadResponse;
    }

    public String extractUrl(UploadResponse uploadResponse) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{uploadResponse}, this, changeRedirect, false, 1615, new Class[]{UploadResponse.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Returns "" for a null response, an empty raw result, JSON that fails to parse, or JSON
        // without a url key. For example, a raw result of {"url":"a/b.png"} yields "a/b.png".
        if (uploadResponse == null || TextUtils.isEmpty(uploadResponse.getRawResult())) {
            return "";
        }
        JSONObject jSONObject = null;
        try {
            jSONObject = new JSONObject(uploadResponse.getRawResult());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (jSONObject == null || !jSONObject.has("url")) ? "" : jSONObject.optString("url");
    }

    private static String compressImage(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, null, changeRedirect, true, 1616, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Each call writes a new file in the image directory, named from the current time in
        // milliseconds; the source file is left untouched.
        String compressedPath = StoragePaths.imageDir() + String.valueOf(System.currentTimeMillis()) + "_chat.png";
        File file = new File(compressedPath);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inSampleSize 2 decodes at half the width and half the height, a quarter of the pixels.
        // For example, a 4000x3000 photo decodes to 2000x1500.
        options.inSampleSize = 2;
        Bitmap decodeFile = BitmapFactory.decodeFile(str, options);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Re-encodes in memory as JPEG at quality 90, then writes all the bytes in a single call.
        decodeFile.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream);
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(byteArrayOutputStream.toByteArray());
            fileOutputStream.flush();
            fileOutputStream.close();
            return compressedPath;
        } catch (Exception e) {
            e.printStackTrace();
            // If writing fails, the original path is returned, so the upload still goes ahead with
            // the uncompressed file.
            return str;
        }
    }
}
