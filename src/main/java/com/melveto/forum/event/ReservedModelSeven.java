package com.melveto.forum.event;

/**
 * Posted by the application to the main tabs.
 */
public class ReservedModelSeven {
}
