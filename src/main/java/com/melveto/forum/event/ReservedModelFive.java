package com.melveto.forum.event;

/**
 * Posted when the user's signature has been changed.
 */
public class ReservedModelFive {
}
