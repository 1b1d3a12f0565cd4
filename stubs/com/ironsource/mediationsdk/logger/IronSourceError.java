// Stand-in for the IronSource mediation SDK (not served here): the error handed to failure callbacks.
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
    private final String mErrorMessage;

    public IronSourceError(String errorMessage) {
        mErrorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }
}
