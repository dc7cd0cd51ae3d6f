/*
 * Plain mutable holder for a single picker row; it has no logic, so each field keeps its Java
 * default, 0 or null, until its setter runs, and each getter returns exactly what was last set.
 */
package com.melveto.forum.entity.pai;

/**
 * One row of the topic picker: a recent or a hot topic; type tells the row kind.
 */
public class PaiPublishChooseTopicAdapterEntity {

    /**
     * Stored as given with no range check, so a row never given a type reads as 0.
     */
    private int type;
    private int id;
    private String name;
    private String icon;
    private String introduce;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }
}
