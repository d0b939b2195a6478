/*
 * Response holding the list of ShareBanner entries, adding only that list to the fields of
 * BaseEntity.
 */
package com.ralmevia.queen.share.entity;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

/**
 * Description banner 返回数据的结果
 */

public class ShareBannerResult extends BaseEntity implements ProguardKeep {

    public static ChangeQuickRedirect changeQuickRedirect;

    public List<ShareBanner> banners;
}
