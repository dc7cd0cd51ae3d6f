package com.melveto.forum.event;

/**
 * Posted when a web page changed the user's name: the new name and the rename card text.
 */
public class UsernameChangedEvent {

    private String username;
    private String renameCard;

    /**
     * Both values are fixed here with no setter. The event carries whatever strings were passed,
     * null included.
     */
    public UsernameChangedEvent(String username, String renameCard) {
        this.username = username;
        this.renameCard = renameCard;
    }

    public String getUsername() {
        return username;
    }

    public String getRenameCard() {
        return renameCard;
    }
}
