/*
 * Carries a status number, a text message and a flat list of meet entries, reusing the entry type
 * nested in PaiFriendMeetEntity so both holders produce the same item objects.
 */
package com.melveto.forum.entity.pai;

import java.util.List;

public class PaiFriendMeetAgainEntity {

    private int ret;
    private String text;
    private List<PaiFriendMeetEntity.PaiFriendMeetData.PaiFriendMeetList> data;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getText() {
        // Null maps to an empty string, so callers can display or compare the text without a null
        // check.
        if (text != null) {
            return text;
        }
        return "";
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<PaiFriendMeetEntity.PaiFriendMeetData.PaiFriendMeetList> getData() {
        return data;
    }

    public void setData(List<PaiFriendMeetEntity.PaiFriendMeetData.PaiFriendMeetList> data) {
        this.data = data;
    }

}
