/*
 * Exception carrying a non-zero CtSystem status code at the end of its message.
 */
package CTOS;

/**
 * Thrown by CtSystem when a system service answers with a non-zero status.
 */
public class CtSystemException extends Exception {
    public CtSystemException(int code) {
        super("CtSystem error code: " + code);
    }
}
