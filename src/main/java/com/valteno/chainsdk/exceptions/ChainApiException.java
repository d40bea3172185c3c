/*
 * Checked exception that ChainApiClient throws for connection, login and RPC failures; each
 * constructor hands its arguments straight to Exception, so messages, causes and stack-trace
 * options behave exactly as there.
 */
package com.valteno.chainsdk.exceptions;

public class ChainApiException extends Exception {

    public ChainApiException() {
        super();
    }

    public ChainApiException(String message) {
        super(message);
    }

    public ChainApiException(String message, Throwable cause) {
        super(message, cause);
    }

    public ChainApiException(Throwable cause) {
        super(cause);
    }


    public ChainApiException(String message, Throwable cause,
                                boolean enableSuppression,
                                boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
