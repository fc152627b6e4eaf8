package io

interface Labelled {
    fun getLabel(): String
}
