package payment;

/**
 * Receives the outcome of a purchase from the shop layer.
 */
public interface PayCallback {
    void onFailure(PayError error);

    void onSuccess(PayError error);
}
