/*
 * Carries the two results of a mix task across processes over Binder. The sender holds a Proxy
 * from Stub.asInterface, whose methods write the interface token and the arguments into a Parcel
 * and transact. The receiver's Stub.onTransact checks the token, reads the arguments back in the
 * same order and calls the subclass's onSuccess or onFailed. Both processes must agree on
 * DESCRIPTOR, on the transaction codes and on the order of the arguments.
 */
package io.microshow.rxffmpeg;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback from the mix service process back to the caller (the Java form the AIDL tool would
 * generate for interface IRemoteMixCallBack { void onSuccess(); void onFailed(int, String); }).
 */
public interface IRemoteMixCallBack extends IInterface {

    void onSuccess() throws RemoteException;

    void onFailed(int resultCode, String text) throws RemoteException;

    abstract class Stub extends Binder implements IRemoteMixCallBack {
        /**
         * Written as the first item of every call and checked on arrival; it is also the reply to
         * INTERFACE_TRANSACTION.
         */
        private static final String DESCRIPTOR = "io.microshow.rxffmpeg.IRemoteMixCallBack";
        /**
         * Codes are numbered from FIRST_CALL_TRANSACTION, so onSuccess is FIRST_CALL_TRANSACTION
         * and onFailed is FIRST_CALL_TRANSACTION + 1; both sides must use the same numbers.
         */
        static final int TRANSACTION_onSuccess = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onFailed = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface in the same process
            // returns it and asInterface can skip the Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        public static IRemoteMixCallBack asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // In the same process this yields the Stub itself, and calls go straight to it without
            // parceling; across processes it is null and a Proxy wraps the binder.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IRemoteMixCallBack) {
                return (IRemoteMixCallBack) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onSuccess:
                    // enforceInterface throws a SecurityException when the token in data is not
                    // DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    onSuccess();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onFailed:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the int and then the string, the same order in which the Proxy writes
                    // them.
                    onFailed(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                default:
                    // Codes not handled here go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IRemoteMixCallBack {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onSuccess() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make a synchronous call that waits for the other side's onTransact
                    // to finish; readException rethrows an exception the receiver wrote into the
                    // reply.
                    remote.transact(TRANSACTION_onSuccess, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onFailed(int resultCode, String text) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(resultCode);
                    data.writeString(text);
                    remote.transact(TRANSACTION_onFailed, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
