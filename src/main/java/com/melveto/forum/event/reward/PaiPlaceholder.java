package com.melveto.forum.event.reward;

/**
 * Posted by the application to the main tabs.
 */
public class PaiPlaceholder {
}
