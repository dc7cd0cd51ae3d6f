// Local stand-in for the Hyphenate chat SDK (a client of a chat server that can't be had):
// the action of a command message (delivered to onCmdMessageReceived, never stored).
package com.hyphenate.chat;

public class EMCmdMessageBody extends EMMessageBody {
    private final String action;

    public EMCmdMessageBody(String action) {
        this.action = action;
    }

    public String action() {
        return action;
    }
}
