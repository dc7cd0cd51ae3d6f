package com.melveto.forum.bean;

/**
 * Sent by a thread page; nothing is read from it.
 */
public class EmptyGroupBean {
}
