package com.melveto.forum.event;

/**
 * Posted when the user's gender has been changed.
 */
public class ReservedModelFourteen {
}
