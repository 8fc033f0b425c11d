/*
 * Holds the comment name, topic id and member id sent with a reply.
 */
package com.da.lon.wang.xlg.imgupload;

/**
 * 回复信息
 */
public class ReplayInfo {
    public String comment_name;
    public String topic_id;
    public String member_id;
}
