/*
 * Defines a Binder interface with one call, send, that carries a single string. asInterface yields
 * the local object in the same process or a Proxy otherwise. Proxy writes the interface token and
 * the string and sends transaction 1, and Stub.onTransact checks the token, reads the string and
 * calls the subclass's send.
 */
package com.welbefen.kit;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface MXSocketInterface extends IInterface {
   void send(String data) throws RemoteException;

   abstract class Stub extends Binder implements MXSocketInterface {
      /**
       * Must match the descriptor used by the remote side; the methods repeat it as literals.
       */
      private static final String DESCRIPTOR = "com.welbefen.kit.internal.core.socket.MXInterface";
      static final int TRANSACTION_reserved = 2;
      static final int TRANSACTION_send = 1;

      public Stub() {
         this.attachInterface(this, "com.welbefen.kit.internal.core.socket.MXInterface");
      }

      public static MXSocketInterface asInterface(IBinder binder) {
         MXSocketInterface result;
         if(binder == null) {
            result = null;
         } else {
            IInterface local = binder.queryLocalInterface("com.welbefen.kit.internal.core.socket.MXInterface");
            // A local object is used directly, so calls within the process skip parceling.
            if(local != null && local instanceof MXSocketInterface) {
               result = (MXSocketInterface)local;
            } else {
               result = new MXSocketInterface.Stub.Proxy(binder);
            }
         }

         return result;
      }

      public IBinder asBinder() {
         return this;
      }

      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         boolean handled = true;
         switch(code) {
         case 1:
            // enforceInterface rejects a parcel whose token does not match this descriptor, so
            // both sides must share the string.
            data.enforceInterface("com.welbefen.kit.internal.core.socket.MXInterface");
            this.send(data.readString());
            reply.writeNoException();
            break;
         // Value of IBinder.INTERFACE_TRANSACTION; the reply carries the descriptor.
         case 1598968902:
            reply.writeString("com.welbefen.kit.internal.core.socket.MXInterface");
            break;
         default:
            handled = super.onTransact(code, data, reply, flags);
         }

         return handled;
      }

      static class Proxy implements MXSocketInterface {
         private IBinder mRemote;

         Proxy(IBinder remote) {
            this.mRemote = remote;
         }

         public IBinder asBinder() {
            return this.mRemote;
         }

         public void send(String data) throws RemoteException {
            Parcel request = Parcel.obtain();
            Parcel response = Parcel.obtain();

            try {
               request.writeInterfaceToken("com.welbefen.kit.internal.core.socket.MXInterface");
               request.writeString(data);
               // Blocks until the remote send returns; readException rethrows anything it threw,
               // and the finally block recycles both parcels either way.
               this.mRemote.transact(1, request, response, 0);
               response.readException();
            } finally {
               response.recycle();
               request.recycle();
            }

         }
      }
   }
}
