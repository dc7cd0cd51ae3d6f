package com.melveto.forum.event;

/**
 * Posted when the user's profile data has been changed.
 */
public class ReservedModelThirteen {
}
