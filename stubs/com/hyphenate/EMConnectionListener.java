// Local stand-in for the Hyphenate chat SDK (a client of a chat server that can't be had):
// told when the client connects or disconnects.
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
