/*
 * Shows a topic shared in chat: the topic text or a song lyric, an optional voice player with its
 * duration, and an author row with avatar, name, content-type label and like icon. bindTopic
 * resets the rows and writes the plain text, then bindContent may overwrite that text from
 * content_v2 and fills the author row from other_user or from the signed-in user in
 * QueenUserManager. A tap on the header goes through onTopicClick, which reads isLikeMode at tap
 * time to choose between the other user's profile and the user's own topic detail.
 */
package com.ralmevia.queen.chat.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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
import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.common.user.entity.UserInfoEntity;
import com.ralmevia.queen.R;
import com.ralmevia.queen.audio.VoiceVerticalPlayView;
import com.ralmevia.queen.chat.entity.UiMessageEntity;
import com.ralmevia.queen.chat.entity.msg_entity.MsgTopic;
import com.ralmevia.queen.profile.ProfileNavigator;
import com.ralmevia.queen.topic.entity.TopicContentV2Entity;
import com.ralmevia.queen.topic.TopicNavigator;
import com.ralmevia.queen.util.ImageLoadUtils;

public class ChatTopicContentView extends FrameLayout {

    public EmojiconTextView contentText;

    public TextView userName;

    public SimpleDraweeView avatar;

    public TextView userDes;

    private View topDes;

    private ImageView statusIcon;

    public VoiceVerticalPlayView voicePlayView;

    public TextView singName;

    public ChatTopicContentView(@NonNull Context context) {
        this(context, null);
    }

