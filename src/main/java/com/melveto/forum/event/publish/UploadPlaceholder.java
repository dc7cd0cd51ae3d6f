package com.melveto.forum.event.publish;

/**
 * Posted when the user's avatar has been changed.
 */
public class UploadPlaceholder {
}
