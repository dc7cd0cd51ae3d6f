package com.melveto.forum.event.list;

/**
 * Whether there is a new red packet for the user.
 */
public class BooleanFlag {

    private boolean enabled;

    /**
     * Named getEnabled, not isEnabled. Returns false until setEnabled is called.
     */
    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
