package com.melveto.forum.event;

/**
 * Posted when the user's phone has been bound.
 */
public class ReservedModelSeventeen {
}
