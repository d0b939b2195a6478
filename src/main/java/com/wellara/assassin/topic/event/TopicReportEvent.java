package com.wellara.assassin.topic.event;

import com.wellara.assassin.topic.entity.TopicRecEntity;

/**
 * Event asking the card stack to report a card: its report button posts it with the card's entry.
 */
public class TopicReportEvent {
    /**
     * The reported card's entry, as the button passed it.
     */
    public TopicRecEntity entity;

    public TopicReportEvent(TopicRecEntity entity) {
        this.entity = entity;
    }
}
