package com.melveto.forum.d.contact;

/**
 * Carries an enabled flag, a title and a count, all fixed by the constructor and exposed through
 * getters only, since there are no setters.
 */
public class ContactState {
    public boolean isEnabled() {
        return enabled;
    }

    private boolean enabled;

    public String getTitle() {
        return title;
    }

    public int getCount() {
        return count;
    }

    private String title;
    private int count;

    /**
     * The parameter enable is stored into the field enabled.
     */
    public ContactState(boolean enable, String title, int count) {
        this.enabled = enable;
        this.title = title;
        this.count = count;
    }
}
