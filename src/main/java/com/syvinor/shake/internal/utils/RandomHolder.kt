/*
 * Shares one time-seeded Random across all callers through the companion's nextInt.
 */
package com.syvinor.shake.internal.utils

import kotlin.random.Random

class RandomHolder {

    companion object {

        private val random = Random(System.currentTimeMillis())

        fun nextInt(): Int {
            return random.nextInt()
        }

    }

}
