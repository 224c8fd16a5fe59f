package u6;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Base of the ads SDK's binder stubs: checks the interface descriptor of each call, then hands it
 * to handleTransaction, which answers whether the call was handled.
 */
public abstract class BinderStub extends Binder implements IInterface {
    public BinderStub(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    public boolean handleTransaction(int transactionCode, Parcel data, Parcel reply, int flags) throws RemoteException {
        return false;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code > LAST_CALL_TRANSACTION) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(getInterfaceDescriptor());
        return handleTransaction(code, data, reply, flags);
    }
}
