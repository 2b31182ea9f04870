/*
 * Single platform hook whose one method opens a consent dialog.
 */
package com.evlarel.spinjumper.handlers;

public interface ConsentLauncherInterface {

    void launchConsentDialog();

}
