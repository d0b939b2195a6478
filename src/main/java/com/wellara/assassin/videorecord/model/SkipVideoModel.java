package com.wellara.assassin.videorecord.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Where on screen the cover of the video just opened was, so the video can grow out of it.
 */
public class SkipVideoModel implements Parcelable {
    /**
     * Position and size of the cover on screen, read back by the screen that opens the video.
     */
    public int x;
    public int y;
    public int width;
    public int height;

    public SkipVideoModel(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * Reads x, y, width, height in the same order writeToParcel writes them. The two must change
     * together.
     */
    protected SkipVideoModel(Parcel in) {
        x = in.readInt();
        y = in.readInt();
        width = in.readInt();
        height = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(x);
        dest.writeInt(y);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by Parcelable to rebuild the model on the receiving side.
     */
    public static final Creator<SkipVideoModel> CREATOR = new Creator<SkipVideoModel>() {
        @Override
        public SkipVideoModel createFromParcel(Parcel in) {
            return new SkipVideoModel(in);
        }

        @Override
        public SkipVideoModel[] newArray(int size) {
            return new SkipVideoModel[size];
        }
    };
}
