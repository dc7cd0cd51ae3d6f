package com.melveto.forum.event;

/**
 * Posted when a forum post is being published.
 */
public class ReservedModelThree {
}
