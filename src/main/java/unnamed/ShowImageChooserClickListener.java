/*
 * The adapter only supplies the Context passed to WebViewUtil.showImageChooseDialog; the clicked
 * view is ignored.
 */
package unnamed;

import android.view.View;

import com.da.lon.wang.xlg.imgupload.ChooseGridAdapter;
import com.da.lon.wang.xlg.util.WebViewUtil;

/**
 * 点击时弹出选择图片对话框
 */
public class ShowImageChooserClickListener implements View.OnClickListener{
    final ChooseGridAdapter adapter;

    public ShowImageChooserClickListener(ChooseGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        WebViewUtil.showImageChooseDialog(ChooseGridAdapter.getContext(adapter));
    }
}
