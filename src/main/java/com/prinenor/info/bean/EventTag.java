package com.prinenor.info.bean;

/**
 * What an EventBusBean announces.
 */
public enum EventTag {
    /**
     * 未读消息数已更新，刷新红点和条数
     */
    get_msgnum,
    /**
     * 切换到首页
     */
    to_index,
    /**
     * 网页要求首页重新读取分类
     */
    nativeUpdateIndexSort,
    /**
     * 刷新首页列表
     */
    update_index_list
}
