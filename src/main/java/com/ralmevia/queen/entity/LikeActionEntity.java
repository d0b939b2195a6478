/*
 * Plain holder of five int fields that describe the outcome of a like action, with no behaviour;
 * the field comments give the meaning of the codes.
 */
package com.ralmevia.queen.entity;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class LikeActionEntity extends BaseEntity implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int like_each_other;
    public int count_type;

    //1别人喜欢跳绑定手机，我喜欢跳应用分享
    //2别人喜欢跳实名，我喜欢跳更新内容
    public int guide_type;
    //是否绑定
    public int veri_type;
    //是否显示分享
    public int share_type;
}
