/*
 * Exception that pairs a message with any LordedexErrorCode.
 */
package com.lordedex.api.utils.error.exception

import com.lordedex.api.utils.error.errorcode.LordedexErrorCode

class SdkException(
    override val message: String,
    override val errorCode: LordedexErrorCode
) : LordedexException(message, errorCode) {
  /**
   * With only a code given, the code's own message becomes the exception message.
   */
  constructor(
      errorCode: LordedexErrorCode
  ) : this(errorCode.message, errorCode)
}
