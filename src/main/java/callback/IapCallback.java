package callback;

/**
 * The answer of one in-app purchase request.
 */
public interface IapCallback {
    void onSuccess(Object result);

    void onFailure(Exception e);
}
