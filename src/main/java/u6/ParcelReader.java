package u6;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel helpers of the binder stubs.
 */
public final class ParcelReader {
    private ParcelReader() {
    }

    // A leading int 0 means null; otherwise the creator reads the object
    public static Parcelable readParcelable(Parcel data, Parcelable.Creator creator) {
        if (data.readInt() == 0) {
            return null;
        }
        return (Parcelable) creator.createFromParcel(data);
    }

    // Throws if the call left data unread
    public static void checkFullyConsumed(Parcel data) {
        int unread = data.dataAvail();
        if (unread > 0) {
            throw new BadParcelableException("Parcel data not fully consumed, unread size: " + unread);
        }
    }
}
