package com.melveto.forum.event;

/**
 * Posted when a saved login record is removed; progress is that user's id.
 */
public class ProgressHolder {

    private int progress;

    /**
     * Returns 0 when setProgress was never called.
     */
    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
