package com.melveto.forum.entity.my;

import com.melveto.forum.entity.chat.ChatRecentlyEntity;

import java.io.Serializable;
import java.util.List;

/** The contacts and groups picked on a choosing screen, handed back to the screen that asked. */
public class ChatRecentlysEntity implements Serializable {

    /**
     * Set only through the constructor, with no setter.
     */
    private List<ChatRecentlyEntity> list;

    public ChatRecentlysEntity(List<ChatRecentlyEntity> list) {
        // The list passed in is stored, not copied, so later changes the caller makes to it show
        // here.
        this.list = list;
    }

    public List<ChatRecentlyEntity> getList() {
        return list;
    }
}
