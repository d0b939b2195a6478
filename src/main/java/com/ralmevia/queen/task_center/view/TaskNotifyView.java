/*
 * A FrameLayout that inflates task_center_push_view and fills it from an AppInnerEntity. The
 * constructors lead to initView, which caches five child views. setData then writes to those
 * views: it loads the user's portrait, shows the notify icon only for face-verified users, sets
 * the title and content, and picks the task icon by coin_kind.
 */
package com.ralmevia.queen.task_center.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralmevia.common.user.entity.UserInfoEntity;
import com.ralmevia.queen.R;
import com.ralmevia.queen.match_pair.entity.AppInnerEntity;
import com.ralmevia.queen.util.ImageLoadUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TaskNotifyView extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private SimpleDraweeView avatar;
    private TextView contentText;
    private TextView titleText;
    private ImageView notifyIcon;
    private ImageView taskIcon;

    public TaskNotifyView(Context context) {
        this(context, null);
    }

    public TaskNotifyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaskNotifyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 329, new Class[0], Void.class).isSupported) {
            return;
        }
        // inflate with attachToRoot true returns this view, so each lookup below searches this
        // view's own children.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.task_center_push_view, this, true);
        contentText = (TextView) rootView.findViewById(R.id.notify_content);
        avatar = (SimpleDraweeView) rootView.findViewById(R.id.notify_avatar);
        titleText = (TextView) rootView.findViewById(R.id.app_inner_title);
        notifyIcon = (ImageView) rootView.findViewById(R.id.app_inner_notify_icon);
        taskIcon = (ImageView) rootView.findViewById(R.id.task_icon);

    }

    public void setData(AppInnerEntity entity) {
        if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 330, new Class[]{AppInnerEntity.class}, Void.class).isSupported) {
            return;
        }
        // entity must be non-null because its field is read at once. With no mUserInfo the method
        // returns before touching any view, so earlier text and icons stay in place.
        UserInfoEntity userInfoEntity = entity.mUserInfo;
        if (userInfoEntity == null){
            return;
        }
        ImageLoadUtils.loadSmallPic(userInfoEntity.portrait, avatar, R.drawable.default_head);
        // Only face_verified == 1 shows the icon; any other value, such as 0, sets it to GONE so
        // it takes no space.
        if (userInfoEntity.face_verified == 1) {
            notifyIcon.setVisibility(VISIBLE);
        } else {
            notifyIcon.setVisibility(GONE);
        }
        contentText.setText(entity.content);
        titleText.setText(entity.title);
        // coin_kind 2 selects the point icon; every other value, such as 0 or 1, gets the gold
        // icon.
        if (entity.coin_kind == 2){
            taskIcon.setImageResource(R.drawable.task_notify_point_icon);
        } else {
            taskIcon.setImageResource(R.drawable.task_notify_gold_icon);
        }
    }

}
