// Stand-in for ShareSDK (the share and sign-in services are not run here): gives the platform of a
// name; each answers its shares and sign-ins with "cancelled".
package cn.sharesdk.framework;

public class ShareSDK {

    public static Platform getPlatform(String name) {
        return new Platform(name) {
        };
    }
}
