package com.melveto.forum.redpacket;

/**
 * Bus event: the WiFi video autoplay setting was switched.
 */
public class SwitchState {

    /**
     * The new value of the WiFi autoplay setting, true when on.
     */
    private boolean enabled;

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
