// A plain stand-in of the QQ open SDK (com.tencent.tauth:qqopensdk, not served by any registry): only what the app calls.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
