/*
 * Stores a url with an int scrollY in the DiscoverViewState table through ActiveAndroid. The url
 * column has no unique setting, so saving twice for one url leaves two rows unless callers look up
 * the existing row first.
 */
package com.melveto.forum.entity.forum;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "DiscoverViewState")
public class DiscoverViewStateEntity extends Model {
    @Column(name = "url")
    private String url;
    @Column(name = "scrollY")
    private int scrollY;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getScrollY() {
        return scrollY;
    }

    public void setScrollY(int scrollY) {
        this.scrollY = scrollY;
    }
}
