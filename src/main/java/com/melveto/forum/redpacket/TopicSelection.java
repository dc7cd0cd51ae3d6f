package com.melveto.forum.redpacket;

import com.melveto.forum.entity.pai.TopicEntity;

/**
 * Bus event: a topic was selected or unselected for the post being written.
 */
public class TopicSelection {

    /**
     * False means the topic was taken off the post; the topic is sent in both cases so receivers
     * know which one.
     */
    private boolean selected;

    private TopicEntity.DataEntity topic;

    public TopicSelection(boolean selected, TopicEntity.DataEntity topic) {
        this.selected = selected;
        this.topic = topic;
    }

    public boolean getSelected() {
        return selected;
    }

    public TopicEntity.DataEntity getTopic() {
        return topic;
    }
}
