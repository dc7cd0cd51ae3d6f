package com.melveto.forum.event;

/**
 * Posted when registering has finished, to close the register screens.
 */
public class ReservedModelTwelve {
}
