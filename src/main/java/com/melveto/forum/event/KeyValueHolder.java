package com.melveto.forum.event;

/**
 * Result of a login a web page asked for: key is the JS callback, value the tag of that page.
 */
public class KeyValueHolder {

    private String key;
    private String value;

    public KeyValueHolder(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    /**
     * Alias of getKey: the callback name.
     */
    public String getFunctionName() {
        return key;
    }

    /**
     * Alias of getValue: the page tag.
     */
    public String getTag() {
        return value;
    }
}
