/*
 * Parcelable data holder for one album folder: its name, image count, thumbnail id and the path
 * that AlbumFolderAdapter loads as the cover. writeToParcel and the Parcel constructor must handle
 * the four fields in the same order, and equals and hashCode both use all four fields.
 */
package com.ralmevia.queen.pick_local_img.localImage;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Objects;

/**
 * 文件夹实体类
 */
public class AlbumFolder implements Parcelable, ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String name;
    public int count;
    public int thumbnailId;
    public String path;

    public AlbumFolder() {
    }

    /**
     * Reads in the same order writeToParcel writes (name, count, thumbnailId, path); changing only
     * one side mixes up the fields.
     */
    public AlbumFolder(Parcel in) {
        name = in.readString();
        count = in.readInt();
        thumbnailId = in.readInt();
        path = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A registered hot patch replaces this method when PatchProxy reports it supported.
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 1992, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        dest.writeString(name);
        dest.writeInt(count);
        dest.writeInt(thumbnailId);
        dest.writeString(path);
    }

    /**
     * Parcelable needs this static CREATOR to rebuild folders; newArray builds arrays for reading
     * several folders.
     */
    public static final Creator<AlbumFolder> CREATOR = new Creator<AlbumFolder>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public AlbumFolder createFromParcel(Parcel source) {
            PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 1932, new Class[]{Parcel.class}, AlbumFolder.class);
            if (patchResult.isSupported) {
                return (AlbumFolder) patchResult.result;
            }
            return new AlbumFolder(source);
        }

        @Override
        public AlbumFolder[] newArray(int size) {
            return new AlbumFolder[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 1993, new Class[]{Object.class}, Boolean.class);
        if (patchResult.isSupported) {
            return ((Boolean) patchResult.result).booleanValue();
        }
        if (this == o) return true;
        // Comparing getClass means an instance of a subclass never equals a plain AlbumFolder.
        if (o == null || getClass() != o.getClass()) return false;
        AlbumFolder that = (AlbumFolder) o;
        // Objects.equals lets a null name or path equal another null.
        return count == that.count &&
                thumbnailId == that.thumbnailId &&
                Objects.equals(name, that.name) &&
                Objects.equals(path, that.path);
    }

    @Override
    public int hashCode() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1994, new Class[0], Integer.class);
        if (patchResult.isSupported) {
            return ((Number) patchResult.result).intValue();
        }
        // Hashes the same four fields that equals compares, so equal folders always get equal hash
        // codes.
        return Objects.hash(name, count, thumbnailId, path);
    }
}