    public ChatTopicContentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatTopicContentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.chat_topic_content_layout, this);
        contentText = (EmojiconTextView) view.findViewById(com.wellara.assassin.R.id.topic_content);
        topDes = view.findViewById(com.wellara.assassin.R.id.topic_top_des);
        userName = view.findViewById(com.wellara.assassin.R.id.topic_user_name);
        avatar = view.findViewById(com.wellara.assassin.R.id.topic_user_avatar);
        userDes = view.findViewById(com.wellara.assassin.R.id.topic_user_des);
        statusIcon = view.findViewById(com.wellara.assassin.R.id.chat_topic_status_icon);
        voicePlayView = view.findViewById(R.id.voice_play_view);
        singName = view.findViewById(com.wellara.assassin.R.id.sing_name);
    }


    public void bindTopic(UiMessageEntity uiMessageEntity, MsgTopic topic, boolean otherUser) {
        // Rows are reset on every bind because the view may be reused; with a null topic or
        // topic.topic nothing else changes, so the voice player and song name keep their earlier
        // state.
        avatar.setVisibility(VISIBLE);
        contentText.setVisibility(GONE);
        statusIcon.setVisibility(GONE);
        if (topic != null && topic.topic != null) {
            if (!TextUtils.isEmpty(topic.topic.content)) {
                // The activity label follows a space and ends with #, so content "hello" with
                // label "run" shows "hello run#"; with no label a trailing space remains.
                String label = TextUtils.isEmpty(topic.topic.activity_label) ? "" : topic.topic.activity_label + "#";
                contentText.setVisibility(VISIBLE);
                contentText.setText(topic.topic.content + " " + label);
            } else {
                contentText.setVisibility(GONE);
            }
            // bindContent may overwrite the text set just above with lyrics or content_v2 text.
            bindContent(topic, otherUser);

            TopicContentV2Entity voiceTopic = topic.topic.content_v2;
            if(voiceTopic != null && !TextUtils.isEmpty(voiceTopic.voice_url)){

                // The player is shown again, since an earlier bind may have hidden it.
                voicePlayView.setVisibility(VISIBLE);
                voicePlayView.setDuration(formatDuration(voiceTopic.duration));

            }else{
                voicePlayView.setVisibility(GONE);
            }
        }
    }

    /**
     * Turns milliseconds into mm:ss with each part padded to two digits: 125000 gives 2 minutes
     * with 5000 left over, so "02:05"; minutes above 99 keep every digit, so 6000000 gives
     * "100:00".
     */
    private String formatDuration(long duration){
        String ms = (duration / (1000 * 60)) + "";
        duration %= (1000 * 60);
        String ss = (duration / 1000) + "";

        if(ms.length() < 2){
            ms = "0" + ms;
        }
        if(ss.length() < 2){
            ss = "0" + ss;
        }

        return ms + ":" + ss;
    }

    @SuppressLint("SetTextI18n")
    private void bindContent(MsgTopic topic, boolean otherUser) {
        // content_type 2 marks a song and 3 a mood; any other value gets the third user label.
        boolean isSong = topic.topic != null && topic.topic.content_type == 2;
        boolean isMood = topic.topic != null && topic.topic.content_type == 3;

        // A song lyric takes priority over content_v2.text; the last branch only sets visibility
        // from content and keeps the text bindTopic wrote.
        if (isSong && topic.topic.content_v2 != null && topic.topic.content_v2.lyric != null) {
            contentText.setVisibility(VISIBLE);
            contentText.setText(topic.topic.content_v2.lyric.first_part);
            singName.setVisibility(VISIBLE);
            singName.setText(topic.topic.content_v2.lyric.song_name + "-" + topic.topic.content_v2.lyric.singer);
        } else if (topic.topic != null && topic.topic.content_v2 != null && !TextUtils.isEmpty(topic.topic.content_v2.text)) {
            contentText.setVisibility(VISIBLE);
            contentText.setText(topic.topic.content_v2.text);
            singName.setVisibility(GONE);
        } else {
            contentText.setVisibility(TextUtils.isEmpty(topic.topic.content) ? GONE : VISIBLE);
            singName.setVisibility(GONE);
        }
        // Without other_user the method stops before the header click and the author row are set,
        // so both keep whatever an earlier bind left.
        if (topic.other_user == null) {
            return;
        }
        topDes.setOnClickListener(view -> onTopicClick(topic, otherUser, view));
        avatar.setVisibility(VISIBLE);
        // For the other user, name and avatar come from other_user; otherwise they come from the
        // signed-in user and stay unchanged when QueenUserManager has no user info, while the like
        // icon follows isLikeTopic in both cases.
        if (otherUser) {
            userName.setText(topic.other_user.nick);
            if (topic.topic.isLikeTopic()) {
                statusIcon.setVisibility(VISIBLE);
            } else {
                statusIcon.setVisibility(GONE);
            }
            userDes.setText(isSong ? "歌曲" : isMood ? "心情" : "说说");
            ImageLoadUtils.loadSmallPic(topic.other_user.portrait, avatar, R.drawable.default_head);
        } else {
            UserInfoEntity userInfoEntity = QueenUserManager.ins().getUserInfo();
            if (userInfoEntity != null) {
                userName.setText(userInfoEntity.nick);
                ImageLoadUtils.loadSmallPic(userInfoEntity.portrait, avatar, R.drawable.default_head);
            }
            userDes.setText(isSong ? "歌曲" : isMood ? "心情" : "说说");
            if (topic.topic.isLikeTopic()) {
                statusIcon.setVisibility(VISIBLE);
            } else {
                statusIcon.setVisibility(GONE);
            }
        }
    }

    private void onTopicClick(MsgTopic topic, boolean otherUser, View view) {
        // Like mode always opens the other user's profile; otherwise the user's own topic opens
        // its detail page, which needs the context to be an Activity, and a null topic.topic makes
        // the tap do nothing.
        if (isLikeMode) {
            ProfileNavigator.startFlutterProfile(view.getContext(), topic.other_user.uid, 1);
        }  else {
            if (!otherUser) {
                if (topic.topic != null)
                    TopicNavigator.startMyTopicDetail((Activity) getContext(), topic.topic.topic_id);
            } else {
                ProfileNavigator.startFlutterProfile(view.getContext(), topic.other_user.uid, 1);
            }
        }
    }

    /**
     * Read only when the header is tapped, so calling setIsLikeMode after bindTopic still changes
     * where the tap goes.
     */
    private boolean isLikeMode = false;

    public void setIsLikeMode(boolean isLikeMode) {
        this.isLikeMode = isLikeMode;
    }
}
