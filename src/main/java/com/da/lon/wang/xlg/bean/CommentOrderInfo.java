package com.da.lon.wang.xlg.bean;

/**
 * 评论订单信息
 */
public class CommentOrderInfo {

    public String oid;//订单id
    public String pid;//产品id
}
