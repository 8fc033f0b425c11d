/*
 * Holds one image path and whether it is selected.
 */
package com.da.lon.wang.xlg.imgupload;

/**
 * 图片信息
 */
public class ImageInfo {
    public String path;
    public boolean isSelected;
}
