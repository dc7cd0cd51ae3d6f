// Local stand-in for the Hyphenate chat SDK (a client of a chat server that can't be had):
// the content of a message.
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
