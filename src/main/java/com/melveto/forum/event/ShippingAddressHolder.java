/*
 * Carries one edited shipping address to listeners; there is no constructor argument, so address
 * stays null until setAddress is called.
 */
package com.melveto.forum.event;

import com.melveto.forum.entity.wallet.MyShippingAddressEntity;

/**
 * Posted when a shipping address has been edited.
 */
public class ShippingAddressHolder {

    private MyShippingAddressEntity.MyShippingAddressData address;

    public MyShippingAddressEntity.MyShippingAddressData getAddress() {
        return address;
    }

    public void setAddress(MyShippingAddressEntity.MyShippingAddressData address) {
        this.address = address;
    }
}
