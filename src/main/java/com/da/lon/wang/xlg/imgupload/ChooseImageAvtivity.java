/*
 * Shows the images held in XLGApplication.imageInfos and uploads them, with text for the reply and
 * topic types, to the service picked by type. type is copied from HomeActivity.uploadType in
 * onCreate. WebViewUtil supplies the shared state each type needs: the camera photo path,
 * replayInfo, topicInfo and commentOrderInfo. WebViewUtil.isHaveChoose stays true while this
 * screen exists; ChooseListActivity reads it to decide whether to open a new copy. onClick
 * validates the input, adds user id, key, device type, token and numbered files, then the per-type
 * fields, and sends.
 */
package com.da.lon.wang.xlg.imgupload;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import com.da.lon.wang.xlg.R;
import com.da.lon.wang.xlg.XLGApplication;
import com.da.lon.wang.xlg.activity.BaseActivity;
import com.da.lon.wang.xlg.activity.HomeActivity;
import com.da.lon.wang.xlg.bean.ModifyPhotoBean;
import com.da.lon.wang.xlg.bean.MusicSceneBean;
import com.da.lon.wang.xlg.bean.ResultBean;
import com.da.lon.wang.xlg.constants.XLGConstants;
import com.da.lon.wang.xlg.http.HttpLoader;
import com.da.lon.wang.xlg.util.PreferenceUtils;
import com.da.lon.wang.xlg.util.WebViewUtil;
import com.da.lon.wang.xlg.util.XLGDataUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import unnamed.CustomSceneListener;
import unnamed.CustomerUploadListener;
import unnamed.ModifyPhotoListener;
import unnamed.PublishReplayListener;
import unnamed.PublishTopicListener;
import unnamed.SellOrderUploadListener;
import unnamed.SuggestMessageUploadListener;
import unnamed.UploadImageListener;

/**
 * 查看已选图片，填写内容并上传
 */
public class ChooseImageAvtivity extends BaseActivity implements View.OnClickListener {

    /**
     * 上传类型，由页面链接设置
     */
    private String type;
    /**
     * Visible only for types that carry text.
     */
    private EditText contentEdit;
    private ChooseGridAdapter adapter;

    public static void showLoading(ChooseImageAvtivity activity, String message) {
        activity.showDialog(message);
    }

    public static void dismissLoading(ChooseImageAvtivity activity) {
        activity.dismissDialog();
    }

