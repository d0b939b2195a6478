/*
 * Builds a fixed row of four add-friend entry points, each a LinearLayout, all wired to the single
 * listener passed in, so that listener has to tell them apart, for example by view id. Everything
 * is set up once in the constructor: fonts, fake-bold text, and whether the title shows. bindData
 * does nothing, so the row never changes after creation.
 */
package com.wellara.assassin.add_friend.new_add_friend.adapter;

import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellara.assassin.R;
import com.ralmevia.queen.util.TypefaceCache;
import com.quavatro.ingkee.base.ui.recycleview.helper.BaseRecycleViewHolder;

import java.util.Objects;

public class AddFriendNewSelectHolder extends BaseRecycleViewHolder<Object>{

    /**
     * isEmpty decides the title's visibility only here; to change it the adapter has to create a
     * new holder.
     */
    public AddFriendNewSelectHolder(View itemView, View.OnClickListener listener, boolean isEmpty) {
        super(itemView);
        LinearLayout ll_add_phone = itemView.findViewById(R.id.ll_add_phone);
        LinearLayout ll_add_boom = itemView.findViewById(R.id.ll_add_boom);
        LinearLayout ll_add_we_chat = itemView.findViewById(R.id.ll_add_we_chat);
        LinearLayout ll_add_from_qq = itemView.findViewById(R.id.ll_add_from_qq);

        TextView tv_add_friend_title = itemView.findViewById(R.id.tv_add_friend_title);

        TextView tv_boom = itemView.findViewById(R.id.tv_boom);
        TextView tv_phone = itemView.findViewById(R.id.tv_phone);
        TextView tv_we_chat = itemView.findViewById(R.id.tv_we_chat);
        TextView tv_from_qq = itemView.findViewById(R.id.tv_from_qq);

        // The title gets the default typeface, while the four labels share the regular font file
        // loaded once on the next line.
        tv_add_friend_title.setTypeface(TypefaceCache.getInstance().loadDefaultTypeface(getContext().getAssets()));
        Typeface typeface = TypefaceCache.getInstance().loadTypeface(Objects.requireNonNull(getContext()).getAssets(), "PingFang-SC-Regular.ttf");
        tv_boom.setTypeface(typeface);
        tv_phone.setTypeface(typeface);
        tv_we_chat.setTypeface(typeface);
        tv_from_qq.setTypeface(typeface);

        tv_boom.getPaint().setFakeBoldText(true);
        tv_phone.getPaint().setFakeBoldText(true);
        tv_we_chat.getPaint().setFakeBoldText(true);
        tv_from_qq.getPaint().setFakeBoldText(true);

        // The title is shown only when isEmpty is true and removed from the layout otherwise.
        if (isEmpty){
            tv_add_friend_title.setVisibility(View.VISIBLE);
        }else{
            tv_add_friend_title.setVisibility(View.GONE);
        }

        ll_add_phone.setOnClickListener(listener);
        ll_add_boom.setOnClickListener(listener);
        ll_add_we_chat.setOnClickListener(listener);
        ll_add_from_qq.setOnClickListener(listener);

    }

    @Override
    public void bindData(Object o, int position) {

    }

}
