package u6;

import android.os.Parcel;

/*
 * Binder stub for the app-open full-screen content callback interface.
 * Incoming calls are acknowledged; only the error parcel of call 3 is read.
 */
public abstract class rm extends kd implements sm {
    public rm() {
        super("com.google.android.gms.ads.internal.appopen.client.IAppOpenFullScreenContentCallback");
    }

    @Override
    public final boolean c4(int transactionCode, Parcel data, Parcel reply, int flags) {
        // Codes 1 to 5 all get an empty no-exception reply. Any other code returns false and
        // writes nothing to reply.
        switch (transactionCode) {
            case 1:
            case 2:
                break;
            case 3:
                // Read and ignored
                r5.l2_2 error = (r5.l2_2) ld.a(data, r5.l2_2.CREATOR);
                ld.b(data);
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
