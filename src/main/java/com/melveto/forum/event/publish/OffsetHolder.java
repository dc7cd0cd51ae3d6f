package com.melveto.forum.event.publish;

/**
 * Posted when publishing a queued pai fails; offset is its index in the queue.
 */
public class OffsetHolder {

    /**
     * Queue index of the failed pai, as passed in. Nothing here checks its range.
     */
    private int offset;

    public OffsetHolder(int offset) {
        this.offset = offset;
    }

    public int getOffset() {
        return offset;
    }
}
