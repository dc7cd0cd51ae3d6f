// Stand-in for Baidu's LocationClientOption (the Baidu location SDK is not run here): the options a
// LocationClient is given. The stand-in client reports its set location whatever they say.
package com.baidu.location;

/**
 * Empty here, unlike the SDK's, whose setters choose scan span, coordinate type and GPS use.
 */
public class LocationClientOption {
}
