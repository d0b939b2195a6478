package com.ralmevia.queen.topic.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralmevia.queen.R;
import com.ralmevia.queen.audio.QueenAudioViewManager;
import com.ralmevia.queen.audio.VoiceLinePlayView;
import com.ralmevia.queen.topic.entity.TopicContentV2Entity;
import com.ralmevia.queen.topic.entity.TopicRecEntity;

/**
 * 话题内容：文字，有语音时再加一条可点击播放的声音条
 */
public class TopicContentView extends FrameLayout {

    private TextView contentText;
    private VoiceLinePlayView voiceLine;
    private String voiceUrl;

    public TopicContentView(@NonNull Context context) {
        this(context, null);
    }

    public TopicContentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopicContentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.topic_content_layout, this);
        contentText = findViewById(R.id.topic_content_text);
        voiceLine = findViewById(R.id.topic_content_voice);
        voiceLine.setOnClickListener(v -> {
            if (voiceUrl != null) {
                QueenAudioViewManager.getInstance().toPlayVoice(voiceUrl, voiceLine);
            }
        });
    }

    public void reset() {
        voiceUrl = null;
        contentText.setText("");
        voiceLine.setVisibility(GONE);
        voiceLine.reset();
    }

    public void setTextStyle(int color, float sizeDp) {
        contentText.setTextColor(color);
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp);
    }

    public void setVoiceBackground(int resId) {
        voiceLine.setBackgroundResource(resId);
    }

    public void setVoiceIcons(int playRes, int pauseRes, int lineColor) {
        voiceLine.changePlayView(playRes, pauseRes, lineColor);
    }

    public void bindData(TopicRecEntity entity) {
        if (entity == null || entity.topic_info == null) {
            return;
        }
        TopicContentV2Entity content = entity.topic_info.content_v2;
        bind(entity.topic_info.content, content == null ? null : content.text,
                content == null ? null : content.voice_url, content == null ? 0 : content.duration);
    }

    /**
     * 文字取 text，没有时取 content；有语音地址时显示声音条和时长
     */
    protected void bind(String content, String text, String voice, int duration) {
        voiceUrl = voice;
        contentText.setText(text != null ? text : content);
        boolean hasVoice = voice != null && !voice.isEmpty();
        voiceLine.setVisibility(hasVoice ? VISIBLE : GONE);
        if (hasVoice) {
            // duration is in milliseconds, as the recorder measures it
            voiceLine.setDuration(String.format("%02d:%02d", duration / 1000 / 60, duration / 1000 % 60));
        }
    }
}
