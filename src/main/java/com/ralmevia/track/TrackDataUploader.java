/*
 * Uploads a batch of track records. It serializes the list to text, converts it to bytes with the
 * platform default charset, gzips them and posts the result as a raw byte body through the shared
 * HTTP request manager. The endpoint and parameters come from TrackUrlBuilder through the
 * annotation on TrackDataUploadParams. The response or error then decides which caller callback
 * runs.
 */
package com.ralmevia.track;

import android.support.annotation.NonNull;
import android.support.annotation.Size;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.AppContextHolder;
import com.quavatro.ingkee.network.builder.ParamBuilderAnnotations;
import com.quavatro.ingkee.network.http.HttpRequestManager;
import com.quavatro.ingkee.network.http.param.ParamByteEntity;
import com.quavatro.ingkee.network.http.response.EntityResponse;
import com.quavatro.inke.base.track.TrackData;
import com.quavatro.inke.base.track.TrackDataSerializer;
import com.quavatro.inke.base.track.TrackUploader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import rx.functions.Action1;

public class TrackDataUploader implements TrackUploader {

    /**
     * The constructor is package-private, so instances are created only inside com.ralmevia.track,
     * as Trackers does.
     */
    TrackDataUploader() {
    }

    @Override
    public void upload(@NonNull @Size(min = 1L) List<TrackData> datas, @NonNull Runnable onSuccess, @NonNull Runnable onFailure) {
        String text = TrackDataSerializer.serialize(datas);

        byte[] bytes = text.getBytes();
        bytes = gzipCompress(bytes);

        // If compression yields no bytes, the method returns without sending anything and without
        // running either onSuccess or onFailure.
        if (bytes == null || bytes.length == 0) {
            return;
        }

        TrackDataUploadParams params = new TrackDataUploadParams();
        params.bytes = bytes;
        // onSuccess fires only when a successful response arrives. A transport error prints the
        // stack trace and calls onFailure.
        HttpRequestManager.create(AppContextHolder.getAppContext()).postEntity(params, new EntityResponse(BaseEntity.class), null, (byte) 0).subscribe(new Action1<EntityResponse<BaseEntity>>() {
            @Override
            public void call(EntityResponse<BaseEntity> data) {
                if (data.isSuccess()) {
                    onSuccess.run();
                } else {
                    onFailure.run();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
                onFailure.run();
            }
        });
    }

    /**
     * Its body is the byte array set in upload. The builder class and the CLIENT_LOG_UPLOAD key
     * choose where it is posted.
     */
    @ParamBuilderAnnotations.ParamRequest(builder = TrackUrlBuilder.class, urlKey = "CLIENT_LOG_UPLOAD")
    private static class TrackDataUploadParams extends ParamByteEntity {
    }

    /**
     * Compresses the input with gzip in memory. close() runs in finally before the bytes are read,
     * which writes the gzip trailer. On an IOException the stack trace is printed and whatever
     * bytes were produced are still returned, possibly none.
     */
    private static byte[] gzipCompress(byte[] input) {
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        GZIPOutputStream stream = null;
        try {
            stream = new GZIPOutputStream(result);
            stream.write(input);
            stream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (stream != null) stream.close();
            } catch (IOException ignored) {
            }
        }
        return result.toByteArray();
    }
}
