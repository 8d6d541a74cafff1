package utils;

/** A Connect SDK call made in a state that does not allow it (for example before initialisation). */
public class ConnectException extends RuntimeException {
    private String info;

    public ConnectException(String message) {
        super(message);
    }

    /** Adds a detail about the state to the message; returns this exception. */
    public ConnectException withInfo(String info) {
        this.info = info;
        return this;
    }

    @Override
    public String getMessage() {
        return info == null ? super.getMessage() : super.getMessage() + " (" + info + ")";
    }
}
