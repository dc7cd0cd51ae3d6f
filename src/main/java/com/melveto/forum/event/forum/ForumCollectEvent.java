package com.melveto.forum.event.forum;

/**
 * A thread page asks to collect or uncollect the thread.
 */
public class ForumCollectEvent {
}
