package com.pelvinex.mvisa.sdk.models.facade;

/**
 * An error handed to the host app: the flow timed out, or the host reports a failed alias lookup.
 */
public class MVisaErrorObject {

    /**
     * Set once by the constructor and never changed afterwards; it may be null if the caller
     * passes null.
     */
    private final String errorMessage;

    public MVisaErrorObject(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
