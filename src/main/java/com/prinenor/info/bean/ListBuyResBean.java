package com.prinenor.info.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a list reply. startid is sent back to get the next page; -1 means there is no more.
 * A list missing from the reply reads as empty.
 */
public class ListBuyResBean {

    private int startid;
    private List<AdImgBean> adimg = new ArrayList<>();
    private List<SellBuyBean> list = new ArrayList<>();
    private String noticeurl;

    public int getStartid() {
        return startid;
    }

    public List<AdImgBean> getAdimg() {
        return adimg;
    }

    public List<SellBuyBean> getList() {
        return list;
    }

    public String getNoticeurl() {
        return noticeurl;
    }
}
