package com.melveto.forum.event;

/**
 * A click on the column editor: type is the source ("BUTTON" or "LONG"), action what it asks
 * ("EDIT" or "FINISH").
 */
public class ButtonEvent {

    private String type;
    private String action;

    public ButtonEvent(String type, String action) {
        this.type = type;
        this.action = action;
    }

    public String getType() {
        return type;
    }

    public String getAction() {
        return action;
    }

    /**
     * Same value as getAction; both read the one action field.
     */
    public String getState() {
        return action;
    }
}
