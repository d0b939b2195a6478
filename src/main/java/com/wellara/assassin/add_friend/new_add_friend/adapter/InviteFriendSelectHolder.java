/*
 * Builds a fixed row of four invite entry points that all share one click listener, with fonts and
 * fake-bold labels applied once in the constructor. The visibility set by the install checks is
 * then overwritten unconditionally: the chat and QQ entries end up INVISIBLE, still taking their
 * space, and the circle entry ends up GONE, whatever apps are installed. bindData does nothing.
 */
package com.wellara.assassin.add_friend.new_add_friend.adapter;

import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellara.assassin.R;
import com.wellara.assassin.mainpage.util.MainPageStateChecker;
import com.ralmevia.queen.util.TypefaceCache;
import com.quavatro.ingkee.base.ui.recycleview.helper.BaseRecycleViewHolder;

import java.util.Objects;

public class InviteFriendSelectHolder extends BaseRecycleViewHolder<Object> {

    public InviteFriendSelectHolder(View itemView, View.OnClickListener listener) {
        super(itemView);

        LinearLayout ll_invite_friend_anhao = itemView.findViewById(R.id.ll_invite_friend_anhao);
        LinearLayout ll_invite_friend_we_chat_circle = itemView.findViewById(R.id.ll_invite_friend_we_chat_circle);
        LinearLayout ll_invite_friend_we_chat = itemView.findViewById(R.id.ll_invite_friend_we_chat);
        LinearLayout ll_invite_friend_qq = itemView.findViewById(R.id.ll_invite_friend_qq);

        TextView tv_invite_friend_anhao = itemView.findViewById(R.id.tv_invite_friend_anhao);
        TextView tv_invite_friend_we_chat_circle = itemView.findViewById(R.id.tv_invite_friend_we_chat_circle);
        TextView tv_invite_friend_we_chat = itemView.findViewById(R.id.tv_invite_friend_we_chat);
        TextView tv_invite_friend_qq = itemView.findViewById(R.id.tv_invite_friend_qq);

        // One regular typeface object is loaded once and shared by all four labels; requireNonNull
        // throws NullPointerException if the holder has no context.
        Typeface typeface = TypefaceCache.getInstance().loadTypeface(Objects.requireNonNull(getContext()).getAssets(), "PingFang-SC-Regular.ttf");
        tv_invite_friend_anhao.setTypeface(typeface);
        tv_invite_friend_we_chat_circle.setTypeface(typeface);
        tv_invite_friend_we_chat.setTypeface(typeface);
        tv_invite_friend_qq.setTypeface(typeface);

        tv_invite_friend_anhao.getPaint().setFakeBoldText(true);
        tv_invite_friend_we_chat_circle.getPaint().setFakeBoldText(true);
        tv_invite_friend_we_chat.getPaint().setFakeBoldText(true);
        tv_invite_friend_qq.getPaint().setFakeBoldText(true);

        // All four entries share the same listener, so it must tell them apart by the clicked
        // view.
        ll_invite_friend_anhao.setOnClickListener(listener);

        ll_invite_friend_we_chat_circle.setOnClickListener(listener);

        ll_invite_friend_we_chat.setOnClickListener(listener);

        ll_invite_friend_qq.setOnClickListener(listener);

        if (!MainPageStateChecker.isWeChatInstalled(getContext())) {
            ll_invite_friend_we_chat.setVisibility(View.GONE);
            ll_invite_friend_we_chat_circle.setVisibility(View.GONE);
        }

        // The QQ entry is hidden only when neither QQ nor TIM is installed; either one being
        // present keeps it.
        if (!MainPageStateChecker.isQQInstalled(getContext()) && !MainPageStateChecker.isTimInstalled(getContext())) {
            ll_invite_friend_qq.setVisibility(View.GONE);
        }

        // These three calls run after the install checks and override them, so the final
        // visibility never depends on which apps are installed.
        ll_invite_friend_we_chat.setVisibility(View.INVISIBLE);
        ll_invite_friend_qq.setVisibility(View.INVISIBLE);
        ll_invite_friend_we_chat_circle.setVisibility(View.GONE);

    }

    @Override
    public void bindData(Object o, int position) {

    }

}
