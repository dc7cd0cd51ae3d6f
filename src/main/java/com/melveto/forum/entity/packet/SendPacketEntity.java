/*
 * Carries what a red-packet send needs: the kind of target from the nested enum, the target's
 * numeric id, optional recipient display fields, a message and an eid. Construction fixes the
 * target. packetMsg and eid stay null until their setters run. The class is Serializable, so a
 * filled-in instance can be passed as a whole.
 */
package com.melveto.forum.entity.packet;

import java.io.Serializable;

public class SendPacketEntity implements Serializable {

    private RedPacketTargetType targetType;
    private int targetId;
    private String toHeadImageName;
    private String toUserName;

    private String packetMsg;

    private String eid;

    /**
     * Used when a recipient name and head image are known; note the argument order is name then
     * image, the reverse of the field order.
     */
    public SendPacketEntity(RedPacketTargetType targetType, int targetId, String toUserName, String toHeadImageName) {
        this.targetType = targetType;
        this.targetId = targetId;
        this.toUserName = toUserName;
        this.toHeadImageName = toHeadImageName;
    }

    /**
     * Leaves toUserName and toHeadImageName null.
     */
    public SendPacketEntity(RedPacketTargetType targetType, int targetId) {
        this.targetType = targetType;
        this.targetId = targetId;
    }

    public SendPacketEntity.RedPacketTargetType getTargetType() {
        return targetType;
    }

    public void setTargetType(SendPacketEntity.RedPacketTargetType targetType) {
        this.targetType = targetType;
    }

    public int getTargetId() {
        return targetId;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    public String getToHeadImageName() {
        return toHeadImageName;
    }

    public void setToHeadImageName(String toHeadImageName) {
        this.toHeadImageName = toHeadImageName;
    }

    public String getToUserName() {
        return toUserName;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    public String getPacketMsg() {
        return packetMsg;
    }

    public void setPacketMsg(String packetMsg) {
        this.packetMsg = packetMsg;
    }

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    /**
     * 目标类型
     */
    public enum RedPacketTargetType {
        /**
         * Codes run 1 to 4, one above ordinal(): POST has index 1 but ordinal 0, so the two are
         * not interchangeable.
         */
        RED_PACKET_TARGET_TYPE_POST(1),
        RED_PACKET_TARGET_TYPE_PAI(2),
        RED_PACKET_TARGET_TYPE_CHAT(3),
        RED_PACKET_TARGET_TYPE_GROUP(4);

        private int index;

        RedPacketTargetType(int index) {
            this.index = index;
        }

        public int getIndex() {
            return this.index;
        }
    }
}
