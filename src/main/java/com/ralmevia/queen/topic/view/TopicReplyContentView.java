package com.ralmevia.queen.topic.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralmevia.queen.R;
import com.ralmevia.queen.audio.QueenAudioViewManager;
import com.ralmevia.queen.audio.VoiceLinePlayView;
import com.ralmevia.queen.topic.entity.TopicReplyInfoEntity;

/**
 * 话题的一条回复：语音回复显示可点击播放的声音条，其他回复显示文字
 */
public class TopicReplyContentView extends FrameLayout {

    private TextView replyText;
    private VoiceLinePlayView voiceLine;
    private TopicReplyInfoEntity reply;
    private PlayClickListener playClickListener;

    public TopicReplyContentView(@NonNull Context context) {
        this(context, null);
    }

    public TopicReplyContentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopicReplyContentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.topic_reply_content_layout, this);
        replyText = findViewById(R.id.reply_text);
        voiceLine = findViewById(R.id.reply_voice_line);
        voiceLine.setOnClickListener(v -> {
            if (reply == null || reply.content == null) {
                return;
            }
            if (playClickListener != null) {
                playClickListener.onPlayClick();
            }
            QueenAudioViewManager.getInstance().toPlayVoice(reply.content.url, voiceLine);
        });
    }

    public void bindData(TopicReplyInfoEntity reply) {
        this.reply = reply;
        boolean voice = reply != null && reply.content_type == TopicReplyInfoEntity.VOICE && reply.content != null;
        voiceLine.setVisibility(voice ? VISIBLE : GONE);
        replyText.setVisibility(voice ? GONE : VISIBLE);
        if (voice) {
            int seconds = reply.content.duration / 1000;
            voiceLine.setDuration(String.format("%02d:%02d", seconds / 60, seconds % 60));
            voiceLine.reset();
        } else {
            replyText.setText(reply != null && reply.content != null ? reply.content.text : "");
        }
    }

    public VoiceLinePlayView getVoiceLine() {
        return voiceLine;
    }

    public void setOnclickToPlay(PlayClickListener listener) {
        this.playClickListener = listener;
    }

    public interface PlayClickListener {
        void onPlayClick();
    }
}
