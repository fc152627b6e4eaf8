/*
 * Marks a type that exposes a text label.
 */
package io

interface Labelled {
    val label: String
}
