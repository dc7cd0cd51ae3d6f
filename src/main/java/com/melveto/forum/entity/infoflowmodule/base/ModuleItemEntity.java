package com.melveto.forum.entity.infoflowmodule.base;

/** One module of an info flow: its type, the divider line after it and its raw data, parsed by type. */
public class ModuleItemEntity {

    private int type;
    private int line;
    /**
     * Declared as Object so one list can hold every module kind. Match type before casting or
     * converting it to a module class.
     */
    private Object data;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLine() {
        return line;
    }

    public void setLine(int line) {
        this.line = line;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
