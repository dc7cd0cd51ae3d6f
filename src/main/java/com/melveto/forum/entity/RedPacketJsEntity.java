/*
 * Holds one red packet request, two ids, a name, a source, a scheme and an open flag, each read
 * and written unchanged through a getter and setter.
 */
package com.melveto.forum.entity;

/**
 * A red packet a web page hands to the app to open; scheme is the link back to that page.
 */
public class RedPacketJsEntity {

    /**
     * Two distinct int ids with mixed naming styles; keep each name as it is wherever fields are
     * filled by name.
     */
    private int user_envelope_id;
    private int packetId;
    private String packetName;
    private String source;
    private String scheme;
    /**
     * Primitive, so it is false until set.
     */
    private boolean open;

    public int getUser_envelope_id() {
        return user_envelope_id;
    }

    public void setUser_envelope_id(int user_envelope_id) {
        this.user_envelope_id = user_envelope_id;
    }

    public int getPacketId() {
        return packetId;
    }

    public void setPacketId(int packetId) {
        this.packetId = packetId;
    }

    public String getPacketName() {
        return packetName;
    }

    public void setPacketName(String packetName) {
        this.packetName = packetName;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
