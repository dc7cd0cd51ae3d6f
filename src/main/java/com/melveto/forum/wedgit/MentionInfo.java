package com.melveto.forum.wedgit;

/**
 * A user mentioned in a text: the user's id, the name as shown ("@name ") and the mention symbol.
 */
public class MentionInfo {

    private int id;
    private String name;
    private String symbol;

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

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }
}
