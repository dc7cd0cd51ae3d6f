package com.melveto.forum.bean;

/**
 * A thread page asks to reply to a reply: name is the reply id, phone the user id, address the
 * user name and zipCode the hint.
 */
public class ContactAddress {

    private String requestTag;
    /**
     * Read the fields by the class comment, not by their names: phone holds a user id, not a
     * number.
     */
    private String name;
    private String phone;
    private String address;
    private String zipCode;

    public String getRequestTag() {
        return requestTag;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public String getZipCode() {
        return zipCode;
    }
}
