package com.melveto.forum.event;

/**
 * Asks a thread page to open its reward screen.
 */
public class RewardJumpEvent {
}
