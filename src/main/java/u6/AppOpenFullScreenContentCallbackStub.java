package u6;

import android.os.Parcel;

/*
 * Binder stub for the app-open full-screen content callback interface.
 * Incoming calls are acknowledged; only the error parcel of call 3 is read.
 */
public abstract class AppOpenFullScreenContentCallbackStub extends BinderStub implements AppOpenFullScreenContentCallback {
    public AppOpenFullScreenContentCallbackStub() {
        super("com.google.android.gms.ads.internal.appopen.client.IAppOpenFullScreenContentCallback");
    }

    @Override
    public final boolean handleTransaction(int transactionCode, Parcel data, Parcel reply, int flags) {
        // Codes 1 to 5 all get an empty no-exception reply. Any other code returns false and
        // writes nothing to reply.
        switch (transactionCode) {
            case 1:
            case 2:
                break;
            case 3:
                // Read and ignored
                r5.AdErrorParcel error = (r5.AdErrorParcel) ParcelReader.readParcelable(data, r5.AdErrorParcel.CREATOR);
                ParcelReader.checkFullyConsumed(data);
                break;
            case 4:
            case 5:
                break;
            default:
                return false;
        }
        reply.writeNoException();
        return true;
    }
}
