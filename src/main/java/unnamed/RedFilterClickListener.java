/*
 * Applies an opaque red color filter to the given image on every click, whatever view was clicked.
 * Later clicks reapply the same filter, so the tint stays until other code clears it.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.da.lon.wang.xlg.imgupload.ChooseGridAdapter;

public class RedFilterClickListener implements View.OnClickListener{
    final ChooseGridAdapter adapter;

    private final ImageView imageView;

    public RedFilterClickListener(ChooseGridAdapter adapter, ImageView imageView) {
        this.adapter = adapter;
        this.imageView = imageView;
    }

    @Override
    public void onClick(View v) {
        imageView.setColorFilter(Color.parseColor("#ff0000"));
    }
}
