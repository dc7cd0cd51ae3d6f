package com.melveto.forum.entity.at;

/**
 * One @ mention found in a text: where it starts, the whole [qf_at=uid]name[/qf_at] tag and the
 * name shown for it.
 */
public class ATEntity {

    /**
     * The tag spans startIndex to startIndex plus qf_String.length(). For example,
     * [qf_at=7]ab[/qf_at] starting at 4 ends before 23.
     */
    private int startIndex;
    private String qf_String;
    private String useName;

    public ATEntity(int startIndex, String qf_String, String useName) {
        this.startIndex = startIndex;
        this.qf_String = qf_String;
        this.useName = useName;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public String getQf_String() {
        return qf_String;
    }

    public String getUseName() {
        return useName;
    }
}
