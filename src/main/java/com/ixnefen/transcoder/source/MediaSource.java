/*
 * Base class for a media source that records its mode, type, track id, id and source format, and
 * keeps a list of attached encoders guarded by locking on the list itself. Subclasses supply
 * start, stop and destroy, and sink attachment is an empty hook here. toString renders the mode
 * and type through LogUtil's name tables.
 */
package com.ixnefen.transcoder.source;

import android.support.annotation.CallSuper;

import com.ixnefen.transcoder.TranscoderConfigV2;
import com.ixnefen.transcoder.encoder.MediaEncoder;
import com.ixnefen.transcoder.sink.FrameSink;
import com.ixnefen.transcoder.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class MediaSource {

    protected final int mType;
    protected final int mMode;
    protected final int mTrackId;
    /**
     * Not final, unlike the other identifiers, so VideoSource.assignOfficialId can replace it
     * after construction.
     */
    protected int mId;
    protected final TranscoderConfigV2.SourceFormat mSourceFormat;

    public MediaSource(int mode, int type, int trackId, int id, TranscoderConfigV2.SourceFormat sourceFormat) {
        mType = type;
        mMode = mode;
        mTrackId = trackId;
        mId = id;
        mSourceFormat = sourceFormat;
    }

    public interface SinkListener {
        void onFrame(byte[] data, int size, long pts, long wholePts, boolean isIdr);

        void onSizeChanged(int width, int height, int rotate);
    }

    public int getType() {
        return mType;
    }

    public int getMode() {
        return mMode;
    }

    // guarded by synchronizing on itself
    protected final List<MediaEncoder> mEncoders = new ArrayList<>();

    public int getId() {
        return mId;
    }

    /**
     * Subclasses overriding this must call super so the encoder still lands in the shared,
     * lock-guarded list.
     */
    @CallSuper
    public void addEncoder(MediaEncoder encoder) {
        synchronized (mEncoders) {
            mEncoders.add(encoder);
        }
    }

    /**
     * Removes the first matching encoder under the list lock; the returned value is false in every
     * case.
     */
    public boolean removeEncoder(MediaEncoder encoder) {
        synchronized (mEncoders) {
            mEncoders.remove(encoder);
            return false;
        }
    }

    public int getTrackId() {
        return mTrackId;
    }

    public TranscoderConfigV2.SourceFormat getSourceFormat() {
        return mSourceFormat;
    }

    public abstract int start();

    public abstract void stop();

    public abstract void destroy();

    public void addSink(FrameSink frameSink) {

    }

    public void removeSink(FrameSink frameSink) {

    }

    @Override
    public String toString() {
        return "MediaSource{" +
                "mMode=" + LogUtil.tcsMode(mMode) +
                ", mType=" + LogUtil.mediaType(mType) +
                ", mId=" + mId +
                '}';
    }
}
