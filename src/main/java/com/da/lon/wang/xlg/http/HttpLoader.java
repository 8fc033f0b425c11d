/*
 * Wraps an afinal FinalHttp client that is bound to one URL and one response class T. Each
 * loadData overload sends a GET or a POST through the shared callBack, while loadReplayData posts
 * through replayCallBack. Both callbacks are built with this loader, and the static getters expose
 * its private listener, class and replay listener to code that holds a loader.
 */
package com.da.lon.wang.xlg.http;

import android.content.Context;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.HttpEntity;

import unnamed.JsonLoadCallBack;
import unnamed.HtmlLoadCallBack;

public class HttpLoader<T> {

    private AjaxCallBack<Object> callBack = new JsonLoadCallBack(this);
    private AjaxCallBack<Object> replayCallBack = new HtmlLoadCallBack(this);
    private FinalHttp http;
    private Class<T> clazz;
    private OnWebLoadListener<T> listener;
    private OnWebLoadListenerReplay<T> replayListener;
    private String url;

    private Context context;

    public HttpLoader(Context context, String url, Class<T> clazz) {
        http = new FinalHttp();
        http.configTimeout(30000);
        // With zero retries, each load sends its request once and does not repeat it automatically
        // on failure.
        http.configRequestExecutionRetryCount(0);// 请求重试次数
        this.context = context;
        this.clazz = clazz;
        this.url = url;
    }

    /**
     * Same setup as the other constructor, except the caller picks the timeout instead of the
     * fixed 30000.
     */
    public HttpLoader(Context context, String url, Class<T> clazz, int timeout) {
        http = new FinalHttp();
        http.configTimeout(timeout);
        http.configRequestExecutionRetryCount(0);// 请求重试次数
        this.context = context;
        this.clazz = clazz;
        this.url = url;
    }

    /**
     * These static accessors let code that holds a loader, such as the callbacks given this, read
     * its private fields.
     */
    public static OnWebLoadListener getListener(HttpLoader http) {
        return http.listener;
    }

    public static Class getClazz(HttpLoader http) {
        return http.clazz;
    }

    public static OnWebLoadListenerReplay getReplayListener(HttpLoader http) {
        return http.replayListener;
    }

    public void loadData() {
        http.get(url, callBack);
    }

    public void loadData(AjaxParams params) {
        http.post(url, params, callBack);
    }

    /**
     * Sends a JSON body; the next overload sends the same kind of POST with any content type.
     */
    public void loadData(HttpEntity entity) {
        http.post(url, entity, "application/json", callBack);
    }

    public void loadData(HttpEntity entity, String contentType) {
        http.post(url, entity, contentType, callBack);
    }
    /**
     * 回复请求
     */
    public void loadReplayData(AjaxParams params){
        http.post(url, params, replayCallBack);
    }
    public void setManagerListener(OnWebLoadListener<T> listener) {
        this.listener = listener;
    }

    public void setReplayManagerListener(OnWebLoadListenerReplay<T> listener){
        this.replayListener=listener;
    }

    public interface OnWebLoadListener<T> {
        void OnStart();

        void onSuccess(T t);

        void OnError(String msg);
    }

    public interface OnWebLoadListenerReplay<T> {
        void OnStart();

        void onSuccess(T t,String replay);

        void OnError(String msg);
    }
}
