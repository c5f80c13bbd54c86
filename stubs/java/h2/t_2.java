// Stands in for the Play Billing library (com.android.billingclient, not served by any registry): its immutable list.
package h2;

import java.util.Collection;

public abstract class t_2<E> extends r_2<E> {
    public static final r_2 d = b_2.g;

    /** An immutable copy of the collection. */
    public static <E> t_2<E> i(Collection<? extends E> items) {
        return new b_2<>(items.toArray());
    }
}
