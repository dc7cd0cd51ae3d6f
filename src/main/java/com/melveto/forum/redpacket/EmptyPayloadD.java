package com.melveto.forum.redpacket;

/**
 * Bus event without data: the user's profile changed, friend screens locate again.
 */
public class EmptyPayloadD {
}
