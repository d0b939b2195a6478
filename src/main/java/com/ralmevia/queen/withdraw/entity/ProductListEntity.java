/*
 * Wraps a list of coin products, and each CoinProductEntity can be passed through an Android
 * Parcel. Only the first nine fields, product_id through selected, are written and read, in the
 * same order on both sides. The four voice-call strings are not parceled, so they come back null
 * after a round trip. selected defaults to false and travels as a single byte.
 */
package com.ralmevia.queen.withdraw.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class ProductListEntity implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<CoinProductEntity> product_list;
    public static class CoinProductEntity implements Parcelable, ProguardKeep{
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * product_id : 1
         * ios_product_id : com.fb.ios.金币测试
         * type : 1
         * from_num : 100
         * to_num : 90
         * desc : 100
         约0.72元
         */

        public long product_id;
        public String ios_product_id;
        public int type;
        public String from_num;
        public String to_num;
        public String image_url;
        public String desc;
        public String tax_to_num;
        public boolean selected = false;

        //for voice call
        public  String desc_window;
        public  String tag_window;
        public  String content_page;
        public  String voice_call_desc;

        public CoinProductEntity() {
        }


        /**
         * Reads fields in exactly the order writeToParcel writes them, so a new parceled field
         * must be added at the same position in both methods.
         */
        public CoinProductEntity(Parcel in) {
            product_id = in.readLong();
            ios_product_id = in.readString();
            type = in.readInt();
            from_num = in.readString();
            to_num = in.readString();
            image_url = in.readString();
            desc = in.readString();
            tax_to_num = in.readString();
            // Any non-zero byte reads as true, while writeToParcel only ever writes 1 or 0.
            selected = in.readByte() != 0;
        }


        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // When a patch handles this call, none of the fields are written.
            if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 4425,
                    new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
                return;
            }
            dest.writeLong(product_id);
            dest.writeString(ios_product_id);
            dest.writeInt(type);
            dest.writeString(from_num);
            dest.writeString(to_num);
            dest.writeString(image_url);
            dest.writeString(desc);
            dest.writeString(tax_to_num);
            dest.writeByte((byte) (selected ? 1 : 0));
        }

        /**
         * Returning 0 declares that the parcel holds no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Required by Parcelable; createFromParcel delegates to the Parcel constructor.
         */
        public static final Creator<CoinProductEntity> CREATOR = new Creator<CoinProductEntity>() {
            @Override
            public CoinProductEntity createFromParcel(Parcel in) {
                return new CoinProductEntity(in);
            }

            @Override
            public CoinProductEntity[] newArray(int size) {
                return new CoinProductEntity[size];
            }
        };
    }
}
