/*
 * Requests a push-messaging token and reports whether one has been created.
 */
package com.evlarel.spinjumper.handlers;

public interface GoogleCloudMessagingInterface {
    void requestToken();
    boolean isTokenCreated();
}
