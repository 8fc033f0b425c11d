// Stand-in for the QQ SDK's IUiListener (outside code no registry serves): the answer of a
// Tencent login or profile request.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
