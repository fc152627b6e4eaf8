// Stand-in for the Selralin keyless SDK's operation an error entry belongs to.
package com.selralin.keyless.statusdataerror

enum class OperationErrorType {
    IGNITION_INHIBIT,
}
