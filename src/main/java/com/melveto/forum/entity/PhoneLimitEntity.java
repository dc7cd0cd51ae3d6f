package com.melveto.forum.entity;

/**
 * The phone-number limits of the base settings (key phone_limit); no member of it is read.
 */
public class PhoneLimitEntity {
}
