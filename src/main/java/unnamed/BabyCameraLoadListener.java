/*
 * Receives the HttpLoader result of a baby-camera request, casts it to BabyBean and passes it to
 * onBabyLoaded; the start and error callbacks do nothing.
 */
package unnamed;

import com.da.lon.wang.xlg.activity.BabyCameraActivity;
import com.da.lon.wang.xlg.bean.BabyBean;
import com.da.lon.wang.xlg.http.HttpLoader;

public class BabyCameraLoadListener implements HttpLoader.OnWebLoadListener {
	public BabyCameraLoadListener(BabyCameraActivity activity) {
		this.activity = activity;
	}

	final BabyCameraActivity activity;

	@Override
	public void OnError(String msg) {
	}

	@Override
	public void OnStart() {
	}

	@Override
	public void onSuccess(Object data) {
		// The cast throws ClassCastException if the loader delivers any other non-null type.
		BabyBean bean = (BabyBean) data;
		onBabyLoaded(bean);
	}

	public void onBabyLoaded(BabyBean bean) {

	}

}
