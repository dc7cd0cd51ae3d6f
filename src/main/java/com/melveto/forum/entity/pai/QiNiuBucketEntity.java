/*
 * Models the reply that hands out an upload token: a ret code, a text message and a data object
 * whose only field is upload_token.
 */
package com.melveto.forum.entity.pai;

/**
 * Description: <七牛云存储>
 */
public class QiNiuBucketEntity {

    /**
     * ret : 0
     * text :
     * data : {"upload_token":"xxxx"}
     */

    private int ret;
    private String text;
    private DataEntity data;

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public String getText() {
        return text;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        /**
         * upload_token : xxxx
         */

        private String upload_token;

        /**
         * Stores the token as received; nothing here checks that it is non-null or non-empty
         * before use.
         */
        public void setUpload_token(String upload_token) {
            this.upload_token = upload_token;
        }

        public String getUpload_token() {
            return upload_token;
        }
    }
}
