/*
 * Defines a Binder IPC contract with two calls: sending a text message, which returns a boolean,
 * and stopping a WebSocket. Stub is the service-side base class; its onTransact reads each
 * incoming Parcel by transaction code, calls the implementation and writes the reply. Proxy is the
 * client side; it writes the same Parcel layout and blocks on transact. asInterface picks between
 * the local Stub and a new Proxy. Both sides must keep the same order: interface token, then
 * arguments; in the reply, exception status, then result.
 */
package com.welbefen.kit.plugin.android.dev.debug.wifi;

public interface IWFDebugService extends android.os.IInterface {
    public boolean sendMessage(String message) throws android.os.RemoteException;

    void stopWebSocket() throws android.os.RemoteException;

    abstract class Stub extends android.os.Binder implements com.welbefen.kit.plugin.android.dev.debug.wifi.IWFDebugService {

        private static final java.lang.String DESCRIPTOR = "com.welbefen.kit.plugin.android.dev.debug.wifi.IWFDebugService";
        /**
         * Stub.onTransact and Proxy both use these codes, so they must stay paired; swapping the
         * offsets would send a sendMessage call to stopWebSocket.
         */
        static final int TRANSACTION_sendMessage = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_stopWebSocket = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);

        public Stub() {
            // Registering under DESCRIPTOR is what lets queryLocalInterface in asInterface hand
            // back this object directly when the caller is in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static com.welbefen.kit.plugin.android.dev.debug.wifi.IWFDebugService asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // For a same-process binder this returns the Stub itself, so calls skip Parcel
            // marshalling; any other binder is wrapped in a Proxy.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.welbefen.kit.plugin.android.dev.debug.wifi.IWFDebugService))) {
                return ((com.welbefen.kit.plugin.android.dev.debug.wifi.IWFDebugService) iin);
            }
            return new com.welbefen.kit.plugin.android.dev.debug.wifi.IWFDebugService.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_sendMessage: {
                    // Checks the token written by writeInterfaceToken in Proxy; a caller that
                    // sends a different descriptor is rejected before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    boolean _result = this.sendMessage(_arg0);
                    reply.writeNoException();
                    // The boolean travels as an int, 1 or 0; Proxy treats any non-zero value as
                    // true.
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_stopWebSocket: {
                    data.enforceInterface(DESCRIPTOR);
                    stopWebSocket();
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not handled here, such as other system transactions, go to the default Binder
            // handling.
            return super.onTransact(code, data, reply, flags);
        }

        static class Proxy implements com.welbefen.kit.plugin.android.dev.debug.wifi.IWFDebugService {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return this.mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public boolean sendMessage(java.lang.String message) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(message);
                    // Flags 0 make this a synchronous call that waits until the remote onTransact
                    // has written its reply.
                    mRemote.transact(Stub.TRANSACTION_sendMessage, _data, _reply, 0);
                    // Rethrows any exception reported by the remote side, so it must come before
                    // readInt to match the writeNoException-then-writeInt order.
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    // Both pooled Parcels go back to the pool in finally, even when transact or
                    // readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void stopWebSocket() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_stopWebSocket, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
