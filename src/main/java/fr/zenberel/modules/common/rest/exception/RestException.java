package fr.zenberel.modules.common.rest.exception;

/**
 * A REST call that failed: no answer, an HTTP error or an unreadable body.
 */
public class RestException extends Exception {

    public RestException(Throwable cause) {
        super(cause);
    }
}
