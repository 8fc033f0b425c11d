/*
 * Uncaught-exception handler whose callback has an empty body, so any exception passed to it is
 * dropped without logging or rethrowing.
 */
package unnamed;

import com.alipay.apmobilesecuritysdk.face.APSecuritySdk;

public class SecuritySdkExceptionHandler implements Thread.UncaughtExceptionHandler {
    final APSecuritySdk sdk;

    public SecuritySdkExceptionHandler(APSecuritySdk sdk) {
        this.sdk = sdk;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // 忽略未捕获的异常
    }
}
