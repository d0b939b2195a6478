/*
 * Renders a topic card inside a chat message: text, song lyric or mood, an optional voice clip,
 * and the author's avatar, name and like marker. bind resets the card, sets the base text, and
 * calls bindTopicContent, which may replace that text, fills in the author details and attaches
 * the click handler; bind then sets up the voice view. A click opens a profile or the topic detail
 * page. Which one depends on likeMode and on whether the topic belongs to the other user; likeMode
 * is read when the click happens.
 */
package com.wellara.assassin.chat.view;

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
import com.wellara.assassin.R;
import com.wellara.assassin.audio.VoiceVerticalPlayView;
import com.ralmevia.queen.chat.entity.UiMessageEntity;
import com.ralmevia.queen.chat.entity.msg_entity.MsgTopic;
import com.ralmevia.queen.profile.ProfileNavigator;
import com.ralmevia.queen.topic.TopicNavigator;
import com.ralmevia.queen.topic.entity.TopicContentV2Entity;
import com.ralmevia.common.util.ImageLoader;

public class ChatTopicContentView extends FrameLayout {
    public EmojiconTextView contentText;
    public TextView typeLabel;
    public TextView songInfo;

    private View contentContainer;
    private ImageView likeIcon;
    /**
     * Read only inside the click handler, so setIsLikeMode takes effect even after bind.
     */
    private boolean likeMode = false;
    public SimpleDraweeView avatar;
    public TextView nickName;
    public VoiceVerticalPlayView voicePlayView;

    public ChatTopicContentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public ChatTopicContentView(@NonNull Context context) {
        this(context, null);
    }

    public ChatTopicContentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initViews() {
        View content = LayoutInflater.from(getContext()).inflate(R.layout.chat_topic_content_layout, this);
        contentText = (EmojiconTextView) content.findViewById(R.id.topic_text);
        contentContainer = content.findViewById(R.id.content_container);
        nickName = (TextView) content.findViewById(R.id.nickname);
        avatar = (SimpleDraweeView) content.findViewById(R.id.portrait);
        typeLabel = (TextView) content.findViewById(R.id.type);
        likeIcon = (ImageView) content.findViewById(R.id.like_icon);
        voicePlayView = (VoiceVerticalPlayView) content.findViewById(R.id.voice_play_view);
        songInfo = (TextView) content.findViewById(R.id.song_info);
    }

    /**
     * Resets the avatar, text and like icon first, so a null topic leaves an empty card.
     * voicePlayView is shown again for a topic with a voice URL, since an earlier bind may have
     * hidden it.
     */
    public void bind(UiMessageEntity entity, MsgTopic topic, boolean other) {
        avatar.setVisibility(View.VISIBLE);
        contentText.setVisibility(View.GONE);
        likeIcon.setVisibility(GONE);
        if(topic == null || topic.topic == null) {
            return;
        }
        if (!TextUtils.isEmpty(topic.topic.content)) {
            // With content "hi" and label "run", the text becomes "hi run#"; with no label it
            // becomes "hi " with a trailing space.
            String activity_label = "";
            if (!TextUtils.isEmpty(topic.topic.activity_label)) {
                activity_label =  topic.topic.activity_label + "#";
            }
            contentText.setVisibility(View.VISIBLE);
            contentText.setText(topic.topic.content + " " + activity_label);
        } else {
            contentText.setVisibility(GONE);
        }
        bindTopicContent(topic, other);
        TopicContentV2Entity contentV2Entity = topic.topic.content_v2;
        // Shows the play view with its duration when a voice URL exists. Otherwise it is hidden.
        if (contentV2Entity != null && !TextUtils.isEmpty(contentV2Entity.voice_url)) {
            voicePlayView.setVisibility(View.VISIBLE);
            voicePlayView.setDuration(formatDuration(contentV2Entity.duration));
        } else {
            voicePlayView.setVisibility(View.GONE);
        }
    }

