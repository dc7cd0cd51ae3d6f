package com.melveto.forum.event.upload;

/**
 * Posted when publishing a pai from a web page has failed.
 */
public class UploadPaiFailedEvent {
}
