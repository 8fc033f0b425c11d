/*
 * Static helper that sets a view's layer type with no Paint, for API 11 and later.
 */
package unnamed;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(11)
public class LayerTypeCompat {
    
    LayerTypeCompat() {}

    public static void setLayerType(View view, int layerType) {
        view.setLayerType(layerType, null);
    }
}
