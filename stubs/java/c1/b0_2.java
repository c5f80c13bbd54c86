// Stands in for the Play Billing library (com.android.billingclient, not served by any registry): tells the consume
// listener that the consume call timed out.
package c1;

public final class b0_2 implements Runnable {
    private final g_2 listener;

    public b0_2(a_2 params, g_2 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.a(w_2.k);
    }
}
