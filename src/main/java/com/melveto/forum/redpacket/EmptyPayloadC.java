package com.melveto.forum.redpacket;

/**
 * Bus event without data: a reward was given, the post's page reloads.
 */
public class EmptyPayloadC {
}
