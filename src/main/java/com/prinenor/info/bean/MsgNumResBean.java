/*
 * The data of a message-count reply; an absent count reads 0.
 */
package com.prinenor.info.bean;

public class MsgNumResBean {

    private int msgnum;

    public int getMsgnum() {
        return msgnum;
    }
}
