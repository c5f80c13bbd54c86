package app.iterators

/** An iterator over a sequence of values of type `Int`. */
public abstract class IntIteratorBase : Iterator<Int> {
    final override fun next(): Int = nextInt()

    /** Returns the next value in the sequence without boxing. */
    public abstract fun nextInt(): Int
}
