/*
 * Holds one thread summary as a Serializable bean; tid and hits are ints, while dateline is kept
 * as text.
 */
package com.melveto.forum.entity.my;

import java.io.Serializable;

/**
 * A thread of mine (user/user-threads, user/user-reply-threads).
 */
public class MyForumEntity implements Serializable {

    /**
     * tid is an int, so a value that is never set reads as 0.
     */
    private int tid;
    private String subject;
    private String author;
    /**
     * dateline is a String, so any date handling is left to the caller.
     */
    private String dateline;
    private int hits;

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getDateline() {
        return dateline;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public int getHits() {
        return hits;
    }

    public void setHits(int hits) {
        this.hits = hits;
    }

}
