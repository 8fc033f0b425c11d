/*
 * Bridges the download library's callback to the loader's plain listener. The success body is
 * parsed by Gson into the loader's class and handed on, and start and failure events are forwarded
 * unchanged. Each event is ignored when the loader has no listener.
 */
package unnamed;

import com.da.lon.wang.xlg.http.HttpLoader;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import net.tsz.afinal.http.AjaxCallBack;

public class JsonLoadCallBack extends AjaxCallBack<Object> {
    final HttpLoader loader;

    public JsonLoadCallBack(HttpLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onSuccess(Object obj) {
        if (HttpLoader.getListener(loader) != null) {
            try {
                Gson gson = new Gson();
                Object bean = gson.fromJson(obj.toString(), HttpLoader.getClazz(loader));
                HttpLoader.getListener(loader).onSuccess(bean);
            } catch (JsonSyntaxException e) {
                HttpLoader.getListener(loader).OnError("解析失败");
            }
        }
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        if (HttpLoader.getListener(loader) != null) {
            HttpLoader.getListener(loader).OnError(strMsg);
        }
    }

    @Override
    public void onStart() {
        if (HttpLoader.getListener(loader) != null) {
            HttpLoader.getListener(loader).OnStart();
        }
    }

}
