/*
 * Shows a live feed from a network camera on channel 0 and can upload one snapshot of it. onCreate
 * reads the intent extras and initViews builds the camera, attaches the on-screen monitor and
 * starts the connection. The activity listens to the camera as a callback listener. Session codes
 * 2 and 8 are posted to the handler. When the "type" extra is set, the first frame is saved as a
 * JPEG and uploaded, guarded by the saved flag. onPause reverses the setup, drops the camera and
 * finishes the activity, so it never resumes. Camera.uninit in onDestroy pairs with Camera.init in
 * initViews.
 */
package com.da.lon.wang.xlg.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.da.lon.wang.xlg.R;
import com.da.lon.wang.xlg.bean.BabyBean;
import com.da.lon.wang.xlg.http.HttpLoader;
import com.da.lon.wang.xlg.util.MyCamera;
import com.da.lon.wang.xlg.util.PreferenceUtils;
import com.da.lon.wang.xlg.util.WebViewUtil;
import com.da.lon.wang.xlg.util.XLGDataUtils;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Monitor;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;

import net.tsz.afinal.http.AjaxParams;

import unnamed.BabyCameraHandler;
import unnamed.BabyCameraLoadListener;

public class BabyCameraActivity extends BaseActivity implements View.OnClickListener, IRegisterIOTCListener {

    private MyCamera camera;
    private String age, gender, time, type;
    private Monitor monitor;
    private TextView timeText, connectText;
    private boolean saved = false;
    /**
     * receiveSessionInfo posts status codes here, and receiveFrameData its missing-storage notice (0),
     * so they are handled on the thread that created the activity.
     */
    private Handler handler = new BabyCameraHandler(this);

    /**
     * Lets code outside the class reach the private connect label, given an instance.
     */
    public static TextView getConnectText(BabyCameraActivity activity) {
        return activity.connectText;
    }

    private void initViews() {

        ((ImageButton) findViewById(R.id.image)).setVisibility(View.GONE);
        ((RelativeLayout) findViewById(R.id.top_rl)).setBackgroundColor(Color.parseColor("#f0f0f0"));
        TextView tv = (TextView) findViewById(R.id.title);
        tv.setText("托管");
        tv.setTextColor(Color.parseColor("#000000"));
        ImageButton backButton = (ImageButton) findViewById(R.id.back);
        backButton.setImageResource(R.drawable.xlg_back_grey);
        backButton.setOnClickListener(this);

        timeText = (TextView) findViewById(R.id.time);
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            // The "time" extra is taken as seconds and multiplied by 1000 for the formatter, so
            // "1700000000" becomes 1700000000000 ms. A missing or non-numeric extra throws
            // NumberFormatException, which is swallowed and leaves the label unset.
            timeText.setText("托管时间 : " + sdf.format(Long.parseLong(time) * 1000));
        } catch (NumberFormatException e) {
        }
        connectText = (TextView) findViewById(R.id.connect);
        camera = new MyCamera("Camera", "YOUR_CAMERA_UID", " ", "admin");
        // Registers before connecting so no session or frame callback is missed.
        camera.registerIOTCListener(this);
        monitor = (Monitor) findViewById(R.id.monitor);
        // The monitor is attached to channel 0, the same channel that is started and shown below.
        monitor.attachCamera(camera, 0);
        // The library is initialised before connect; onDestroy calls the matching uninit.
        Camera.init();
        // Connect, start channel 0, show, then listen: onPause undoes these steps in reverse
        // order.
        camera.connect(camera.getUID());
        camera.start(0, "admin", camera.getPassword());
        camera.startShow(0, true);
        camera.startListening(0);
    }

    private void uploadPhoto(File file) {

        // Posts a multipart request with the image file, the stored user id (empty if none) and an
        // MD5-hashed token. BabyCameraLoadListener handles the response.
        HttpLoader<BabyBean> loader = new HttpLoader<BabyBean>(this, "http://m.app.example/Mobile?service=Ok_babyphoto", BabyBean.class);
        AjaxParams params = new AjaxParams();
        try {
            params.put("file", file);
        } catch (FileNotFoundException e) {
            // A file that cannot be opened is only logged, and the request is still sent without
            // it.
            e.printStackTrace();
        }
        params.put("id", PreferenceUtils.getInstance().getSettingStr("user_id", ""));
        params.put("token", XLGDataUtils.encrypt2MD5("YOUR_TOKEN_SECRET"));
        loader.setManagerListener(new BabyCameraLoadListener(this));
        loader.loadData(params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.xlg_baby_camera);
        Intent intent = getIntent();
        // Only "time" and "type" affect behaviour here: time fills the label and a non-empty type
        // enables the snapshot.
        age = intent.getStringExtra("age");
        gender = intent.getStringExtra("gender");
        time = intent.getStringExtra("time");
        type = intent.getStringExtra("type");
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Camera.uninit();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Teardown mirrors initViews in reverse order. The camera field is nulled, and finish ends
        // the activity on any pause.
        monitor.deattachCamera();
        camera.unregisterIOTCListener(this);
        camera.stopListening(0);
        camera.stopShow(0);
        camera.stop(0);
        camera.disconnect();
        camera = null;
        finish();
    }

    @Override
    public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {

    }

    @Override
    public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {

        // saved is set even when storage is absent, so at most one frame per activity is ever
        // saved or reported.
        if (!saved && !TextUtils.isEmpty(type)) {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                saveBitmapFile(bmp);
            } else {
                // Message 0 tells the handler that external storage is not mounted.
                handler.sendEmptyMessage(0);
            }
            saved = true;
        }
    }

    @Override
    public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNm, int frameCount, int incompleteFrameCount) {

    }

    @Override
    public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {

    }

    @Override
    public void receiveSessionInfo(Camera camera, int resultCode) {

        // Only result codes 2 and 8 are forwarded; others are ignored. Posting moves them off the
        // camera's callback thread.
        switch (resultCode) {
            case 2:
                handler.sendEmptyMessage(2);
                break;
            case 8:
                handler.sendEmptyMessage(8);
                break;
            default:
                break;
        }
    }

    /**
     * Writes the frame as a quality-100 JPEG to a new media file. The upload is inside the try, so
     * it is skipped if the file cannot be made or opened.
     */
    public void saveBitmapFile(Bitmap bitmap) {

        File file = WebViewUtil.getOutputMediaFile();
        if (file == null) {
            // No media file means no write and no upload.
            return;
        }
        try {

            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
            uploadPhoto(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
