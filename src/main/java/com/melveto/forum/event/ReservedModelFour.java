package com.melveto.forum.event;

/**
 * Posted when a publish screen should close.
 */
public class ReservedModelFour {
}
