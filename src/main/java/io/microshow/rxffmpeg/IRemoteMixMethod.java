/*
 * Defines five calls that a client sends to the mix service over Binder. The client gets a Proxy
 * from Stub.asInterface; each Proxy method starts a Parcel with begin, writes its arguments and
 * hands it to call, which transacts synchronously. In the service, Stub.onTransact checks that the
 * code lies in the method range, checks the interface token once and unparcels the arguments into
 * the subclass's method. A caller passes an IRemoteMixCallBack to registerCallback, and its binder
 * crosses as a strong binder so the service can call it back later.
 */
package io.microshow.rxffmpeg;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Remote interface of MixFileService (the Java form the AIDL tool would generate for
 * IRemoteMixMethod.aidl): remuxing tasks run in the service, results come back through the
 * registered IRemoteMixCallBack.
 */
public interface IRemoteMixMethod extends IInterface {

    void startMixTask(String inputVideo, String inputAudio, String outputPath) throws RemoteException;

    void mixFileTsAac2Mp4(String inputVideo, String inputAudio, String outputPath, int audioMode) throws RemoteException;

    void transformM3U8ToMp4(String inputVideo, String outputPath, int audioMode) throws RemoteException;

    void registerCallback(IRemoteMixCallBack callback) throws RemoteException;

    void unregisterCallback(IRemoteMixCallBack callback) throws RemoteException;

    abstract class Stub extends Binder implements IRemoteMixMethod {
        private static final String DESCRIPTOR = "io.microshow.rxffmpeg.IRemoteMixMethod";
        /**
         * The five codes run contiguously from FIRST_CALL_TRANSACTION to FIRST_CALL_TRANSACTION +
         * 4; the range check in onTransact and its default case depend on this.
         */
        static final int TRANSACTION_startMixTask = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_mixFileTsAac2Mp4 = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_transformM3U8ToMp4 = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_unregisterCallback = IBinder.FIRST_CALL_TRANSACTION + 4;

        /**
         * Registers this object so that a same-process asInterface returns it directly.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null gives null; a binder from this process gives the Stub itself; any other binder gets
         * a Proxy.
         */
        public static IRemoteMixMethod asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IRemoteMixMethod) {
                return (IRemoteMixMethod) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes outside startMixTask..unregisterCallback go to Binder's default handling. A
            // new method needs a new code and must move this upper bound.
            if (code < TRANSACTION_startMixTask || code > TRANSACTION_unregisterCallback) {
                return super.onTransact(code, data, reply, flags);
            }
            // One token check covers all five methods, because only their codes get past the range
            // check.
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_startMixTask:
                    // The three strings are read in the order the Proxy writes them: video, audio,
                    // output.
                    startMixTask(data.readString(), data.readString(), data.readString());
                    break;
                case TRANSACTION_mixFileTsAac2Mp4:
                    // The ints come after the strings because the Proxy writes audioMode last.
                    mixFileTsAac2Mp4(data.readString(), data.readString(), data.readString(), data.readInt());
                    break;
                case TRANSACTION_transformM3U8ToMp4:
                    transformM3U8ToMp4(data.readString(), data.readString(), data.readInt());
                    break;
                case TRANSACTION_registerCallback:
                    // asInterface turns the received binder back into a callback: a Proxy when it
                    // comes from another process, the object itself in this process, and null when
                    // the client sent a null callback.
                    registerCallback(IRemoteMixCallBack.Stub.asInterface(data.readStrongBinder()));
                    break;
                // Only unregisterCallback's code can reach this branch, since the range check lets
                // through five codes and four have their own cases. For example,
                // FIRST_CALL_TRANSACTION + 4 ends up here.
                default:
                    unregisterCallback(IRemoteMixCallBack.Stub.asInterface(data.readStrongBinder()));
                    break;
            }
            // Reached only when the called method returns normally; the client's readException
            // then returns without throwing.
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements IRemoteMixMethod {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /** Sends one call whose data already holds the interface token and the arguments. */
            private void call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    // Flags 0 make the call synchronous, so a caller blocks until the service
                    // method returns.
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Writes the token first, because onTransact checks it before it reads any argument.
             */
            private static Parcel begin() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            @Override
            public void startMixTask(String inputVideo, String inputAudio, String outputPath) throws RemoteException {
                Parcel data = begin();
                data.writeString(inputVideo);
                data.writeString(inputAudio);
                data.writeString(outputPath);
                call(TRANSACTION_startMixTask, data);
            }

            @Override
            public void mixFileTsAac2Mp4(String inputVideo, String inputAudio, String outputPath, int audioMode) throws RemoteException {
                Parcel data = begin();
                data.writeString(inputVideo);
                data.writeString(inputAudio);
                data.writeString(outputPath);
                data.writeInt(audioMode);
                call(TRANSACTION_mixFileTsAac2Mp4, data);
            }

            @Override
            public void transformM3U8ToMp4(String inputVideo, String outputPath, int audioMode) throws RemoteException {
                Parcel data = begin();
                data.writeString(inputVideo);
                data.writeString(outputPath);
                data.writeInt(audioMode);
                call(TRANSACTION_transformM3U8ToMp4, data);
            }

            @Override
            public void registerCallback(IRemoteMixCallBack callback) throws RemoteException {
                Parcel data = begin();
                // A null callback is sent as a null binder, which the Stub turns back into null.
                data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                call(TRANSACTION_registerCallback, data);
            }

            @Override
            public void unregisterCallback(IRemoteMixCallBack callback) throws RemoteException {
                Parcel data = begin();
                data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                call(TRANSACTION_unregisterCallback, data);
            }
        }
    }
}
