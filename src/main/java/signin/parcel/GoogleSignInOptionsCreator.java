/*
 * Rebuilds a GoogleSignInOptions from a Parcel whose fields are each tagged with an id. The header
 * gives the end position, fields are read by id through ParcelReader, and unknown ids are skipped.
 * After the end check, the list of extensions from field 9 becomes a map before the constructor is
 * called. Fields missing from the parcel keep their null, 0 or false defaults.
 */
package signin.parcel;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.GoogleSignInOptionsExtensionParcelable;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import parcel.ParcelReader;

public final class GoogleSignInOptionsCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    // Bounds the loop to this object's data in the parcel.
    int end = ParcelReader.readHeader(parcel);
    ArrayList extensions = null;
    int i = 0;
    boolean field4 = false;
    boolean field5 = false;
    boolean field6 = false;
    ArrayList scopes = null;
    Account account = null;
    String field7 = null;
    String field8 = null;
    String field10 = null;
    // Fields may arrive in any order. If an id repeats, the later value wins.
    while (parcel.dataPosition() < end) {
      int readInt = parcel.readInt();
      // Low 16 bits of the header hold the field id
      switch ('\uffff' & readInt) {
        case 1:
          i = ParcelReader.readInt(readInt, parcel);
          break;
        case 2:
          scopes = ParcelReader.readTypedList(parcel, readInt, Scope.CREATOR);
          break;
        case 3:
          account = ParcelReader.readParcelable(parcel, readInt, Account.CREATOR);
          break;
        case 4:
          field4 = ParcelReader.readBoolean(readInt, parcel);
          break;
        case 5:
          field5 = ParcelReader.readBoolean(readInt, parcel);
          break;
        case 6:
          field6 = ParcelReader.readBoolean(readInt, parcel);
          break;
        case 7:
          field7 = ParcelReader.readString(readInt, parcel);
          break;
        case 8:
          field8 = ParcelReader.readString(readInt, parcel);
          break;
        case 9:
          extensions = ParcelReader.readTypedList(parcel, readInt, GoogleSignInOptionsExtensionParcelable.CREATOR);
          break;
        case 10:
          field10 = ParcelReader.readString(readInt, parcel);
          break;
        default:
          // Skipping unknown ids keeps extra fields from stopping the parse.
          ParcelReader.skipField(readInt, parcel);
          break;
      }
    }
    ParcelReader.checkEnd(end, parcel);
    Object creator = GoogleSignInOptions.CREATOR;
    // When field 9 is absent the map stays empty, so the constructor always receives a map, never
    // null.
    HashMap map = new HashMap();
    if (extensions != null) {
      for (GoogleSignInOptionsExtensionParcelable parcelable : (List<GoogleSignInOptionsExtensionParcelable>) extensions) {
        // Keyed by each extension's b field. If two extensions share a key, HashMap.put keeps the
        // later one.
        map.put(parcelable.b, parcelable);
      }
    }
    // Arguments follow ids 1 to 10, with the extension map standing in for field 9.
    return new GoogleSignInOptions(i, scopes, account, field4, field5, field6, field7, field8, map, field10);
  }

  @Override
  public final Object[] newArray(int i) {
    // Sizes the array for Parcelable array reads.
    return new GoogleSignInOptions[i];
  }
}
