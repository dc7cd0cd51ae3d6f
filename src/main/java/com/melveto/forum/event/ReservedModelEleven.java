package com.melveto.forum.event;

/**
 * Posted when a web page closes.
 */
public class ReservedModelEleven {
}
