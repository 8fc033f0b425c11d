/*
 * Feeds a photo-picking grid with one cell for each ImageInfo in the given list, each cell showing
 * the local file at its path through Universal Image Loader. One extra cell at the end shows an
 * add icon, and clicking it opens the image chooser. Cells are square and sized so that four fit
 * across the screen with three 3 dp gaps. The list is kept by reference rather than copied.
 */
package com.da.lon.wang.xlg.imgupload;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.da.lon.wang.xlg.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

import unnamed.RedFilterClickListener;
import unnamed.ShowImageChooserClickListener;

public class ChooseGridAdapter extends BaseAdapter {
    /**
     * The system density, not the context's, drives both dip conversions.
     */
    public final float DENSITY = Resources.getSystem().getDisplayMetrics().density;
    private Context context;
    private LayoutInflater inflater;
    private List<ImageInfo> images;
    private DisplayImageOptions displayOptions;
    private RelativeLayout.LayoutParams itemParams;
    private String label;
    private int screenWidth;
    public ChooseGridAdapter(Context context, List<ImageInfo> images) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.images = images;

        DisplayMetrics metric = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metric);
        screenWidth = metric.widthPixels;
        // Four columns with three gaps: at 1080 px wide and density 3, each gap is 9 px, so (1080
        // - 27) / 4 gives 263 px per side.
        itemParams = new RelativeLayout.LayoutParams((screenWidth - dipToPixel(3) * 3) / 4,(screenWidth - dipToPixel(3) * 3) / 4);

        DisplayImageOptions.Builder displayBuilder = new DisplayImageOptions.Builder();
        displayBuilder.cacheInMemory();
        displayBuilder.imageScaleType(ImageScaleType.EXACTLY_STRETCHED);
        // RGB_565 uses two bytes per pixel and drops alpha, which halves memory compared with
        // ARGB_8888.
        displayBuilder.bitmapConfig(Bitmap.Config.RGB_565);
        displayBuilder.showImageForEmptyUri(R.drawable.xlg_picture_default);
        displayBuilder.showImageOnFail(R.drawable.xlg_picture_default);
        displayOptions = displayBuilder.build();
    }

    public static Context getContext(ChooseGridAdapter adapter) {
        return adapter.context;
    }

    public int dipToPixel(int dip) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 2.625 gives
        // 7.875 + 0.5 = 8.375, so 8 px.
        return (int) (dip * DENSITY + 0.5f);
    }
    // 最后一格是添加按钮
    @Override
    public int getCount() {
        // An empty list still yields one cell, the add button.
        return images.size() + 1;
    }
    @Override
    public Object getItem(int position) {return null;}

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.xlg_image_grid_item, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.image);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The params are applied on every call, so recycled and new views get the same square
        // size.
        holder.imageView.setLayoutParams(itemParams);
        holder.imageView.setOnClickListener(new RedFilterClickListener(this, holder.imageView));

        // Position images.size() is the extra last cell; lower positions index into the list.
        if (position == images.size()) {
            holder.imageView.setImageResource(R.drawable.quick_cover_add);
            holder.imageView.setOnClickListener(new ShowImageChooserClickListener(this));
        } else {
            ImageInfo info = images.get(position);
            ImageLoader.getInstance().displayImage("file://"+info.path, holder.imageView, displayOptions);
            // Clearing the listener means a recycled view that was once the add cell no longer
            // opens the chooser.
            holder.imageView.setOnClickListener(null);
        }
        return convertView;
    }
    class ViewHolder {
        ImageView imageView;
    }
    public float pixelToDip(float pixel) {
        // Approximate inverse of dipToPixel: 8 px at density 2.625 gives 7.5 / 2.625, about 2.86
        // dp.
        return (pixel - 0.5f) / DENSITY;
    }
}
