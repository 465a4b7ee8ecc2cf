package com.prinenor.info.bean;

/**
 * One page of the purchase list: the same fields as a page of the supply list (ListSellResBean).
 */
public class ListBuyResBean extends ListSellResBean {
}
