/*
 * Tree node holding an optionid, a foptionid, a content string, a selected flag and a list of
 * child nodes of the same type. It implements Serializable, so serializing one node also
 * serializes its whole subtree. When the children list is non-null, the list itself must be
 * serializable.
 */
package com.melveto.forum.entity.forum;

import java.io.Serializable;
import java.util.List;

public class MultiLevelEntity implements Serializable {
    private String optionid;
    /**
     * A second id string; the class does not relate it to optionid or to the children list.
     */
    private String foptionid;
    private String content;
    /**
     * Defaults to false; setSelect changes only this node, not its children.
     */
    private boolean select;
    /**
     * Same type as the enclosing class, so nodes nest to any depth; null until set, which is
     * distinct from an empty list.
     */
    private List<MultiLevelEntity> children;

    public String getOptionid() {
        return optionid;
    }

    public void setOptionid(String optionid) {
        this.optionid = optionid;
    }

    public String getFoptionid() {
        return foptionid;
    }

    public void setFoptionid(String foptionid) {
        this.foptionid = foptionid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public List<MultiLevelEntity> getChildren() {
        return children;
    }

    public void setChildren(List<MultiLevelEntity> children) {
        this.children = children;
    }
}
