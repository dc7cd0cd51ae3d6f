/*
 * Stateless type with no fields and only a public no-argument constructor.
 */
package com.melveto.forum.d.gift;

public class GiftEmpty {


    public GiftEmpty() {
    }


}
