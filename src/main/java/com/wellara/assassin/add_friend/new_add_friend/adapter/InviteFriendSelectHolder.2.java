package com.wellara.assassin.add_friend.new_add_friend.adapter;

import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellara.assassin.R;
import com.wellara.assassin.mainpage.util.MainPageStateChecker;
import com.wellara.assassin.util.FontManager;
import com.quavatro.ingkee.base.ui.recycleview.helper.BaseRecycleViewHolder;

import java.util.Objects;

/**
 * Holder for the invite row of share targets; it binds no data, so all setup happens once in the
 * constructor.
 */
public class InviteFriendSelectHolder extends BaseRecycleViewHolder<Object> {


    public InviteFriendSelectHolder(View v, View.OnClickListener listener) {
        super(v);

        LinearLayout anhaoLinearLayout = v.findViewById(R.id.ll_invite_friend_anhao);
        LinearLayout wechatCircleLinearLayout = v.findViewById(R.id.ll_invite_friend_we_chat_circle);
        LinearLayout wechatLinearLayout = v.findViewById(R.id.ll_invite_friend_we_chat);
        LinearLayout qqLinearLayout = v.findViewById(R.id.ll_invite_friend_qq);

        TextView anhaoTextView = v.findViewById(R.id.tv_invite_friend_anhao);
        TextView wechatCircleTextView = v.findViewById(R.id.tv_invite_friend_we_chat_circle);
        TextView wechatTextView = v.findViewById(R.id.tv_invite_friend_we_chat);
        TextView qqTextView = v.findViewById(R.id.tv_invite_friend_qq);

        //typeface
        Typeface typeface = FontManager.getInstance().getTypeface(Objects.requireNonNull(getContext()).getAssets(), "PingFang-SC-Regular.ttf");
        anhaoTextView.setTypeface(typeface);
        wechatCircleTextView.setTypeface(typeface);
        wechatTextView.setTypeface(typeface);
        qqTextView.setTypeface(typeface);

        // Fake bold is applied on the paint so the single regular font file can still render bold.
        anhaoTextView.getPaint().setFakeBoldText(true);//加 粗
        wechatCircleTextView.getPaint().setFakeBoldText(true);//加 粗
        wechatTextView.getPaint().setFakeBoldText(true);//加 粗
        qqTextView.getPaint().setFakeBoldText(true);//加 粗

        //click
        anhaoLinearLayout.setOnClickListener(listener);
        wechatCircleLinearLayout.setOnClickListener(listener);
        wechatLinearLayout.setOnClickListener(listener);
        qqLinearLayout.setOnClickListener(listener);

        //wechat shown
        if(!MainPageStateChecker.isWeChatAvailable(getContext())){
            wechatLinearLayout.setVisibility(View.GONE);
            wechatCircleLinearLayout.setVisibility(View.GONE);
        }
        //qq 的显示
        if(!MainPageStateChecker.isQqAvailable(getContext()) && !MainPageStateChecker.isQqAlternativeAvailable(getContext())){
            qqLinearLayout.setVisibility(View.GONE);
        }

        //wechat show
        wechatLinearLayout.setVisibility(View.INVISIBLE);
        qqLinearLayout.setVisibility(View.INVISIBLE);
        wechatCircleLinearLayout.setVisibility(View.GONE);

    }

    @Override
    public void bindData(Object model, int position) {
    }

}
