/*
 * A BaseEntity response whose list holds TopicRecEntity items. Unlike its Parcelable neighbours,
 * it has no parceling code.
 */
package com.ralmevia.queen.topic.entity;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class TopicUserExampleResult extends BaseEntity implements ProguardKeep {

    public static ChangeQuickRedirect changeQuickRedirect;

    public List<TopicRecEntity> list;

}
