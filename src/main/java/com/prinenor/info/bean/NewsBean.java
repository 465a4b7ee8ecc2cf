package com.prinenor.info.bean;

/**
 * A row of the news list: the same fields as a home row (IndexBean).
 */
public class NewsBean extends IndexBean {
}
