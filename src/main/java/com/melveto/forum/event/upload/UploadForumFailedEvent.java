package com.melveto.forum.event.upload;

/**
 * Posted when publishing a forum post from a web page has failed.
 */
public class UploadForumFailedEvent {
}
