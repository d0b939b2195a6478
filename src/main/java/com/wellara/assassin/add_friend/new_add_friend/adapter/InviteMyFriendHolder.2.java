package com.wellara.assassin.add_friend.new_add_friend.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralmevia.common.util.ImageLoader;
import com.wellara.assassin.R;
import com.wellara.assassin.add_friend.new_add_friend.event.FriendSelectEvent;
import com.wellara.assassin.im.model.FriendListModel;
import com.wellara.assassin.util.FontManager;
import com.quavatro.ingkee.base.ui.recycleview.helper.BaseRecycleViewHolder;

import org.greenrobot.eventbus.EventBus;

/**
 * Row for one friend in the invite list; selection state lives on the model so it survives view
 * recycling.
 */
public class InviteMyFriendHolder extends BaseRecycleViewHolder<FriendListModel.FriendTempModel> {

    private SimpleDraweeView avatar;
    private TextView nickName;
    private ImageView selectIcon;
    private ImageView unselectIcon;
    private RelativeLayout container;

    public InviteMyFriendHolder(View v) {
        super(v);

        container = v.findViewById(R.id.rl_invite_my_friend);
        avatar = v.findViewById(R.id.sdv_invite_friend_head);
        selectIcon = v.findViewById(R.id.iv_invite_friend_select);
        nickName = v.findViewById(R.id.tv_invite_friend_nick_name);
        unselectIcon = v.findViewById(R.id.iv_invite_friend_un_select);
    }

    @Override
    public void bindData(final FriendListModel.FriendTempModel model, int position) {
        if (model != null) {

            // Avatar loads only when a portrait URL exists; otherwise a recycled view keeps the
            // previous image.
            if (model.user_info != null) {
                if (!TextUtils.isEmpty(model.user_info.portrait)) {
                    ImageLoader.loadImage(model.user_info.portrait, avatar, R.mipmap.default_avatar);
                }
            }

            //nickName
            Typeface typeface = FontManager.getInstance().getTypeface(getContext().getAssets(), "fangzheng_cuyuan.ttf");
            nickName.setTypeface(typeface);

            if (model.user_info != null) {
                if (!TextUtils.isEmpty(model.user_info.nick)) {
                    nickName.setText(model.user_info.nick);
                }
            }
            // A remark name, when present, replaces the nickname set just above.
            if (!TextUtils.isEmpty(model.remark_name)) {
                nickName.setText(model.remark_name);
            }

            {//初始的选择状态
                // Icons and color are reset from the model on each bind so recycled rows do not
                // show another friend's state.
                if (!model.isSelect) {
                    unselectIcon.setVisibility(View.VISIBLE);
                    selectIcon.setVisibility(View.GONE);
                    nickName.setTextColor(Color.parseColor("#FF333333"));
                }else{
                    unselectIcon.setVisibility(View.GONE);
                    selectIcon.setVisibility(View.VISIBLE);
                    nickName.setTextColor(Color.parseColor("#FF10ADFF"));
                }
            }

            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击按钮选择
                    if (!model.isSelect) {
                        selectIcon.setVisibility(View.VISIBLE);
                        nickName.setTextColor(Color.parseColor("#FF10ADFF"));

                        model.isSelect = true;
                        // +1 and -1 let listeners keep a running count of selected friends; every
                        // toggle must post exactly one event.
                        EventBus.getDefault().post(new FriendSelectEvent(1));
                    }else{
                        selectIcon.setVisibility(View.GONE);
                        nickName.setTextColor(Color.parseColor("#FF333333"));

                        model.isSelect = false;
                        EventBus.getDefault().post(new FriendSelectEvent(-1));
                    }

                }
            });
        }
    }
}
