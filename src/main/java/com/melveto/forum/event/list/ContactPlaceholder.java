package com.melveto.forum.event.list;

/**
 * Posted when a withdrawal has been made, so the wallet detail reloads.
 */
public class ContactPlaceholder {
}
