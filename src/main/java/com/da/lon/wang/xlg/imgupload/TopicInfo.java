/*
 * Holds the party id sent with a topic upload.
 */
package com.da.lon.wang.xlg.imgupload;

/**
 * 话题信息
 */
public class TopicInfo {
    public String party_id;
}
