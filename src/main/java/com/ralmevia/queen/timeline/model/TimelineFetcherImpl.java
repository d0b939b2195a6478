/*
 * Implements the timeline contract's dynamic-posting model by passing the TimelineContent straight
 * to the TimelineNetManager singleton. The Observable it returns is handed back unchanged, with no
 * threading, caching or error handling added here. The caller subscribes to it and receives the
 * RspQueenData that wraps a BaseEntity.
 */
package com.ralmevia.queen.timeline.model;

import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.common.network.rsp.RspQueenData;
import com.ralmevia.queen.timeline.TimelineContract;
import com.ralmevia.queen.timeline.TimelineNetManager;
import com.ralmevia.queen.timeline.entity.TimelineContent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.jetbrains.annotations.NotNull;

import rx.Observable;

public class TimelineFetcherImpl implements TimelineContract.TimeLineDynamicModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    @NotNull
    @Override
    public Observable<RspQueenData<BaseEntity>> addDynamic(TimelineContent content) {
        // If PatchProxy reports a patch for this method, its Observable is returned instead of the
        // network manager's.
        if (PatchProxy.isSupport(new Object[]{content}, this, changeQuickRedirect, false, 4567, new Class[]{TimelineContent.class}, Observable.class)) {
            return (Observable<RspQueenData<BaseEntity>>) PatchProxy.accessDispatch(new Object[]{content}, this, changeQuickRedirect, false, 4567, new Class[]{TimelineContent.class}, Observable.class);
        }

        return TimelineNetManager.INSTANCE.addDynamic(content);
    }

}
