/*
 * Makes defaultRandom return the calling thread's ThreadLocalRandom instance.
 */
package app.random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom
import app.randombase.RandomBase

class CurrentThreadRandom : RandomBase() {
    override fun defaultRandom(): Random = ThreadLocalRandom.current()
}
