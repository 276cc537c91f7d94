package l1;

/**
 * The listeners of a request to the app's server.
 */
public final class o_2 {
    /** Hears that a request failed. */
    public interface a_2 {
        void a(s_2 error);
    }

    /** Hears the body of a request's response. */
    public interface b_2 {
        void a(Object response);
    }
}
