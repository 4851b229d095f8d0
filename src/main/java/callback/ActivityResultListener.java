package callback;

/**
 * Passed along with channel events; every caller hands in null.
 */
public interface ActivityResultListener {
}
