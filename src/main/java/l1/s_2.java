package l1;

/**
 * Why a request to the app's server failed.
 */
public final class s_2 extends Exception {
    public s_2(Throwable cause) {
        super(cause);
    }
}
