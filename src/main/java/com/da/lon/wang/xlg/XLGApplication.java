/*
 * Application subclass that holds process-wide state: a static handle to itself, a list of
 * activities that can be finished together, and a list of selected image entries. onCreate sets
 * the static instance first, then initialises preferences, the image loader, the image list and
 * the crash handler, in that order. The image list exists only after onCreate runs, so the null
 * checks below cover calls made before that.
 */
package com.da.lon.wang.xlg;

import android.app.Activity;
import android.app.Application;

import com.da.lon.wang.xlg.activity.CrashHandler;
import com.da.lon.wang.xlg.imgupload.ImageInfo;
import com.da.lon.wang.xlg.util.PreferenceUtils;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class XLGApplication extends Application {

    private List<Activity> activities = new LinkedList<Activity>();

    public List<ImageInfo> imageInfos;
    public static XLGApplication mInstance;

    /**
     * 初始化图像加载管理器
     */
    private void initImageLoader() {
        // Loader threads run at priority 3 (NORM_PRIORITY 5 minus 2). LIFO loads the most recently
        // requested image first, and only one size of each image is kept in the memory cache.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(config);
    }

    public static XLGApplication getInstance() {
        return mInstance;
    }

    /**
     * 添加已经创建的到activities列表中
     */
    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void addImageInfo(ImageInfo info) {
        imageInfos.add(info);
    }

    /**
     * 清空activities列表中的所有activity
     */
    public void clearActivityList() {

        // Finishes every registered activity, then empties the list so it holds no finished
        // activities.
        for (Activity activity : activities) {
            activity.finish();
        }
        activities.clear();
    }

    public void deleteAllImageInfos() {

        if (imageInfos == null) {
            return;
        }
        int size = imageInfos.size();
        if (size > 0) {
            imageInfos.clear();
        }
    }

    public void deleteImageInfo(String path) {

        int size = imageInfos.size();
        for (int i = 0; i < size; i++) {

            ImageInfo info = imageInfos.get(i);
            // Matches by suffix, so "a.jpg" removes an entry whose path is "/sdcard/a.jpg". Only
            // the first match is removed, and the break is needed because the loop bound was read
            // before the removal shifted the list.
            if (info.path.endsWith(path)) {
                imageInfos.remove(info);
                break;
            }
        }
    }

    public int getImageInfosSize() {
        return imageInfos == null ? 0 : imageInfos.size();
    }

    @Override
    public void onCreate() {

        super.onCreate();
        // getInstance returns null until this line has run.
        mInstance = this;

        PreferenceUtils.init(this);

        initImageLoader();

        imageInfos = new ArrayList<ImageInfo>();

        CrashHandler handler = CrashHandler.getInstance();
        handler.init(getApplicationContext());
    }
}