    public static String getType(ChooseImageAvtivity activity) {
        return activity.type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xlg_choose_image);
        // While true, ChooseListActivity finishes without starting another copy of this screen.
        WebViewUtil.isHaveChoose = true;
        type = HomeActivity.uploadType;
        contentEdit = (EditText) findViewById(R.id.xlg_choose_content);
        contentEdit.setVisibility(hasText() ? View.VISIBLE : View.GONE);
        // The adapter holds the shared application list itself, so images added elsewhere show up
        // after notifyDataSetChanged in onResume.
        adapter = new ChooseGridAdapter(this, XLGApplication.getInstance().imageInfos);
        ((GridView) findViewById(R.id.xlg_choose_grid)).setAdapter(adapter);
        findViewById(R.id.xlg_choose_send).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        // Cleared so the next album pick opens a fresh copy of this screen.
        WebViewUtil.isHaveChoose = false;
        super.onDestroy();
    }

    /**
     * 本页打开的选择对话框拍照后回到这里
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 2000 with RESULT_OK and a non-empty path adds an image; the path comes from
        // WebViewUtil, not from data.
        if (requestCode == 2000 && resultCode == RESULT_OK
                && !TextUtils.isEmpty(WebViewUtil.getPhotoPath())) {
            ImageInfo info = new ImageInfo();
            info.path = WebViewUtil.getPhotoPath();
            XLGApplication.getInstance().addImageInfo(info);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 回复和话题带文字内容，其余类型只传图片
     */
    private boolean hasText() {
        return "replay".equals(type) || "topic".equals(type);
    }

    @Override
    public void onClick(View v) {
        String content = contentEdit.getText().toString().trim();
        List<ImageInfo> images = XLGApplication.getInstance().imageInfos;
        // Text types require only the content, so a reply or topic may go out with no images;
        // every other type needs at least one image.
        if (hasText() && TextUtils.isEmpty(content)) {
            Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!hasText() && images.isEmpty()) {
            Toast.makeText(this, "请选择图片", Toast.LENGTH_SHORT).show();
            return;
        }
        AjaxParams params = new AjaxParams();
        params.put("id", PreferenceUtils.getInstance().getSettingStr("user_id", ""));
        params.put("user_key", PreferenceUtils.getInstance().getSettingStr("user_key", ""));
        params.put("device_type", "1");
        // The upload token is hashed from a different secret than the one used for the login and
        // register requests.
        params.put("token", XLGDataUtils.encrypt2MD5("YOUR_UPLOAD_TOKEN_SECRET"));
        try {
            // Files go out as file0, file1 and so on in list order; put throws
            // FileNotFoundException for a missing path, which cancels the whole upload with a
            // toast.
            for (int i = 0; i < images.size(); i++) {
                params.put("file" + i, new File(images.get(i).path));
            }
        } catch (FileNotFoundException e) {
            Toast.makeText(this, "图片不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        // Each type maps to one service and listener; a type not listed here sends nothing.
        if (type.equals("replay")) {
            params.put("content", content);
            // replayInfo, topicInfo and commentOrderInfo must already be set in WebViewUtil for
            // their type before this click.
            params.put("topic_id", WebViewUtil.replayInfo.topic_id);
            params.put("comment_name", WebViewUtil.replayInfo.comment_name);
            params.put("member_id", WebViewUtil.replayInfo.member_id);
            upload("Party_reply", ReplayBean.class, new PublishReplayListener(this), params);
        } else if (type.equals("topic")) {
            params.put("content", content);
            params.put("party_id", WebViewUtil.topicInfo.party_id);
            upload("Party_addtopic", ReplayBean.class, new PublishTopicListener(this), params);
        } else if (type.equals("music")) {
            // Music scenes use loadData with the normal listener, while every other type goes
            // through the replay loader in upload.
            HttpLoader<MusicSceneBean> loader = new HttpLoader<MusicSceneBean>(this,
                    XLGConstants.URL + "Mobile?service=Music_addscene", MusicSceneBean.class);
            loader.setManagerListener(new CustomSceneListener(this));
            loader.loadData(params);
        } else if (type.equals("modify_photo")) {
            upload("Member_headupload", ModifyPhotoBean.class, new ModifyPhotoListener(this), params);
        } else if (type.equals("comment_order")) {
            params.put("oid", WebViewUtil.commentOrderInfo.oid);
            params.put("pid", WebViewUtil.commentOrderInfo.pid);
            upload("Member_appevalu", ResultBean.class, new UploadImageListener(this), params);
        } else if (type.equals("sell_order")) {
            upload("Member_tuikuan", ResultBean.class, new SellOrderUploadListener(this), params);
        } else if (type.equals("suggest_message")) {
            upload("Member_fankui", ResultBean.class, new SuggestMessageUploadListener(this), params);
        } else if (type.equals("customer_upload")) {
            upload("Ok_comupload", ResultBean.class, new CustomerUploadListener(this), params);
        }
    }

    /**
     * Builds the URL from Mobile?service= plus the service name; the listener is the untyped
     * replay listener, hence the suppressed warning.
     */
    @SuppressWarnings("unchecked")
    private <T> void upload(String service, Class<T> clazz,
                            HttpLoader.OnWebLoadListenerReplay listener, AjaxParams params) {
        HttpLoader<T> loader = new HttpLoader<T>(this, XLGConstants.URL + "Mobile?service=" + service, clazz);
        loader.setReplayManagerListener(listener);
        loader.loadReplayData(params);
    }
}
