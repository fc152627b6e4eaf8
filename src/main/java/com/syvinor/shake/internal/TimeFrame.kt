/*
 * Holds a count and a unit string, compares by both values, and prints them joined, for example 5
 * and "d" give "5d".
 */
package com.syvinor.shake.internal

// Simple immutable value
internal class TimeFrame(
    private val amount: Int = 0,
    private val timeFrame: String = ""
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TimeFrame) return false
        return amount == other.amount && timeFrame == other.timeFrame
    }

    /**
     * Combines the two field hashes with the usual multiplier 31, which matches the fields
     * compared in equals.
     */
    override fun hashCode(): Int {
        var result = amount.hashCode()
        result = 31 * result + timeFrame.hashCode()
        return result
    }

    // Returns the fully formatted label
    override fun toString(): String {
        // A zero or negative amount is dropped from the label, so 0 with "d" prints just "d".
        return if (amount <= 0) {
            timeFrame
        } else {
            "$amount$timeFrame"
        }
    }
}
