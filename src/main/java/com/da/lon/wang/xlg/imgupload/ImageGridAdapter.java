package com.da.lon.wang.xlg.imgupload;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.da.lon.wang.xlg.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

import unnamed.ImageSelectClickListener;

/**
 * 相册图片列表，每格一张图片和选中标记
 */
public class ImageGridAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<ImageInfo> images;
    private DisplayImageOptions displayOptions;

    public ImageGridAdapter(Context context, List<ImageInfo> images) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.images = images;

        // RGB_565 uses two bytes per pixel with memory caching; an empty URI or a failed load
        // shows the default picture.
        DisplayImageOptions.Builder displayBuilder = new DisplayImageOptions.Builder();
        displayBuilder.cacheInMemory();
        displayBuilder.imageScaleType(ImageScaleType.EXACTLY_STRETCHED);
        displayBuilder.bitmapConfig(Bitmap.Config.RGB_565);
        displayBuilder.showImageForEmptyUri(R.drawable.xlg_picture_default);
        displayBuilder.showImageOnFail(R.drawable.xlg_picture_default);
        displayOptions = displayBuilder.build();
    }

    /**
     * Exposes the private context to code outside the class.
     */
    public static Context getContext(ImageGridAdapter adapter) {
        return adapter.context;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.xlg_choose_list_item, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.xlg_choose_item_image);
            holder.markView = (ImageView) convertView.findViewById(R.id.xlg_choose_item_mark);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ImageInfo info = images.get(position);
        holder.markView.setVisibility(info.isSelected ? View.VISIBLE : View.GONE);
        // Set again on every bind so a recycled cell never keeps the previous item's listener.
        convertView.setOnClickListener(new ImageSelectClickListener(this, info, holder.markView));
        ImageLoader.getInstance().displayImage("file://" + info.path, holder.imageView, displayOptions);
        return convertView;
    }

    class ViewHolder {
        ImageView imageView;
        ImageView markView;
    }
}
