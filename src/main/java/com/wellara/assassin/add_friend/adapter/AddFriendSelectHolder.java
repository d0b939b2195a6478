/*
 * Builds the static entry row with four options (phone, boom, WeChat, QQ): each row forwards taps
 * to the one listener it is given, which the adapter supplies from its creator, and the receiver
 * tells the rows apart by view id. Labels get a cached typeface and fake bold. The WeChat row is
 * hidden when WeChat is not installed, and the QQ row only when neither QQ nor TIM is installed.
 * These install checks run once, when the holder is created, not on each bind.
 */
package com.wellara.assassin.add_friend.adapter;

import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellara.assassin.R;
import com.wellara.assassin.mainpage.util.MainPageStateChecker;
import com.ralmevia.queen.util.TypefaceCache;
import com.quavatro.ingkee.base.ui.recycleview.helper.BaseRecycleViewHolder;

import java.util.Objects;

public class AddFriendSelectHolder extends BaseRecycleViewHolder<Object> {

    AddFriendSelectHolder(View itemView, View.OnClickListener listener) {
        super(itemView);
        LinearLayout phone = (LinearLayout) itemView.findViewById(R.id.ll_add_phone);
        LinearLayout boom = (LinearLayout) itemView.findViewById(R.id.ll_add_boom);
        LinearLayout weChat = (LinearLayout) itemView.findViewById(R.id.ll_add_we_chat);
        LinearLayout qq = (LinearLayout) itemView.findViewById(R.id.ll_add_from_qq);
        TextView boomTxt = (TextView) itemView.findViewById(R.id.tv_boom);
        TextView phoneTxt = (TextView) itemView.findViewById(R.id.tv_phone);
        TextView weChatTxt = (TextView) itemView.findViewById(R.id.tv_we_chat);
        TextView qqTxt = (TextView) itemView.findViewById(R.id.tv_from_qq);

        Typeface typeface = TypefaceCache.getInstance().loadTypeface(Objects.requireNonNull(getContext()).getAssets(), "PingFang-SC-Regular.ttf");
        boomTxt.setTypeface(typeface);
        phoneTxt.setTypeface(typeface);
        weChatTxt.setTypeface(typeface);
        qqTxt.setTypeface(typeface);
        boomTxt.getPaint().setFakeBoldText(true);
        phoneTxt.getPaint().setFakeBoldText(true);
        weChatTxt.getPaint().setFakeBoldText(true);
        qqTxt.getPaint().setFakeBoldText(true);

        phone.setOnClickListener(listener);
        boom.setOnClickListener(listener);
        weChat.setOnClickListener(listener);
        qq.setOnClickListener(listener);

        if (!MainPageStateChecker.isWeChatInstalled(getContext())) {
            weChat.setVisibility(View.GONE);
        }

        if (!MainPageStateChecker.isQQInstalled(getContext()) && !MainPageStateChecker.isTimInstalled(getContext())) {
            qq.setVisibility(View.GONE);
        }
    }

    /**
     * Nothing to bind, since the row has no per-item data.
     */
    @Override
    public void bindData(Object o, int position) {

    }
}
