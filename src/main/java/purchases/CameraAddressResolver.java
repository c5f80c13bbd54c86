package purchases;

/** The purchase actions that PurchaseFragment asks of its host activity. */
public interface CameraAddressResolver {
    void purchasePremium();

    void consumePremium();
}
