/*
 * A serializable file reference with a display name, which defaults to the file's own name.
 */
package com.syvinor.shake.report

import androidx.annotation.Keep
import java.io.File
import java.io.Serializable

@Keep
class ShakeFile(
    val name: String,
    var file: File,
) : Serializable {
    constructor(name: String, filePath: String): this(name, File(filePath))
    constructor(file: File) : this(file.name, file)
    constructor(filePath: String) : this(File(filePath))

    fun exists(): Boolean {
        // Directories count as missing, so this is true only for an existing path that is not a
        // directory.
        return file.exists() && !file.isDirectory
    }

    fun size(): Long {
        return file.length()
    }
}
