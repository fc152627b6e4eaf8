// Stand-in for the card library's 3-D Secure web view errors (eu.quamera.pia, not served).
package eu.quamera.pia

import android.os.Parcelable

abstract class WebviewError : Parcelable
