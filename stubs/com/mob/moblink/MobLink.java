// Stand-in for Mob's MobLink (Mob's link service is not run here): reports its SDK tag and does
// nothing else.
package com.mob.moblink;

public class MobLink {

    public static String getSdkTag() {
        return "MobLink";
    }
}
