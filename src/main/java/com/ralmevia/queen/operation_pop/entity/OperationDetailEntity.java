/*
 * Describes one operation popup entry: its layout values, the image, icon and link strings, the
 * text and an optional list of gifts. The close button shows by default, since show_close_btn
 * starts at 1, and isPush and window_type start at false and 0 until set. Equality and hashing
 * both depend only on id. Two entries with the same id are therefore duplicates in sets and maps,
 * even if every other field differs.
 */
package com.ralmevia.queen.operation_pop.entity;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Objects;

public class OperationDetailEntity extends BaseEntity implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public float height_width_ratio;
    public int show_close_btn = 1;
    public String icon_url;
    public int popup_type;
    public float margin;
    public long id;
    public String image_url;
    public String link_url;

    public boolean isPush = false;

    public int window_type = 0;
    public String title;           //弹窗标题
    public String content;         //弹窗内容
    public ArrayList<GiveGoldEntity> gifts;


    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (!(object instanceof OperationDetailEntity)) return false;
        OperationDetailEntity detail = (OperationDetailEntity) object;
        return this.id == detail.id;
    }

    @Override
    public int hashCode() {
        // When PatchProxy reports isSupported, the redirected result is returned and the id-based
        // hash below is skipped.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1779, new Class[0],
                Integer.class);
        if (result.isSupported) {
            return ((Number) result.result).intValue();
        }
        // Hashing only id keeps hashCode consistent with equals; entries with equal ids land in
        // the same bucket.
        return Objects.hash(this.id);
    }
}
