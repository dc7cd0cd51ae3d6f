package com.melveto.forum.redpacket;

/**
 * Bus event without data: a reply of the shown Pai post was deleted.
 */
public class EmptyPayloadB {
}
