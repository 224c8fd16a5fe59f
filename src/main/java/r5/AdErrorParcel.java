/*
 * The wire format is an int then two strings; writeToParcel and CREATOR must keep this order, or
 * reading shifts the fields, so that the message would land in domain.
 */
package r5;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An ad error sent across the binder: code, message and domain.
 */
public final class AdErrorParcel implements Parcelable {
    public final int code;
    public final String message;
    public final String domain;

    public AdErrorParcel(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(message);
        dest.writeString(domain);
    }

    public static final Parcelable.Creator<AdErrorParcel> CREATOR = new Parcelable.Creator<AdErrorParcel>() {
        @Override
        public AdErrorParcel createFromParcel(Parcel source) {
            // Arguments evaluate left to right, so the first readString fills message and the
            // second fills domain.
            return new AdErrorParcel(source.readInt(), source.readString(), source.readString());
        }

        @Override
        public AdErrorParcel[] newArray(int size) {
            return new AdErrorParcel[size];
        }
    };
}
