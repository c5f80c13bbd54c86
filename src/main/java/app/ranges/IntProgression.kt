package app.ranges

/**
 * A progression of values of type `Int`.
 */
public open class IntProgression internal constructor(start: Int, endInclusive: Int, step: Int) : Iterable<Int> {
    init {
        if (step == 0) throw kotlin.IllegalArgumentException("Step must be non-zero.")
        // Negative steps are handled through -step, which would overflow for Int.MIN_VALUE.
        if (step == Int.MIN_VALUE) throw kotlin.IllegalArgumentException("Step must be greater than Int.MIN_VALUE to avoid overflow on negation.")
    }

    /**
     * The first element in the progression.
     */
    public val first: Int = start

    /**
     * The last element in the progression.
     */
    public val last: Int = getProgressionLastElement(start, endInclusive, step)

    /**
     * The step of the progression.
     */
    public val step: Int = step

    override fun iterator(): Iterator<Int> = IntProgressionIterator(first, last, step)

}

/** Remainder of [value] divided by [divisor], shifted into the non-negative range. */
private fun floorMod(value: Int, divisor: Int): Int {
    val remainder = value % divisor
    // Kotlin % keeps the sign of the dividend; -7 % 3 gives -1, which becomes 2.
    return if (remainder < 0) remainder + divisor else remainder
}

/** The last value reached from [start] towards [endInclusive] when moving in steps of [step]. */
private fun getProgressionLastElement(start: Int, endInclusive: Int, step: Int): Int {
    if (step > 0) {
        if (start < endInclusive) {
            // Example: with start 0, end 10 and step 3, the difference is 1 - 0 = 1, so last is 10
            // - 1 = 9.
            return endInclusive - floorMod(floorMod(endInclusive, step) - floorMod(start, step), step)
        }
        return endInclusive
    }
    if (step >= 0) throw kotlin.IllegalArgumentException("Step is zero.")
    if (start > endInclusive) {
        return endInclusive + floorMod(floorMod(start, -step) - floorMod(endInclusive, -step), -step)
    }
    return endInclusive
}
