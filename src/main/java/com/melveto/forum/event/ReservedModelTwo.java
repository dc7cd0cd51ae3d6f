package com.melveto.forum.event;

/**
 * Posted to a thread page from the reward ranking.
 */
public class ReservedModelTwo {
}
