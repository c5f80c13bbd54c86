// Stands in for the Play Billing library (com.android.billingclient, not served by any registry): its immutable list
// backed by an array.
package h2;

public final class b_2<E> extends t_2<E> {
    public static final t_2 g = new b_2<>(new Object[0]);

    private final Object[] items;

    b_2(Object[] items) {
        this.items = items;
    }

    @SuppressWarnings("unchecked")
    @Override
    public E get(int index) {
        return (E) items[index];
    }

    @Override
    public int size() {
        return items.length;
    }
}
