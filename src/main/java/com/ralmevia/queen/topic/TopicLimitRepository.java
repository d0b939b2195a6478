/*
 * Fetches the user's topic posting limits as an Observable and keeps the most recently mapped
 * result in a lazily created singleton. A response that is unsuccessful or has no result entity is
 * mapped to a default TopicLimitEntity instead, and every response overwrites the cached value.
 * Errors raised by the request itself skip the map step and reach subscribers as onError.
 */
package com.ralmevia.queen.topic;

import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.queen.topic.entity.TopicLimitEntity;
import com.ralmevia.queen.topic.entity.TopicLimitRspEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import rx.Observable;
import rx.functions.Func1;

public class TopicLimitRepository {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile TopicLimitRepository instance;

    //缓存的话题发表限制信息
    private TopicLimitEntity topicLimit;

    public static TopicLimitRepository getInstance(){

        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3014, new Class[0], TopicLimitRepository.class);
        if (result.isSupported) {
            return (TopicLimitRepository) result.result;
        }


        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each building an instance.
        if(instance == null){
            synchronized (TopicLimitRepository.class){
                if(instance == null){
                    instance = new TopicLimitRepository();
                }
            }
        }

        return instance;
    }

    public Observable<TopicLimitEntity> fetchTopicLimit() {

        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3015, new Class[0], Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }


        return TopicNetMannager.getTopicLimit()
                .map(new Func1<RspQueenDefault<TopicLimitRspEntity>, TopicLimitEntity>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public TopicLimitEntity call(RspQueenDefault<TopicLimitRspEntity> rqd) {

                        PatchProxyResult result = PatchProxy.proxy(new Object[]{rqd}, this, changeQuickRedirect, false, 2372, new Class[]{RspQueenDefault.class}, TopicLimitEntity.class);
                        if (result.isSupported) {
                            return (TopicLimitEntity) result.result;
                        }


                        if(rqd.isSuccess() && rqd.getResultEntity() != null){
                            // If a successful response carries no data, null is cached here and
                            // emitted to subscribers.
                            topicLimit = rqd.getResultEntity().data;
                        } else {
                            topicLimit = new TopicLimitEntity();
                        }

                        return topicLimit;
                    }
                });
    }
}
