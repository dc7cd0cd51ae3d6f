package com.melveto.forum.event;

/**
 * A weather city action: first is the action ("refresh_data", "refresh_action"), second the city.
 */
public class StringPair {

    private String first;
    private String second;

    /**
     * Only first has a getter; second is kept but cannot be read through this class.
     */
    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public String getFirst() {
        return first;
    }
}
