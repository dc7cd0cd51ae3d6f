package com.melveto.forum.event;

/**
 * Posted when the user's profile background has been changed.
 */
public class ReservedModelEight {
}
