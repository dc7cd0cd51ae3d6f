package com.melveto.forum.entity.pai;

/**
 * One row of the my topics list: a topic I created or follow; type tells which list row it is.
 */
public class PaiMyTopicActivity_AdapterEntity {

    /**
     * Nothing in this class sets type. It reads 0 until a caller sets it, so an unset row has type
     * 0.
     */
    private int type;
    private int id;
    private String name;
    private String icon;
    /**
     * num_str holds the counts as sent. No number is kept alongside it.
     */
    private String num_str;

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

    public String getNum_str() {
        return num_str;
    }

    public void setNum_str(String num_str) {
        this.num_str = num_str;
    }
}
