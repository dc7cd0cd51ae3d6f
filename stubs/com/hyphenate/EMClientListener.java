// Local stand-in for the Hyphenate chat SDK (a client of a chat server that can't be had):
// told when an old local store was migrated (never happens here: nothing to migrate).
package com.hyphenate;

public interface EMClientListener {
    void onMigrate2x(boolean success);
}
