/*
 * Holds one album image's path, id, folder, pixel size and selection state, and carries it between
 * components as a Parcelable. The Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them, so the two must be changed together. equals and hashCode cover all
 * nine fields, so two records with the same image_id and image_url still differ when their
 * selection fields differ. compareTo looks only at selectPosition, so sorting a list puts the
 * images in selection order.
 */
package com.ralmevia.queen.pick_local_img.localImage;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Objects;

public class AlbumImageInfo implements Parcelable, ProguardKeep,Comparable<AlbumImageInfo> {
    /**
     * Shared by this class's PatchProxy checks. When a check reports its result as supported, the
     * method returns that result, or just returns, and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public String image_url;//图片路径
    public int image_id;//图片id
    public int isSelected;//是否选中
    public int selectAble;
    public String folder_name;//文件夹名
    public int folder_id;//文件夹id
    public int image_height;//图片高
    public int image_width;//图片宽
    /**
     * This is the only sort key for compareTo. The image detail dialog shows it as the badge
     * number when the image starts out selected.
     */
    public int selectPosition;//选中的位置

    public AlbumImageInfo() {
    }

    /**
     * Reads the same types in the same order as writeToParcel. Reading out of order would put
     * values into the wrong fields, because a Parcel carries no field names.
     */
    public AlbumImageInfo(Parcel in) {
        image_url = in.readString();
        image_id = in.readInt();
        isSelected = in.readInt();
        selectAble = in.readInt();
        folder_name = in.readString();
        folder_id = in.readInt();
        image_height = in.readInt();
        image_width = in.readInt();
        selectPosition = in.readInt();
    }

    /**
     * Required by the Parcelable contract: the platform looks up this static field by name to
     * rebuild single instances and arrays.
     */
    public static final Creator<AlbumImageInfo> CREATOR = new Creator<AlbumImageInfo>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public AlbumImageInfo createFromParcel(Parcel in) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 1924, new Class[]{Parcel.class}, AlbumImageInfo.class);
            if (result.isSupported) {
                return (AlbumImageInfo) result.result;
            }
            return new AlbumImageInfo(in);
        }

        @Override
        public AlbumImageInfo[] newArray(int size) {
            return new AlbumImageInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Only strings and ints are written and no file descriptors, so no content flags are
        // reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 1988, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        dest.writeString(image_url);
        dest.writeInt(image_id);
        dest.writeInt(isSelected);
        dest.writeInt(selectAble);
        dest.writeString(folder_name);
        dest.writeInt(folder_id);
        dest.writeInt(image_height);
        dest.writeInt(image_width);
        dest.writeInt(selectPosition);
    }

    @Override
    public boolean equals(Object o) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 1989, new Class[]{Object.class}, Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (this == o) return true;
        // Uses an exact class match rather than instanceof, so an instance of a subclass never
        // equals an AlbumImageInfo.
        if (o == null || getClass() != o.getClass()) return false;
        AlbumImageInfo that = (AlbumImageInfo) o;
        return image_id == that.image_id &&
                isSelected == that.isSelected &&
                selectAble == that.selectAble &&
                folder_id == that.folder_id &&
                image_height == that.image_height &&
                image_width == that.image_width &&
                selectPosition == that.selectPosition &&
                Objects.equals(image_url, that.image_url) &&
                Objects.equals(folder_name, that.folder_name);
    }

    @Override
    public int hashCode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1990, new Class[0], Integer.class);
        if (result.isSupported) {
            return ((Number) result.result).intValue();
        }
        // Hashes the same nine fields that equals compares, so equal objects get equal hashes.
        // Objects.hash accepts null image_url or folder_name.
        return Objects.hash(image_url, image_id, isSelected, selectAble, folder_name, folder_id, image_height, image_width, selectPosition);
    }

    @Override
    public int compareTo(AlbumImageInfo o) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 1991, new Class[]{AlbumImageInfo.class}, Integer.class);
        if (result.isSupported) {
            return ((Number) result.result).intValue();
        }
        // Sorts ascending by selectPosition. For example, positions 3 and 1 give a positive
        // result, so the record at 1 sorts first. All other fields are ignored, so this can return
        // 0 for two objects that equals treats as different.
        return Integer.valueOf(this.selectPosition).compareTo(o.selectPosition);
    }
}
