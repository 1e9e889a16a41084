package com.albetix.phone.http;

/**
 * The server's envelope: ret is 200 when the call reached its service, whose answer is code, msg
 * and info, each info entry the JSON text of one element.
 */
public class JsonBean {
    private int ret;
    private String msg;
    private int code;
    private String dataMsg;
    private String[] info;

    /**
     * Without data, HttpCallback passes code -1, an empty dataMsg and an empty info.
     */
    public JsonBean(int ret, String msg, int code, String dataMsg, String[] info) {
        this.ret = ret;
        this.msg = msg;
        this.code = code;
        this.dataMsg = dataMsg;
        this.info = info;
    }

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public int getCode() {
        return code;
    }

    public String getDataMsg() {
        return dataMsg;
    }

    public String[] getInfo() {
        // Returns the array itself, not a copy, so changes to it show in the bean.
        return info;
    }
}
