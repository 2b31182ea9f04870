// Stand-in for the User Messaging Platform (com.google.android.ump:user-messaging-platform), which no
// registry here serves. There is no consent service: whether consent is required is decided by the
// default locale's country (EEA and United Kingdom), the form is a plain AlertDialog, and the answer is
// written as IAB TCF keys. Callbacks are posted on the main thread and written to the log (tag "UMP").
package com.google.android.ump;

public class FormError {

    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
