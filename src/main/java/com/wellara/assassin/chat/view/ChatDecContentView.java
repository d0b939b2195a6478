/*
 * Shows one side's dating declaration, its text and an optional voice clip, under a header for the
 * other user. bind picks peer_declaration when isLeft and owner_declaration otherwise, and
 * getVoiceUrl makes the same choice, so playback matches the declaration on screen. The whole view
 * is hidden when the chosen declaration is missing or its text is empty.
 */
package com.wellara.assassin.chat.view;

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
import com.wellara.assassin.R;
import com.wellara.assassin.audio.VoiceVerticalPlayView;
import com.ralmevia.queen.chat.entity.UiMessageEntity;
import com.ralmevia.queen.chat.entity.msg_entity.MsgDeclaration;
import com.ralmevia.queen.ex_declaration.entity.DeclarationEntity;
import com.ralmevia.queen.profile.ProfileNavigator;
import com.ralmevia.common.util.ImageLoader;

public class ChatDecContentView extends FrameLayout {
    /**
     * Public so the holders binding this view can reach the text and voice widgets directly.
     */
    public EmojiconTextView contentText;

    private View topDesView;
    public SimpleDraweeView avatar;
    private ImageView genderIcon;
    public TextView nameText;
    public TextView desText;
    public VoiceVerticalPlayView voicePlayView;

    public ChatDecContentView(@NonNull Context context) {
        this(context, null);
    }

    public ChatDecContentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatDecContentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.chat_dec_content_layout, this);
        contentText = (EmojiconTextView) view.findViewById(R.id.dec_content);
        topDesView = view.findViewById(R.id.dec_top_des);
        genderIcon = (ImageView) view.findViewById(R.id.dec_gender);
        nameText = (TextView) view.findViewById(R.id.dec_user_name);
        avatar = (SimpleDraweeView) view.findViewById(R.id.dec_user_avatar);
        desText = (TextView) view.findViewById(R.id.dec_user_des);
        voicePlayView = (VoiceVerticalPlayView) view.findViewById(R.id.voice_dec_view);
    }

    public void bind(UiMessageEntity entity, MsgDeclaration declaration, boolean isLeft) {
        DeclarationEntity declarationEntity = null;
        if (declaration != null) {
            // Left-side rows show the peer's declaration, right-side rows the owner's.
            declarationEntity = isLeft ? declaration.peer_declaration : declaration.owner_declaration;
        }

        if (declarationEntity != null) {
            // The header is bound even when the content check below then hides the whole view.
            bindOtherUser(declaration, isLeft);
            setVisibility(VISIBLE);

            // Empty text hides the entire view; the placeholder is still written, and the voice
            // widget below is still updated.
            if(!TextUtils.isEmpty(declarationEntity.content)){
                contentText.setText(declarationEntity.content);
            }else{
                setVisibility(View.GONE);
                contentText.setText("对方还没有交友宣言");
            }

            // The voice widget appears only with a non-empty URL, showing the duration as mm:ss.
            if (declarationEntity.voice_data != null && !TextUtils.isEmpty(declarationEntity.voice_data.voice_url)) {
                voicePlayView.setVisibility(VISIBLE);
                voicePlayView.setDuration(formatDuration(declarationEntity.voice_data.duration));
            } else {
                voicePlayView.setVisibility(GONE);
            }
        } else {
            contentText.setText("对方还没有交友宣言");
            setVisibility(View.GONE);
        }
    }

    /**
     * 格式化时间
     */
    private String formatDuration(long time) {
        // Milliseconds to mm:ss with each part zero-padded to two digits: 75000 gives minute "1" →
        // "01" and second 15, so "01:15"; minutes are not capped, so 6000000 gives "100:00".
        String minute = "" + (time/(60 * 1000));
        String second = "" + (time%(60 * 1000))/1000;
        if(minute.length()<2){
            minute = "0" + minute;
        }
        if(second.length()<2){
            second = "0" + second;
        }

        return minute + ":" + second;
    }

    @SuppressLint("SetTextI18n")
    private void bindOtherUser(MsgDeclaration declaration, boolean isLeft) {
        // The header always shows other_user, whichever side isLeft selects; without that user the
        // header is left untouched.
        final UserInfoEntity user = declaration.other_user;
        if (user == null) {
            return;
        }

        genderIcon.setImageResource(user.isFemale() ? R.drawable.chat_gender_female : R.drawable.chat_gender_male);
        // The gender chooses both the icon and the colour of the description text.
        int color = Color.parseColor(user.isFemale() ? "#FF9696" : "#5584FB");
        desText.setTextColor(color);
        // Cleared when there is no voice, so a reused view does not keep the previous user's tone.
        if (user.voice != null) {
            desText.setText(user.voice.getTone());
        } else {
            desText.setText("");
        }
        nameText.setText(user.nick);
        // Tapping the header opens that user's profile by uid.
        topDesView.setOnClickListener(v -> openProfile(user, v));
        ImageLoader.displayImage(user.portrait, avatar, R.drawable.default_head);
    }

    private static void openProfile(UserInfoEntity user, View view) {
        ProfileNavigator.startFlutterProfile(view.getContext(), user.uid, 1);
    }

    /**
     * Returns null when there is no declaration or voice data; the URL itself may still be empty.
     */
    public String getVoiceUrl(boolean isLeft, MsgDeclaration declaration) {
        DeclarationEntity declarationEntity = null;
        if (declaration != null) {
            declarationEntity = isLeft ? declaration.peer_declaration : declaration.owner_declaration;
        }

        if (declarationEntity != null && declarationEntity.voice_data != null) {
            return declarationEntity.voice_data.voice_url;
        } else {
            return null;
        }
    }
}
