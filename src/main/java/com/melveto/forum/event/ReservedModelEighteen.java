package com.melveto.forum.event;

/**
 * Posted when a password login has finished.
 */
public class ReservedModelEighteen {
}
