package com.melveto.forum.event;

/**
 * Posted to a thread page when the user has logged in.
 */
public class LoginEvent {
}
