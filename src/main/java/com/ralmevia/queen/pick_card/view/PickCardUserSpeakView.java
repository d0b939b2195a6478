/*
 * A small view that shows one user's avatar, nickname and chat line from a PickCardDetailEntity.
 * The constructors inflate its layout and keep the three child views, and bind fills them. A null
 * entity or user_info, or an empty nickname or chat text, leaves the matching views showing
 * whatever they held before.
 */
package com.ralmevia.queen.pick_card.view;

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
import com.ralmevia.queen.R;
import com.ralmevia.queen.pick_card.entity.PickCardDetailEntity;
import com.ralmevia.queen.util.ImageLoadUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PickCardUserSpeakView extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    private SimpleDraweeView avatarView;
    private TextView nameView, contentView;

    public PickCardUserSpeakView(@NonNull Context context) {
        this(context, null);
    }

    public PickCardUserSpeakView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PickCardUserSpeakView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // All three constructors reach this one, so the views are always looked up before bind can
        // be called.
        initViews();
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4114, new Class[0], Void.class).isSupported)
            return;
        // Attached to this view, so the three ids are found in its own inflated tree.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.pick_card_user_speak_layout, this, true);
        avatarView = (SimpleDraweeView) root.findViewById(R.id.speak_avatar);
        nameView = (TextView) root.findViewById(R.id.speak_name);
        contentView = (TextView) root.findViewById(R.id.speak_content);
    }

    /**
     * Can be called again to rebind, but fields that are missing or empty are not cleared, so text
     * from an earlier bind may remain.
     */
    public void bind(PickCardDetailEntity entity) {
        if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 4115, new Class[]{PickCardDetailEntity.class}, Void.class).isSupported)
            return;
        if (entity == null)
            return;

        if (entity.user_info != null) {
            // The portrait is passed on without a check of its own; only user_info is tested
            // first.
            ImageLoadUtils.loadScaledPic(entity.user_info.portrait, avatarView);

            if (!TextUtils.isEmpty(entity.user_info.nick)) {
                nameView.setText(entity.user_info.nick);
            }
        }
        // TextUtils.isEmpty treats both null and "" as empty, so either keeps the current content
        // text.
        if (!TextUtils.isEmpty(entity.chat_info)) {
            contentView.setText(entity.chat_info);
        }
    }
}
