// Stand-in for the Selralin keyless SDK's error that lists what the vehicle refused, per operation.
package com.selralin.keyless.statusdataerror

import com.selralin.keyless.Error

class StatusDataError(message: String?, val errorList: List<Entry>) : Error(message) {
    class Entry(val operationType: OperationErrorType, val message: String?, val code: Int, val value: String?)
}
