// Stands in for the Play Billing library (com.android.billingclient, not served by any registry): tells the purchases
// listener that the query timed out.
package c1;

public final class o_2 implements Runnable {
    private final j_2 listener;

    public o_2(j_2 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.a(w_2.k, h2.b_2.g);
    }
}
