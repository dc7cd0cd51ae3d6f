package com.melveto.forum.progress;

/**
 * An event between the person page and its lists: sequence says what it reports (2 a like
 * total, 3 a distance title), with the total, a status and a title.
 */
public class ProgressInfo {

    /**
     * Receivers go by this: with 2 only total is meant, with 3 only title.
     */
    private int sequence;
    private int total;
    private int status;
    private String title;

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
