package app.randombase

/** A Kotlin random generator whose bits come from the java.util.Random that [defaultRandom] returns. */
public abstract class RandomBase : kotlin.random.Random() {
    public abstract fun defaultRandom(): java.util.Random

    // The upper bitCount bits of one random Int; 0 when bitCount is 0.
    override fun nextBits(bitCount: Int): Int = defaultRandom().nextInt().ushr(32 - bitCount) and (-bitCount).shr(31)
}
