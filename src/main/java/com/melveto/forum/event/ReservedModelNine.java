package com.melveto.forum.event;

/**
 * Posted when the user's nickname has been changed.
 */
public class ReservedModelNine {
}
