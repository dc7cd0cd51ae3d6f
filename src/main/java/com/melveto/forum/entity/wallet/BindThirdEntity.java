/*
 * Wraps a ret code, a text string and a nested record of three int flags, with plain accessors and
 * no defaults, so getText and getData may return null.
 */
package com.melveto.forum.entity.wallet;

import java.io.Serializable;

public class BindThirdEntity {

    private int ret;
    private String text;
    private BindThirdData data;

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

    public BindThirdData getData() {
        return data;
    }

    public void setData(BindThirdData data) {
        this.data = data;
    }

    /**
     * Only this nested class implements Serializable, so the flag record can be passed on its own
     * where Serializable is required, while the outer wrapper cannot.
     */
    public static class BindThirdData implements Serializable {

        /**
         * Each flag is an int that reads 0 until set.
         */
        private int is_bind_qq;
        private int is_bind_wx;
        private int is_bind_wb;

        public int getIs_bind_qq() {
            return is_bind_qq;
        }

        public void setIs_bind_qq(int is_bind_qq) {
            this.is_bind_qq = is_bind_qq;
        }

        public int getIs_bind_wx() {
            return is_bind_wx;
        }

        public void setIs_bind_wx(int is_bind_wx) {
            this.is_bind_wx = is_bind_wx;
        }

        public int getIs_bind_wb() {
            return is_bind_wb;
        }

        public void setIs_bind_wb(int is_bind_wb) {
            this.is_bind_wb = is_bind_wb;
        }
    }
}
