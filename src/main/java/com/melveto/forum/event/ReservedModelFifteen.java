package com.melveto.forum.event;

/**
 * Posted to the main tabs.
 */
public class ReservedModelFifteen {
}
