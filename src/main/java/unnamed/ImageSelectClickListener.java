/*
 * Toggles the selection of one grid image on click. It keeps three things in step: the overlay's
 * visibility, the image's isSelected flag, and the application-wide list of chosen images.
 * Deselecting always succeeds.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.da.lon.wang.xlg.XLGApplication;
import com.da.lon.wang.xlg.activity.HomeActivity;
import com.da.lon.wang.xlg.imgupload.ImageGridAdapter;
import com.da.lon.wang.xlg.imgupload.ImageInfo;

public class ImageSelectClickListener implements View.OnClickListener{
    final ImageGridAdapter adapter;

    private final ImageInfo imageInfo;
    private final ImageView imageView;

    public ImageSelectClickListener(ImageGridAdapter adapter, ImageInfo imageInfo, ImageView imageView) {
        this.adapter = adapter;
        this.imageInfo = imageInfo;
        this.imageView = imageView;
    }

    @Override
    public void onClick(View v) {
        if(imageInfo.isSelected){
            imageView.setVisibility(View.GONE);
            imageInfo.isSelected = false;
            XLGApplication.getInstance().deleteImageInfo(imageInfo.path);
        }else{
            // The check uses >=. With a limit of 9 and 9 images already chosen, a tap on an
            // unselected image only shows the limit toast and changes nothing.
            if(XLGApplication.getInstance().getImageInfosSize() >= HomeActivity.uploadMaxNum){
                Toast.makeText(ImageGridAdapter.getContext(adapter), "最多只能选" + HomeActivity.uploadMaxNum + "张", Toast.LENGTH_LONG).show();
            }else{
                imageView.setVisibility(View.VISIBLE);
                imageInfo.isSelected = true;
                XLGApplication.getInstance().addImageInfo(imageInfo);
            }
        }
    }
}
