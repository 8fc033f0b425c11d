/*
 * Updates UpdataActivity's screen while the update package downloads. The download library calls
 * onLoading repeatedly with byte counts, then calls either onSuccess or onFailure. The progress is
 * stored on the activity as a whole-number percentage, and the activity's downloading flag is
 * cleared at 100 percent or on failure.
 */
package unnamed;

import com.da.lon.wang.xlg.activity.UpdataActivity;

import java.io.File;

import net.tsz.afinal.http.AjaxCallBack;

public class ApkDownloadCallBack extends AjaxCallBack {
    /**
     * This is the target file of the download. onFailure deletes it so that a partial file does
     * not stay on disk.
     */
    private final String filePath;
    final UpdataActivity activity;

    public ApkDownloadCallBack(UpdataActivity activity, String filePath) {
        this.activity = activity;
        this.filePath = filePath;
    }

    @Override
    public void onSuccess(Object o) {
        // The library hands over the finished file as an Object. The button is re-enabled and
        // relabelled so the next tap installs the file.
        onDownloadComplete((File)o);
    }

    public void onDownloadComplete(File file) {
        UpdataActivity.getSureButton(activity).setEnabled(true);
        UpdataActivity.getSizeText(activity).setText("下载完成");
        UpdataActivity.getSureButton(activity).setText("马上安装");
    }

    @Override
    public void onLoading(long count, long current) {
        // Integer division truncates the value. For example, 512 of 2048 bytes gives 25.
        UpdataActivity.setUpdateState(activity,(int) (current * 100 / count));
        UpdataActivity.getSizeText(activity).setText("下载进度："+UpdataActivity.getUpdateState(activity)+"%");
        UpdataActivity.getProgressBar(activity).setProgress(UpdataActivity.getUpdateState(activity));
        // downloading is cleared when the percentage is exactly 100 (and on failure).
        if (UpdataActivity.getUpdateState(activity) == 100) {//下载完成
            activity.downloading = false;
        }
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        activity.downloading = false;
        UpdataActivity.getSureButton(activity).setEnabled(true);
        UpdataActivity.getSizeText(activity).setText("下载失败");
        UpdataActivity.getSureButton(activity).setText("重新下载");
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();//删除已下载的文件
        }
        // The cleanup and UI reset run before the library's own failure handling.
        super.onFailure(t, errorNo, strMsg);
    }



}
