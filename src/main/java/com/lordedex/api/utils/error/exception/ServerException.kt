/*
 * Exception for server failures; along with a LordedexErrorCode it can hold the HTTP status, which
 * stays null unless supplied.
 */
package com.lordedex.api.utils.error.exception

import com.lordedex.api.utils.error.errorcode.LordedexErrorCode
import com.lordedex.api.utils.error.errorcode.SdkErrorCode

class ServerException(
    override val message: String,
    override val errorCode: LordedexErrorCode,
    val httpErrorCode: Int? = null
) : LordedexException(message, errorCode) {
  constructor(
      errorCode: LordedexErrorCode
  ) : this(errorCode.message, errorCode)
  /**
   * Building from an HTTP status always tags the error with SdkErrorCode.HTTP_ERROR.
   */
  constructor(message: String, httpErrorCode: Int) : this(
      message, SdkErrorCode.HTTP_ERROR, httpErrorCode)
}
