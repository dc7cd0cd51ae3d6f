package com.melveto.forum.event.publish;

/**
 * Posted when publishing a queued post fails; limit is its index in the queue.
 */
public class LimitHolder {

    /**
     * Queue index of the failed post, as passed in. Nothing here checks its range.
     */
    private int limit;

    public LimitHolder(int limit) {
        this.limit = limit;
    }

    public int getLimit() {
        return limit;
    }
}
