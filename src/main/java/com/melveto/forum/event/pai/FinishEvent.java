package com.melveto.forum.event.pai;

/**
 * Posted to close the video drafts screen.
 */
public class FinishEvent {
}
