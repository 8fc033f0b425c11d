package unnamed;

import android.widget.Toast;

import com.da.lon.wang.xlg.activity.LoginActivity;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * QQ SDK callback that parses the completed response's text as a JSON object and passes it to
 * LoginActivity.loginWithQqInfo. Malformed JSON shows a failure toast, while cancel and error are
 * ignored.
 */
public class QqLoginJsonListener implements IUiListener {
	public QqLoginJsonListener(LoginActivity activity) {
		this.activity = activity;
	}

	final LoginActivity activity;

	@Override
	public void onCancel() {

	}

	@Override
	public void onComplete(Object response) {
		JSONObject jsonResponse;
		try {
			// The response is parsed from its toString() text, so any object whose text is a JSON
			// object works.
			jsonResponse = new JSONObject(response.toString());
			LoginActivity.loginWithQqInfo(activity, jsonResponse);
		} catch (JSONException e) {
			Toast.makeText(activity, "登陆失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onError(UiError e) {
	}
}
