package cn.brilelix.goa.utils.update;

/**
 * An update check that failed; code 3 means the update text was empty.
 */
public class UpdateException extends Exception {

    /**
     * The message carries the code too, e.g. "update error 3".
     */
    private final int code;

    public UpdateException(int code) {
        super("update error " + code);
        this.code = code;
    }
}
