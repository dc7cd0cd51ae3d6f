package com.melveto.forum.entity;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * One view of an item (item_id) at a time, kept until the batch is uploaded.
 */
@Table(name = "Statistics")
public class StatisticsEntity extends Model {

    @Column(name = "item_id")
    private int item_id;
    @Column(name = "timestamp")
    private long timestamp;

    /**
     * ActiveAndroid rebuilds rows through this empty constructor when loading them, so it must
     * stay beside the two-argument one.
     */
    public StatisticsEntity() {
    }

    public StatisticsEntity(int item_id, long timestamp) {
        this.item_id = item_id;
        this.timestamp = timestamp;
    }

    public int getItem_id() {
        return item_id;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
