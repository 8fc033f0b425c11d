// Stand-in for the afinal library's AjaxCallBack (outside code no registry serves): the events of
// one FinalHttp request, each called on the main thread in the order start, loading, success or
// failure. A subclass overrides the events it needs; the others do nothing.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

    public void onStart() {
    }

    public void onLoading(long count, long current) {
    }

    public void onSuccess(T t) {
    }

    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
