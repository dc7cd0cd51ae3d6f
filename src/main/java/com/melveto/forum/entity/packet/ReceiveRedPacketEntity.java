/*
 * Holds a reply with ret and text on the outer bean and a nested DataEntity carrying status and
 * msg, so two status pairs exist at different levels. data is null until set, so status and msg
 * are read only after checking it.
 */
package com.melveto.forum.entity.packet;

import java.io.Serializable;

public class ReceiveRedPacketEntity implements Serializable {
    private int ret;
    private String text;
    private DataEntity data;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity implements Serializable {
        /**
         * An int with no constants defined here; it reads 0 until setStatus is called.
         */
        private int status;
        private String msg;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}
