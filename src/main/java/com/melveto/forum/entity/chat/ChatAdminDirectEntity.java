/*
 * Holds two strings, a name and a URL, stored and returned as given; the accessor names repeat the
 * field spellings exactly, and both fields read null until set.
 */
package com.melveto.forum.entity.chat;

import java.io.Serializable;

public class ChatAdminDirectEntity implements Serializable {
    private String redirect_name;
    private String redirct_url;

    public String getRedirect_name() {
        return redirect_name;
    }

    public void setRedirect_name(String redirect_name) {
        this.redirect_name = redirect_name;
    }

    public String getRedirct_url() {
        return redirct_url;
    }

    public void setRedirct_url(String redirct_url) {
        this.redirct_url = redirct_url;
    }
}
