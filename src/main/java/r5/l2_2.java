package r5;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An ad error sent across the binder: code, message and domain.
 */
public final class l2_2 implements Parcelable {
    public final int code;
    public final String message;
    public final String domain;

    public l2_2(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(message);
        dest.writeString(domain);
    }

    public static final Parcelable.Creator<l2_2> CREATOR = new Parcelable.Creator<l2_2>() {
        @Override
        public l2_2 createFromParcel(Parcel source) {
            return new l2_2(source.readInt(), source.readString(), source.readString());
        }

        @Override
        public l2_2[] newArray(int size) {
            return new l2_2[size];
        }
    };
}
