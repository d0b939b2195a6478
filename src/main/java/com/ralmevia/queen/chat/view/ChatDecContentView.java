/*
 * Shows the other chat user's declaration card inside a chat message: their text, an optional
 * voice clip length, name, gender icon, tone and avatar. The constructors inflate the layout into
 * this view and cache its children. bind picks the peer's declaration for the user's own messages
 * and the owner's otherwise, fills the user header through bindOtherUser, and hides the whole view
 * when there is no declaration text. getVoiceUrl applies the same selection rule, so a caller can
 * fetch the clip the bound card shows.
 */
package com.ralmevia.queen.chat.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralmevia.chatui.emoji.EmojiconTextView;
import com.ralmevia.common.user.entity.UserInfoEntity;
import com.ralmevia.queen.R;
import com.ralmevia.queen.audio.VoiceVerticalPlayView;
import com.ralmevia.queen.chat.entity.UiMessageEntity;
import com.ralmevia.queen.chat.entity.msg_entity.MsgDeclaration;
import com.ralmevia.queen.ex_declaration.entity.DeclarationEntity;
import com.ralmevia.queen.profile.ProfileNavigator;
import com.ralmevia.queen.util.ImageLoadUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ChatDecContentView extends FrameLayout {

    public static ChangeQuickRedirect changeQuickRedirect;
    public EmojiconTextView contentText;
    private View topDesView;
    private ImageView genderIcon;
    public TextView userName;
    public SimpleDraweeView avatarView;
    public TextView userDesc;
    public VoiceVerticalPlayView voicePlayView;

    public ChatDecContentView(@NonNull Context context) {
        this(context, null);
    }

    public ChatDecContentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatDecContentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initViews must run before bind, since bind writes to the cached child views.
        initViews();
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
            1157, new Class[0], Void.class).isSupported) {
            return;
        }
        // Passing this as the root attaches the inflated layout as a child, so contentView is this
        // view itself and the lookups search the inflated tree.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.chat_dec_content_layout, this);
        contentText = (EmojiconTextView) contentView.findViewById(R.id.dec_content);
        topDesView = contentView.findViewById(R.id.dec_top_des);
        genderIcon = (ImageView) contentView.findViewById(R.id.dec_gender);
        userName = (TextView) contentView.findViewById(R.id.dec_user_name);
        avatarView = (SimpleDraweeView) contentView.findViewById(R.id.dec_user_avatar);
        userDesc = (TextView) contentView.findViewById(R.id.dec_user_des);
        voicePlayView = (VoiceVerticalPlayView) contentView.findViewById(R.id.voice_dec_view);
    }

    public void bind(UiMessageEntity uiMessageEntity, MsgDeclaration msgDeclaration, boolean myMessage) {
        if (PatchProxy.proxy(new Object[]{uiMessageEntity, msgDeclaration, myMessage}, this, changeQuickRedirect, false,
            1158, new Class[]{UiMessageEntity.class, MsgDeclaration.class, Boolean.class}, Void.class).isSupported) {
            return;
        }
        DeclarationEntity entity = null;
        if (msgDeclaration != null) {
            // For messages the user sent, the card shows the peer's declaration; otherwise it
            // shows the owner's. A null message leaves entity null and hides the view.
            entity = myMessage ? msgDeclaration.peer_declaration : msgDeclaration.owner_declaration;
        }

        if (entity != null) {
            // entity is non-null only when msgDeclaration is, so bindOtherUser can read
            // msgDeclaration without a null check.
            bindOtherUser(msgDeclaration, myMessage);
            setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(entity.content)) {
                contentText.setText(entity.content);
            } else {
                // Empty content hides the card. The placeholder text is still set, so it appears
                // only if the view is made visible again later.
                setVisibility(GONE);
                contentText.setText("对方还没有交友宣言");
            }
            // The voice row needs a non-empty URL, whether or not content text exists.
            if (entity.voice_data != null && !TextUtils.isEmpty(entity.voice_data.voice_url)) {
                voicePlayView.setVisibility(VISIBLE);
                voicePlayView.setDuration(formatDuration(entity.voice_data.duration));
            } else {
                voicePlayView.setVisibility(GONE);
            }
        } else {
            contentText.setText("对方还没有交友宣言");
            setVisibility(GONE);
        }
    }

    private String formatDuration(long duration) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{duration}, this, changeQuickRedirect, false,
            1159, new Class[]{Long.class}, String.class);
        if (proxyResult.isSupported) {
            return (String)proxyResult.result;
        }
        // Splits milliseconds into whole minutes and leftover seconds, zero-padding each to two
        // digits. 125000 gives 2 and 5, so the result is 02:05; minutes above 99 print all their
        // digits.
        long r = duration % 60000 / 1000;
        String min = duration / 60000 + "";
        String second = r + "";
        min = min.length() < 2 ? "0" + min : min;
        second = second.length() < 2 ? "0" + second : second;
        return min + ":" + second;
    }

    @SuppressLint("SetTextI18n")
    private void bindOtherUser(MsgDeclaration msgDeclaration, boolean myMessage) {
        if (PatchProxy.proxy(new Object[]{msgDeclaration, myMessage}, this, changeQuickRedirect, false,
            1160, new Class[]{MsgDeclaration.class, Boolean.class}, Void.class).isSupported) {
            return;
        }
        UserInfoEntity user = msgDeclaration.other_user;
        // Without other_user, the header keeps whatever a previous bind put there.
        if (user == null) {
            return;
        }
        genderIcon.setImageResource(user.isFemale() ? R.drawable.chat_gender_female : R.drawable.chat_gender_male);
        userDesc.setTextColor(Color.parseColor(user.isFemale() ? "#FF9696" : "#5584FB"));
        if (user.voice != null) {
            userDesc.setText(user.voice.getTone());
        } else {
            userDesc.setText("");
        }
        userName.setText(user.nick);

        // Each bind replaces the previous listener, so the click opens the profile of the user
        // bound last.
        topDesView.setOnClickListener((v)->{
            openProfile(user,v);
        });
        ImageLoadUtils.loadSmallPic(user.portrait, avatarView, R.drawable.default_head);
    }

    private static void openProfile(UserInfoEntity user, View view) {
        if (PatchProxy.proxy(new Object[]{user, view}, null, changeQuickRedirect, true,
            1161, new Class[]{UserInfoEntity.class, View.class}, Void.class).isSupported) {
            return;
        }
        ProfileNavigator.startFlutterProfile(view.getContext(), user.uid, 1);
    }

    /**
     * Not routed through PatchProxy. Returns null when there is no message, no chosen declaration
     * or no voice data, and may return an empty URL when voice_data exists without one.
     */
    public String getVoiceUrl(boolean myMessage, MsgDeclaration msgDeclaration) {
        DeclarationEntity entity = null;
        if (msgDeclaration != null) {
            entity = myMessage ? msgDeclaration.peer_declaration : msgDeclaration.owner_declaration;
        }
        if (entity != null && entity.voice_data != null) {
            return entity.voice_data.voice_url;
        }
        return null;
    }

}
