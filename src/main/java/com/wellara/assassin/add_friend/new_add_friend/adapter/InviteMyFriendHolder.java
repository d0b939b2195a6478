/*
 * Binds one selectable friend row for inviting: avatar, display name, and a selected or unselected
 * look driven by friendModel.isSelect. Tapping the row flips isSelect in the model and posts a
 * FriendSelectEvent on the greenrobot bus with +1 when selecting and -1 when deselecting, so a
 * subscriber can keep a running count of selected friends. Because the flag lives in the model, a
 * later rebind shows the same choice.
 */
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
import com.ralmevia.queen.util.TypefaceCache;
import com.quavatro.ingkee.base.ui.recycleview.helper.BaseRecycleViewHolder;

import org.greenrobot.eventbus.EventBus;

public class InviteMyFriendHolder extends BaseRecycleViewHolder<FriendListModel.FriendTempModel> {

    private RelativeLayout container;
    private SimpleDraweeView avatar;
    private ImageView selectIcon;
    private TextView nickName;
    private ImageView unselectIcon;

    /**
     * Only finds the child views; fonts and click handling are applied in bindData.
     */
    public InviteMyFriendHolder(View itemView) {
        super(itemView);
        container = (RelativeLayout) itemView.findViewById(R.id.rl_invite_my_friend);
        avatar = (SimpleDraweeView) itemView.findViewById(R.id.sdv_invite_friend_head);
        selectIcon = (ImageView) itemView.findViewById(R.id.iv_invite_friend_select);
        nickName = (TextView) itemView.findViewById(R.id.tv_invite_friend_nick_name);
        unselectIcon = (ImageView) itemView.findViewById(R.id.iv_invite_friend_un_select);
    }

    @Override
    public void bindData(FriendListModel.FriendTempModel friendModel, int position) {
        // A null model returns at once, so the row keeps the previous binding's content.
        if(friendModel == null){
            return;
        }

        // An empty portrait skips loading, so the avatar keeps whatever image the recycled view
        // last held.
        if(friendModel.user_info != null && !TextUtils.isEmpty(friendModel.user_info.portrait)) {
            ImageLoader.loadImage(friendModel.user_info.portrait, avatar, R.mipmap.default_avatar);
        }

        // The typeface is fetched from TypefaceCache on every bind, not once per holder.
        Typeface typeface = TypefaceCache.getInstance().loadTypeface(getContext().getAssets(), "fangzheng_cuyuan.ttf");
        nickName.setTypeface(typeface);
        if(friendModel.user_info != null && !TextUtils.isEmpty(friendModel.user_info.nick)) {
            nickName.setText(friendModel.user_info.nick);
        }

        // A non-empty remark name replaces the nick set just above, so it takes precedence; with
        // neither present the previous text stays.
        if(!TextUtils.isEmpty(friendModel.remark_name)) {
            nickName.setText(friendModel.remark_name);
        }

        // Both icons and the text colour are set here from the model, so a recycled row always
        // matches isSelect after binding.
        if (!friendModel.isSelect) {
            unselectIcon.setVisibility(View.VISIBLE);
            selectIcon.setVisibility(View.GONE);
            nickName.setTextColor(Color.parseColor("#FF333333"));
        } else {
            unselectIcon.setVisibility(View.GONE);
            selectIcon.setVisibility(View.VISIBLE);
            nickName.setTextColor(Color.parseColor("#FF10ADFF"));
        }

        // The click changes only selectIcon and the text colour; unselectIcon keeps its visibility
        // until the next bindData.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!friendModel.isSelect) {
                    selectIcon.setVisibility(View.VISIBLE);
                    nickName.setTextColor(Color.parseColor("#FF10ADFF"));
                    friendModel.isSelect = true;
                    // Each tap posts one event, so selecting and then deselecting the same friend
                    // posts +1 and then -1, which sum to zero.
                    EventBus.getDefault().post(new FriendSelectEvent(1));
                } else {
                    selectIcon.setVisibility(View.GONE);
                    nickName.setTextColor(Color.parseColor("#FF333333"));
                    friendModel.isSelect = false;
                    EventBus.getDefault().post(new FriendSelectEvent(-1));
                }
            }
        });

    }

}
