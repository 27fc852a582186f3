/*
 * Contract for asking a BFYBaseActivity for a set of permissions, with a title and a message, and
 * reporting success through SuccessCallback.
 */
package app.heartrate.ui;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

public interface PermissionRequester {
    /**
     * 请求权限
     */
    void requestWithCallback(BFYBaseActivity activity,
                             String title,
                             String message,
                             String[] permissions,
                             SuccessCallback callback);
}
