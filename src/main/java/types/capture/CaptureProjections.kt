package types.capture

import je.w0_2
import yf.b0_2

/**
 * This class stores projections of a type parameter, i.e. an `In` and an `Out` type.
 */
class CaptureProjections(
    val typeParameter: w0_2,
    val inProjection: b0_2,
    val outProjection: b0_2
)
