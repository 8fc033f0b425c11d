/*
 * Adapts the download library's callback to the loader's reply listener. A successful body is read
 * twice: once as raw JSON to take the html string from its result object, and once by Gson into
 * the class the loader holds. The two results go to the listener together. Start and failure
 * events pass straight through, and every event is dropped when the loader has no reply listener.
 */
package unnamed;

import com.da.lon.wang.xlg.http.HttpLoader;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

public class HtmlLoadCallBack extends AjaxCallBack<Object> {
    final HttpLoader loader;

    public HtmlLoadCallBack(HttpLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onSuccess(Object obj) {
        if (HttpLoader.getReplayListener(loader) != null) {
            try {
                JSONObject object = new JSONObject(obj.toString());
                JSONObject result = object.optJSONObject("result");
                // This stays empty when the body has no result object or when that object has no
                // html entry.
                String specialMsg = "";
                if (result != null) {
                    specialMsg = result.optString("html");
                }
                Gson gson = new Gson();
                Object bean = gson.fromJson(obj.toString(), HttpLoader.getClazz(loader));
                HttpLoader.getReplayListener(loader).onSuccess(bean, specialMsg);


            } catch (JsonSyntaxException e) {
                HttpLoader.getReplayListener(loader).OnError("解析失败");
            } catch (Exception e) {
                HttpLoader.getReplayListener(loader).OnError("解析失败");
            }
        }
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        if (HttpLoader.getReplayListener(loader) != null) {
            HttpLoader.getReplayListener(loader).OnError(strMsg);
        }
    }

    @Override
    public void onStart() {
        if (HttpLoader.getReplayListener(loader) != null) {
            HttpLoader.getReplayListener(loader).OnStart();
        }
    }

}
