/*
 * Shows one user's avatar, nickname and chat text from a PickCardDetailEntity in an inflated
 * layout; bind fills the views.
 */
package com.wellara.assassin.pick_card.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.wellara.assassin.R;
import com.ralmevia.queen.pick_card.entity.PickCardDetailEntity;
import com.ralmevia.common.util.ImageLoader;

public class PickCardUserSpeakView extends FrameLayout {
    private SimpleDraweeView avatarView;
    private TextView nameView;
    private TextView contentView;

    public PickCardUserSpeakView(@NonNull Context context) {
        this(context, null);
    }

    public PickCardUserSpeakView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PickCardUserSpeakView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.pick_card_user_speak_layout, this, true);
        avatarView = root.findViewById(R.id.speak_avatar);
        nameView = root.findViewById(R.id.speak_name);
        contentView = root.findViewById(R.id.speak_content);
    }

    /**
     * A null entity is ignored, and an empty nick or chat_info leaves the previous text in place,
     * so rebinding with empty values keeps the old content.
     */
    public void bind(PickCardDetailEntity entity){
        if(entity == null){
            return;
        }
        if (entity.user_info != null) {
            // The avatar is loaded whenever user_info exists, even if the portrait is empty.
            ImageLoader.load(entity.user_info.portrait, avatarView, 0);
            if (!TextUtils.isEmpty(entity.user_info.nick)) {
                nameView.setText(entity.user_info.nick);
            }
        }
        if (!TextUtils.isEmpty(entity.chat_info)) {
            contentView.setText(entity.chat_info);
        }
    }
}
