package server;

/**
 * The replacement for the app's backend: a failed call. The server answers it with its HTTP
 * status (never 2xx, since the app takes any parsed 2xx body for success) and a body
 * {"status": code, "info": message}; a login failure carries the message in the reason phrase.
 */
final class Fail extends RuntimeException {
    final int code;
    final boolean inReason;

    Fail(int code, String message) {
        this(code, message, false);
    }

    Fail(int code, String message, boolean inReason) {
        super(message);
        this.code = code;
        this.inReason = inReason;
    }
}
