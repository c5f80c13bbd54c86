// Stands in for the Play Billing library (com.android.billingclient, not served by any registry): the read-only list
// type its immutable lists share.
package h2;

import java.util.AbstractList;

public abstract class r_2<E> extends AbstractList<E> {
}
