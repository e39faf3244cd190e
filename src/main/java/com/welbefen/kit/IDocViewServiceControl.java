/*
 * Defines a Binder interface with one call, invoke, which takes six values of different types.
 * Proxy, returned by asInterface when the binder lives in another process, packs the interface
 * token and the six values into a Parcel in a fixed order and sends transaction 1. On the
 * receiving side, Stub.onTransact checks the token, reads the values back in the same order and
 * calls the implementing subclass's invoke.
 */
package com.welbefen.kit;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDocViewServiceControl extends IInterface {
   void invoke(int intValue, long longValue, boolean boolValue, float floatValue, double doubleValue, String stringValue) throws RemoteException;

   abstract class Stub extends Binder implements IDocViewServiceControl {
      /**
       * Both sides must use this same descriptor string, which the methods below repeat as
       * literals.
       */
      private static final String DESCRIPTOR = "com.welbefen.kit.internal.docview.IDocViewServiceControl";
      static final int TRANSACTION_invoke = 1;

      public Stub() {
         this.attachInterface(this, "com.welbefen.kit.internal.docview.IDocViewServiceControl");
      }

      /**
       * Returns null for a null binder and the local object itself when the binder belongs to this
       * process; otherwise it returns a Proxy that forwards calls over the binder.
       */
      public static IDocViewServiceControl asInterface(IBinder binder) {
         IDocViewServiceControl result;

         if(binder == null) {
            result = null;
         } else {
            IInterface local = binder.queryLocalInterface("com.welbefen.kit.internal.docview.IDocViewServiceControl");
            if(local != null && local instanceof IDocViewServiceControl) {
               result = (IDocViewServiceControl)local;
            } else {
               result = new Proxy(binder);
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
         // Reads must follow the order in which Proxy.invoke writes: int, long, boolean as int,
         // float, double, string.
         case 1:
            data.enforceInterface("com.welbefen.kit.internal.docview.IDocViewServiceControl");
            int intValue = data.readInt();
            long longValue = data.readLong();
            boolean boolValue;
            // Any nonzero int reads as true; handled is still true at this point.
            if(data.readInt() != 0) {
               boolValue = handled;
            } else {
               boolValue = false;
            }

            this.invoke(intValue, longValue, boolValue, data.readFloat(), data.readDouble(), data.readString());
            reply.writeNoException();
            break;
         // This is the value of IBinder.INTERFACE_TRANSACTION, answered with the descriptor so
         // callers can ask which interface the binder implements.
         case 1598968902:
            reply.writeString("com.welbefen.kit.internal.docview.IDocViewServiceControl");
            break;
         default:
            handled = super.onTransact(code, data, reply, flags);
         }

         return handled;
      }

      static class Proxy implements IDocViewServiceControl {
         private IBinder mRemote;

         Proxy(IBinder remote) {
            this.mRemote = remote;
         }

         public IBinder asBinder() {
            return this.mRemote;
         }

         public String getInterfaceDescriptor() {
            return "com.welbefen.kit.internal.docview.IDocViewServiceControl";
         }

         public void invoke(int intValue, long longValue, boolean boolValue, float floatValue, double doubleValue, String stringValue) throws RemoteException {
            Parcel request = Parcel.obtain();
            Parcel response = Parcel.obtain();

            try {
               request.writeInterfaceToken("com.welbefen.kit.internal.docview.IDocViewServiceControl");
               request.writeInt(intValue);
               request.writeLong(longValue);
               byte boolAsByte;
               if(boolValue) {
                  boolAsByte = 1;
               } else {
                  boolAsByte = 0;
               }

               // The boolean travels as an int, 1 for true and 0 for false.
               request.writeInt(boolAsByte);
               request.writeFloat(floatValue);
               request.writeDouble(doubleValue);
               request.writeString(stringValue);
               // Flags 0 make this a two-way call that waits for the reply; readException then
               // rethrows any exception the remote side recorded.
               this.mRemote.transact(1, request, response, 0);
               response.readException();
            } finally {
               // Both parcels go back to the pool even when the transaction throws.
               response.recycle();
               request.recycle();
            }

         }
      }
   }
}