    /**
     * Turns milliseconds into mm:ss and pads each part to two digits; 75000 gives "01:15". A value
     * of 100 minutes or more gives three minute digits.
     */
    private String formatDuration(long duration) {
        String min = "" + (duration / 60000);
        String sec = "" + ((duration % 60000) / 1000);
        if (min.length() < 2) {
            min = "0"+min;
        }
        if (sec.length() < 2) {
            sec = "0"+sec;
        }
        return min + ":" + sec;
    }

    @SuppressLint("SetTextI18n")
    private void bindTopicContent(MsgTopic entity, boolean other) {
        // content_type 2 为歌曲，3 为心情
        boolean isSong = entity.topic != null && entity.topic.content_type == 2;
        boolean isMood = entity.topic != null && entity.topic.content_type == 3;
        // This can override the text set in bind. A song with a lyric shows the lyric's first part
        // and "song-singer". Otherwise content_v2.text is used. If neither exists, the text that
        // bind set stays.
        if (isSong && entity.topic.content_v2 != null && entity.topic.content_v2.lyric != null) {
            contentText.setVisibility(View.VISIBLE);
            contentText.setText(entity.topic.content_v2.lyric.first_part);
            songInfo.setVisibility(View.VISIBLE);
            songInfo.setText(entity.topic.content_v2.lyric.song_name + "-" + entity.topic.content_v2.lyric.singer);
        } else if (entity.topic != null && entity.topic.content_v2 != null && !TextUtils.isEmpty(entity.topic.content_v2.text)) {
            contentText.setVisibility(View.VISIBLE);
            contentText.setText(entity.topic.content_v2.text);
            songInfo.setVisibility(GONE);
        } else {
            // entity.topic is non-null here because bind returns before calling this method when
            // it is null.
            contentText.setVisibility(TextUtils.isEmpty(entity.topic.content) ? GONE : View.VISIBLE);
            songInfo.setVisibility(GONE);
        }
        // Without other_user, no click listener is set, and the name, avatar and label keep
        // whatever an earlier bind left.
        if (entity.other_user == null) {
            return;
        }

        contentContainer.setOnClickListener(v -> onContentClick(entity, other, v));

        avatar.setVisibility(View.VISIBLE);
        // For the other user, the name and avatar come from the message. For the user's own topic,
        // they come from the logged-in user, and a null user leaves both unchanged.
        if (other) {
            nickName.setText(entity.other_user.nick);
            if (entity.topic.isLikeTopic()) {
                likeIcon.setVisibility(VISIBLE);
            } else {
                likeIcon.setVisibility(GONE);
            }
            // The label is chosen from content_type: song for 2, mood for 3, and the third label
            // for any other value.
            typeLabel.setText(isSong ? "歌曲" : isMood ? "心情" : "说说");

            ImageLoader.load(entity.other_user.portrait, avatar, R.drawable.default_head);
        } else {
            UserInfoEntity user = QueenUserManager.ins().getUserInfo();
            if (user != null) {
                nickName.setText(user.nick);
                ImageLoader.load(user.portrait, avatar, R.drawable.default_head);
            }
            typeLabel.setText(isSong ? "歌曲" : isMood ? "心情" : "说说");
            if (entity.topic.isLikeTopic()) {
                likeIcon.setVisibility(VISIBLE);
            } else {
                likeIcon.setVisibility(GONE);
            }
        }
    }

    /**
     * other_user is non-null whenever this handler runs, because the listener is only attached
     * after that check. The own-topic path casts the view's Context to Activity, so this card must
     * be hosted by an Activity.
     */
    private void onContentClick(MsgTopic entity, boolean other, View v) {
        if (likeMode) {
            ProfileNavigator.startFlutterProfile(v.getContext(), entity.other_user.uid, 1);
        } else if (!other) {
            if (entity.topic != null) {
                TopicNavigator.startMyTopicDetail((Activity) getContext(), entity.topic.topic_id);
            }
        } else {
            ProfileNavigator.startFlutterProfile(v.getContext(), entity.other_user.uid, 1);
        }
    }

    public void setIsLikeMode(boolean isLikeMode) {
        likeMode = isLikeMode;
    }
}
