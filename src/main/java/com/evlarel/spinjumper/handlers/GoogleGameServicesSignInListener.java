/*
 * Receives the outcome of a game services sign-in attempt: success or failure.
 */
package com.evlarel.spinjumper.handlers;

public interface GoogleGameServicesSignInListener {

    void onGoogleGameServicesSignInSuccess();
    void onGoogleGameServicesSignInFailed();
}
