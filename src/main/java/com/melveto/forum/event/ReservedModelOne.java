package com.melveto.forum.event;

/**
 * Posted when the user's birthday has been changed.
 */
public class ReservedModelOne {
}
