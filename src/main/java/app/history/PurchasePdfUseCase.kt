/*
 * Use case type taking a string and producing an Android Uri.
 */
package app.history

import android.net.Uri
import app.usecase.UseCase

abstract class PurchasePdfUseCase : UseCase<String, Uri>() {

}
