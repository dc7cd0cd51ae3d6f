/*
 * Holds one red-packet record: string ids, two messages, packet and target ids, a status, the
 * target type, and the user's id, name and avatar. Instances come either empty from the
 * no-argument constructor or mostly filled from the nine-argument one, and then change through
 * setters. Every getter returns the stored value unchanged.
 */
package com.melveto.forum.entity.chat;

import com.melveto.forum.entity.packet.SendPacketEntity;
import java.io.Serializable;

public class ChatRedPacketEntity implements Serializable {
    private String eid;
    private String emMessageId;
    private String failureMsg;
    private String msg;
    private int pid;
    private int status;
    private int targetId;
    /**
     * Its type is nested in SendPacketEntity; a non-null value whose class isn't Serializable
     * makes writing this object throw NotSerializableException.
     */
    private SendPacketEntity.RedPacketTargetType targetType;
    private int uid;
    private String userAvatar;
    private String userName;

    /**
     * Leaves every int at 0 and every reference null.
     */
    public ChatRedPacketEntity() {
    }

    /**
     * Sets all fields except eid and emMessageId, which stay null until their setters run.
     * Parameters are positional: targetId, pid and status are three ints in a row, and failureMsg,
     * msg, userName and userAvatar are four Strings in a row, so a swapped argument compiles and
     * stores its value in the wrong field.
     */
    public ChatRedPacketEntity(SendPacketEntity.RedPacketTargetType targetType, int targetId, int pid, int status, String failureMsg, String msg, String userName, String userAvatar, int uid) {
        this.targetType = targetType;
        this.targetId = targetId;
        this.pid = pid;
        this.status = status;
        this.failureMsg = failureMsg;
        this.msg = msg;
        this.userName = userName;
        this.userAvatar = userAvatar;
        this.uid = uid;
    }

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public String getEmMessageId() {
        return emMessageId;
    }

    public void setEmMessageId(String emMessageId) {
        this.emMessageId = emMessageId;
    }

    public String getFailureMsg() {
        return failureMsg;
    }

    public void setFailureMsg(String failureMsg) {
        this.failureMsg = failureMsg;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTargetId() {
        return targetId;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    public SendPacketEntity.RedPacketTargetType getTargetType() {
        return targetType;
    }

    public void setTargetType(SendPacketEntity.RedPacketTargetType targetType) {
        this.targetType = targetType;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
