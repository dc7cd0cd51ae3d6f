package com.melveto.forum.entity;

import android.text.SpannableStringBuilder;
import com.melveto.forum.entity.pai.TopicEntity;
import java.util.List;

/**
 * Publish text with its topics (#...#) colored, and the topics found in it with their positions.
 */
public class PublishMatchTopicEntity {

    /**
     * The builder is mutable and held by reference, so editing it later changes the text every
     * holder of this object shows.
     */
    private SpannableStringBuilder spannableString;
    /**
     * topics stays null until set, so callers handle null as well as an empty list.
     */
    private List<TopicEntity.DataEntity> topics;

    public SpannableStringBuilder getSpannableString() {
        return spannableString;
    }

    public void setSpannableString(SpannableStringBuilder spannableString) {
        this.spannableString = spannableString;
    }

    public List<TopicEntity.DataEntity> getTopics() {
        return topics;
    }

    public void setTopics(List<TopicEntity.DataEntity> topics) {
        this.topics = topics;
    }
}
