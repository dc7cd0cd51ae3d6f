package com.melveto.forum.redpacket;

/**
 * Bus event without data, posted by the Pai publish screen.
 */
public class EmptyPayloadA {
}
