/*
 * Reports the outcome of a social sign-in: success, cancel, error or logout.
 */
package com.evlarel.spinjumper.handlers.facebook;

public interface FacebookSignInCallback {
    void onSuccess();
    void onCancel();
    void onError();
    void onLogout();
}
