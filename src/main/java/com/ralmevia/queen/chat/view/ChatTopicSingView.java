package com.ralmevia.queen.chat.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.common.user.entity.UserInfoEntity;
import com.ralmevia.queen.R;
import com.ralmevia.queen.audio.VoicePlayView;
import com.ralmevia.queen.chat.entity.UiMessageEntity;
import com.ralmevia.queen.chat.entity.msg_entity.MsgTopic;
import com.ralmevia.queen.util.ImageLoadUtils;

/**
 * 唱歌话题的回复：歌词、歌名和唱歌的人；播放键依次播放话题原声和回复的声音。
 */
public class ChatTopicSingView extends FrameLayout {
    private SimpleDraweeView avatar;
    private TextView userName;
    private TextView lyric;
    private TextView singName;
    private VoicePlayView voicePlayView;

    public ChatTopicSingView(@NonNull Context context) {
        this(context, null);
    }

    public ChatTopicSingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.chat_topic_sing_layout, this);
        avatar = (SimpleDraweeView) findViewById(R.id.sing_user_avatar);
        userName = (TextView) findViewById(R.id.sing_user_name);
        lyric = (TextView) findViewById(R.id.sing_lyric);
        singName = (TextView) findViewById(R.id.sing_name);
        voicePlayView = (VoicePlayView) findViewById(R.id.voice_sing_play);
    }

    public VoicePlayView getVoicePlayView() {
        return voicePlayView;
    }

    /**
     * otherUser: the topic is the peer's (this user sang a reply to it); otherwise it is this user's.
     */
    public void bindTopic(MsgTopic topic, UiMessageEntity uiMessageEntity, boolean otherUser) {
        // Nothing is reset on this return, so a reused view keeps the previous topic's text.
        if (topic == null || topic.topic == null) {
            return;
        }
        UserInfoEntity owner = otherUser ? topic.other_user : QueenUserManager.ins().getUserInfo();
        // A null owner leaves the previous name and avatar in place.
        if (owner != null) {
            userName.setText(owner.nick);
            ImageLoadUtils.loadSmallPic(owner.portrait, avatar, R.drawable.default_head);
        }
        if (topic.topic.content_v2 != null && topic.topic.content_v2.lyric != null) {
            lyric.setText(topic.topic.content_v2.lyric.first_part);
            singName.setText(topic.topic.content_v2.lyric.song_name + "-" + topic.topic.content_v2.lyric.singer);
        } else {
            // Without lyric data the plain topic content is shown and the song line is cleared.
            lyric.setText(topic.topic.content);
            singName.setText("");
        }
        if (topic.topic.content_v2 != null) {
            // Duration is in milliseconds. For example, 95500 gives 95 s, shown as 01:35. Without
            // content_v2 the old duration text stays.
            long seconds = topic.topic.content_v2.duration / 1000;
            voicePlayView.setDuration(String.format("%02d:%02d", seconds / 60, seconds % 60));
        }
    }
}
