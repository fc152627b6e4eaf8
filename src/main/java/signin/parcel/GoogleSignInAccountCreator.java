/*
 * Rebuilds a GoogleSignInAccount from a Parcel whose fields are each tagged with an id. The header
 * gives the end position. Each field is then read by its id through ParcelReader, and the twelve
 * values go to the constructor. Fields missing from the parcel keep their null or 0 defaults.
 */
package signin.parcel;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;

import parcel.ParcelReader;

public final class GoogleSignInAccountCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    // The end position bounds the loop, so reading stops at this object's data.
    int end = ParcelReader.readHeader(parcel);
    int i = 0;
    String field2 = null;
    String field3 = null;
    String field4 = null;
    String field5 = null;
    Uri uri = null;
    String field7 = null;
    String field9 = null;
    ArrayList scopes = null;
    String field11 = null;
    String field12 = null;
    long field8 = 0;
    // Fields may arrive in any order. If an id repeats, the later value wins.
    while (parcel.dataPosition() < end) {
      int readInt = parcel.readInt();
      // Low 16 bits of the header hold the field id
      switch ('\uffff' & readInt) {
        case 1:
          i = ParcelReader.readInt(readInt, parcel);
          break;
        case 2:
          field2 = ParcelReader.readString(readInt, parcel);
          break;
        case 3:
          field3 = ParcelReader.readString(readInt, parcel);
          break;
        case 4:
          field4 = ParcelReader.readString(readInt, parcel);
          break;
        case 5:
          field5 = ParcelReader.readString(readInt, parcel);
          break;
        case 6:
          uri = ParcelReader.readParcelable(parcel, readInt, Uri.CREATOR);
          break;
        case 7:
          field7 = ParcelReader.readString(readInt, parcel);
          break;
        case 8:
          field8 = ParcelReader.readLong(readInt, parcel);
          break;
        case 9:
          field9 = ParcelReader.readString(readInt, parcel);
          break;
        case 10:
          scopes = ParcelReader.readTypedList(parcel, readInt, Scope.CREATOR);
          break;
        case 11:
          field11 = ParcelReader.readString(readInt, parcel);
          break;
        case 12:
          field12 = ParcelReader.readString(readInt, parcel);
          break;
        default:
          // Unknown ids are skipped, so extra fields do not stop parsing.
          ParcelReader.skipField(readInt, parcel);
          break;
      }
    }
    ParcelReader.checkEnd(end, parcel);
    // Arguments follow field ids 1 to 12, with id 8 being the only long.
    return new GoogleSignInAccount(i, field2, field3, field4, field5, uri, field7, field8, field9, scopes, field11, field12);
  }

  @Override
  public final Object[] newArray(int i) {
    // Sizes the array for Parcelable array reads.
    return new GoogleSignInAccount[i];
  }
}
