// Stand-in for the card library's base of process errors (eu.quamera.pia, not served).
package eu.quamera.pia

import android.os.Parcelable

abstract class PaymentErrorType : Parcelable
