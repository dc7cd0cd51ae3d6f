package com.melveto.forum.event;

/**
 * Posted with whether a feature of the main tabs is on.
 */
public class ToggleHolder {

    private boolean enabled;

    /**
     * Nothing in this class sets enabled, so a new instance returns false.
     */
    public boolean isEnabled() {
        return enabled;
    }
}
