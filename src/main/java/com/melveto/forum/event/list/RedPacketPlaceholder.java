package com.melveto.forum.event.list;

/**
 * Posted when a pai with a red packet has been published.
 */
public class RedPacketPlaceholder {
}
