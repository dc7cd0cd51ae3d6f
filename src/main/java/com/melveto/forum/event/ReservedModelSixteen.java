package com.melveto.forum.event;

/**
 * Posted when the user has logged out.
 */
public class ReservedModelSixteen {
}
