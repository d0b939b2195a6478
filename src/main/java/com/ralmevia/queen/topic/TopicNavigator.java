/*
 * Starts the topic feature's screens by packing their arguments into Intent extras. Topic creation
 * comes in two forms that put the same extras: one starts from any Context in a new task, and one
 * starts from an Activity for a result with request code 2002. The detail screen uses fixed
 * request code 101, while the like-success and mood-guide screens take a request code from the
 * caller. checkVisitCountAndSing first asks the server how many sing replies remain and opens the
 * reply screen only when that count is positive; otherwise it shows a toast.
 */
package com.ralmevia.queen.topic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.common.util.toast.ToastUtils;
import com.ralmevia.queen.audio.MediaManager;
import com.ralmevia.queen.topic.activity.ActivitiesDetailActivity;
import com.ralmevia.queen.topic.activity.MyTopicDetailActivity;
import com.ralmevia.queen.topic.activity.TopicCreateActivity;
import com.ralmevia.queen.topic.activity.TopicLikeSuccessActivity;
import com.wellara.assassin.topic.activity.TopicMoodGuideActivity;
import com.ralmevia.queen.topic.activity.TopicSingReplyActivity;
import com.ralmevia.queen.topic.entity.TopicCreateParam;
import com.ralmevia.queen.topic.entity.TopicRecEntity;
import com.ralmevia.queen.topic.entity.TopicVisitCountEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TopicNavigator {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void startTopicCreate(Context context,@NonNull TopicCreateParam param){
        if (PatchProxy.proxy(new Object[]{context, param}, null, changeQuickRedirect, true, 3018, new Class[]{Context.class, TopicCreateParam.class}, Void.class).isSupported) {
            return;
        }


        // These extra names must match what TopicCreateActivity reads, and
        // startTopicCreateForResult puts the same set, so a change here must be mirrored there.
        Intent intent = new Intent(context, TopicCreateActivity.class);
        intent.putExtra("topic_tag",param.tag);
        intent.putExtra("topic_activity_id",param.activity_id);
        intent.putExtra("topic_content_type",param.content_type);
        intent.putExtra("topic_register",param.isRegister);
        intent.putExtra("PAGE_FROM",param.from);
        intent.putExtra("SHOW_TYPR",param.showType);
        intent.putExtra("", param.lrc_id);
        intent.putExtra("", param.lrc);
        intent.putExtra("re_analyse", param.re_analyse);
        // FLAG_ACTIVITY_NEW_TASK lets the start succeed when context is not an Activity. The
        // result-based variant below leaves the flag out, because startActivityForResult needs the
        // caller's task to deliver the result.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startTopicCreateForResult(Activity activity, @NonNull TopicCreateParam param){
        if (PatchProxy.proxy(new Object[]{activity, param}, null, changeQuickRedirect, true, 3019, new Class[]{Activity.class, TopicCreateParam.class}, Void.class).isSupported) {
            return;
        }


        Intent intent = new Intent(activity, TopicCreateActivity.class);
        intent.putExtra("topic_tag",param.tag);
        intent.putExtra("topic_activity_id",param.activity_id);
        intent.putExtra("topic_content_type",param.content_type);
        intent.putExtra("topic_register",param.isRegister);
        intent.putExtra("PAGE_FROM",param.from);
        intent.putExtra("SHOW_TYPR",param.showType);
        intent.putExtra("", param.lrc_id);
        intent.putExtra("", param.lrc);
        intent.putExtra("re_analyse", param.re_analyse);
        // Request code 2002 is the value the caller's onActivityResult must check for this screen.
        activity.startActivityForResult(intent,2002);
    }

    /**
     * 跳转活动详情
     * @param context 上下文
     */
    public static void startActivitiesDetail(Context context, long activity_id,int from){

        if (PatchProxy.proxy(new Object[]{context, new Long(activity_id), new Integer(from)}, null, changeQuickRedirect, true, 3020, new Class[]{Context.class, Long.class, Integer.class}, Void.class).isSupported) {
            return;
        }


        Intent intent = new Intent(context, ActivitiesDetailActivity.class);
        // activity_id is put as a long, so the receiving screen must read it with getLongExtra.
        intent.putExtra("activity_id",activity_id);
        intent.putExtra("activity_from",from);
        context.startActivity(intent);
    }

    public static void startMyTopicDetail(Activity context, long topicId){

        if (PatchProxy.proxy(new Object[]{context, new Long(topicId)}, null, changeQuickRedirect, true, 3021, new Class[]{Activity.class, Long.class}, Void.class).isSupported) {
            return;
        }


        Intent intent = new Intent(context, MyTopicDetailActivity.class);
        intent.putExtra("topic_id", topicId);
        // Request code 101 identifies this detail screen's result in the calling Activity.
        context.startActivityForResult(intent,101);
    }

    /**
     * 跳转点赞成功界面
     * @param recEntity 推荐实体
     */
    public static void startTopicLikeSuccess(FragmentActivity context, TopicRecEntity recEntity, int requestCode){

        if (PatchProxy.proxy(new Object[]{context, recEntity, new Integer(requestCode)}, null, changeQuickRedirect, true, 3022, new Class[]{FragmentActivity.class, TopicRecEntity.class, Integer.class}, Void.class).isSupported) {
            return;
        }


        Intent intent = new Intent(context,TopicLikeSuccessActivity.class);
        // The entity travels as an Intent extra, so TopicRecEntity must be Serializable or
        // Parcelable.
        intent.putExtra(TopicExtraKeys.recEntityKey,recEntity);
        // Captures MediaManager's playback position at the moment of the call.
        intent.putExtra(TopicExtraKeys.songPositionKey,MediaManager.getCurrentPosition());
        context.startActivityForResult(intent,requestCode);
    }

    /**
     * 检查可跟唱次数并前往跟唱
     * @param context 上下文
     * @param recEntity 贴数据
     */
    public static void checkVisitCountAndSing(Context context, TopicRecEntity recEntity, int from, int fromActivity){

        if (PatchProxy.proxy(new Object[]{context, recEntity, new Integer(from), new Integer(fromActivity)}, null, changeQuickRedirect, true, 3023, new Class[]{Context.class, TopicRecEntity.class, Integer.class, Integer.class}, Void.class).isSupported) {
            return;
        }


        // No scheduler is applied here, so handleVisitCountResponse runs on whatever thread
        // getVisitCount emits on. Starting an activity and showing a toast both depend on that
        // thread.
        TopicNetMannager.getVisitCount()
                .doOnNext(rqd -> handleVisitCountResponse(context, recEntity, from, fromActivity, rqd))
                .subscribe();
    }

    private static void handleVisitCountResponse(Context context, TopicRecEntity recEntity, int from, int fromActivity, RspQueenDefault rqd) {

        if (PatchProxy.proxy(new Object[]{context, recEntity, new Integer(from), new Integer(fromActivity), rqd}, null, changeQuickRedirect, true, 3025, new Class[]{Context.class, TopicRecEntity.class, Integer.class, Integer.class, RspQueenDefault.class}, Void.class).isSupported) {
            return;
        }


        // There are three cases. A successful response with a count above zero opens the reply
        // screen, for example a count of 3. A successful response with a count of 0 or less shows
        // the membership toast. A failed response, or one without a result entity or data, shows
        // the server's errorMessage.
        if (rqd.isSuccess && rqd.getResultEntity() != null && ((TopicVisitCountEntity)rqd.getResultEntity()).data != null) {
            if (((TopicVisitCountEntity)rqd.getResultEntity()).data.count > 0) {
                Intent intent = new Intent(context, TopicSingReplyActivity.class);
                intent.putExtra(TopicExtraKeys.recEntityKey, recEntity);
                intent.putExtra(TopicExtraKeys.fromKey, from);
                intent.putExtra(TopicExtraKeys.isActivityPageKey, fromActivity);
                // FLAG_ACTIVITY_NEW_TASK is not set here, so context needs to be an Activity for
                // this start to work.
                context.startActivity(intent);
            } else {
                ToastUtils.showToastNormal("今日无法接唱更多声音啦，若继续请开通会员");
            }
        } else {
            ToastUtils.showToastNormal(rqd.errorMessage);
        }
    }

    /**
     * 跳转选择心情
     */
    public static void startTopicMoodGuide(FragmentActivity context,int requestCode){
        if (PatchProxy.proxy(new Object[]{context, new Integer(requestCode)}, null, changeQuickRedirect, true, 3024, new Class[]{FragmentActivity.class, Integer.class}, Void.class).isSupported) {
            return;
        }


        // Returns quietly for a null context, which the Intent constructor below would otherwise
        // reject with an exception.
        if(null == context){
            return;
        }
        Intent intent = new Intent(context, TopicMoodGuideActivity.class);
        context.startActivityForResult(intent,requestCode);
    }
}
