package purchases;

/** The purchase actions that PurchaseFragment asks of its host activity. */
public interface PurchaseActions {
    void purchasePremium();

    void consumePremium();
}
