/*
 * onClick reads updateState and downloading to pick the action: cancel finishes, state 100 with
 * the file present installs, and otherwise a download starts if none is running.
 * ApkDownloadCallBack gets the activity and the file path. The static accessors expose the sure
 * button, size text, progress bar and updateState to code outside the class.
 */
package com.da.lon.wang.xlg.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.da.lon.wang.xlg.R;

import java.io.File;

import net.tsz.afinal.FinalHttp;

import unnamed.ApkDownloadCallBack;

/**
 * Shows a new version and downloads its apk; once the download is complete the sure button
 * starts the package installer. Cancel and Back only finish it: the launch screen decides by its
 * request code.
 */
public class UpdataActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 是否正在下载
     */
    public boolean downloading = false;

    /**
     * Compared with 100 in onClick to tell that the download has finished; download resets it to
     * 0.
     */
    private int updateState = 0;
    private Button sureButton;
    private TextView sizeText;
    private ProgressBar progressBar;
    private String url;
    private File apkFile;

    public static Button getSureButton(UpdataActivity activity) {
        return activity.sureButton;
    }

    public static TextView getSizeText(UpdataActivity activity) {
        return activity.sizeText;
    }

    public static ProgressBar getProgressBar(UpdataActivity activity) {
        return activity.progressBar;
    }

    public static int getUpdateState(UpdataActivity activity) {
        return activity.updateState;
    }

    public static void setUpdateState(UpdataActivity activity, int state) {
        activity.updateState = state;
    }

    private void initViews() {
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        ((TextView) findViewById(R.id.update_version)).setText(
                getString(R.string.update_version, intent.getStringExtra("versionName")));
        ((TextView) findViewById(R.id.update_des)).setText(intent.getStringExtra("des"));
        sizeText = (TextView) findViewById(R.id.update_size);
        progressBar = (ProgressBar) findViewById(R.id.update_progress);
        sureButton = (Button) findViewById(R.id.update_sure);
        sureButton.setOnClickListener(this);
        findViewById(R.id.update_cancel).setOnClickListener(this);
        // The same fixed path serves both download and install.
        apkFile = new File(Environment.getExternalStorageDirectory(), "xlg_update.apk");
    }

    /**
     * 下载新版本
     */
    private void download() {
        downloading = true;
        updateState = 0;
        // Disabling the button and setting downloading both keep a second download from starting
        // during this one.
        sureButton.setEnabled(false);
        new FinalHttp().download(url, apkFile.getAbsolutePath(),
                new ApkDownloadCallBack(this, apkFile.getAbsolutePath()));
    }

    /**
     * 安装下载的apk
     */
    private void install() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        // FLAG_ACTIVITY_NEW_TASK starts the installer in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Order matters: cancel first, then a finished download, then the running check. With
        // updateState 100 but the file gone, a click falls through and downloads again only if
        // downloading is false.
        if (v.getId() == R.id.update_cancel) {
            finish();
        } else if (updateState == 100 && apkFile.exists()) {
            install();
        } else if (!downloading) {
            download();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xlg_update);
        initViews();
    }
}
