package com.melveto.forum.event;

/**
 * Posted when the nearby list should refresh.
 */
public class ReservedModelTen {
}
