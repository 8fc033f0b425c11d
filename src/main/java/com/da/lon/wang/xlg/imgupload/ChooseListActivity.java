/*
 * Lists every image path in the device's external media store, newest first, and marks the ones
 * already in XLGApplication.imageInfos as selected. The done button opens ChooseImageAvtivity only
 * when WebViewUtil.isHaveChoose is false, and it finishes this screen either way.
 */
package com.da.lon.wang.xlg.imgupload;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import com.da.lon.wang.xlg.R;
import com.da.lon.wang.xlg.XLGApplication;
import com.da.lon.wang.xlg.activity.BaseActivity;
import com.da.lon.wang.xlg.util.WebViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 从相册选择图片
 */
public class ChooseListActivity extends BaseActivity implements View.OnClickListener {

    private List<ImageInfo> images = new ArrayList<ImageInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xlg_choose_list);
        loadImages();
        GridView grid = (GridView) findViewById(R.id.xlg_choose_list_grid);
        grid.setAdapter(new ImageGridAdapter(this, images));
        findViewById(R.id.xlg_choose_list_done).setOnClickListener(this);
    }

    /**
     * 读取相册中的图片，已选的图片标记为选中
     */
    private void loadImages() {
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves the grid empty.
        if (cursor == null) {
            return;
        }
        List<ImageInfo> chosen = XLGApplication.getInstance().imageInfos;
        while (cursor.moveToNext()) {
            ImageInfo info = new ImageInfo();
            info.path = cursor.getString(0);
            // Matches by exact path string, comparing each album entry with every chosen image.
            for (ImageInfo c : chosen) {
                if (c.path.equals(info.path)) {
                    info.isSelected = true;
                }
            }
            images.add(info);
        }
        cursor.close();
    }

    @Override
    public void onClick(View v) {
        if (!WebViewUtil.isHaveChoose) {
            startActivity(new Intent(this, ChooseImageAvtivity.class));
        }
        finish();
    }
}
