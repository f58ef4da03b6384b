/*
 * Exposes one remote call with no parameters over Binder. A caller sends transaction code 1 with
 * the interface token, and Stub.onTransact checks that token, runs bringForeground on the
 * implementing object and writes an empty success reply.
 */
package com.ixdanor.ciao.android.aidl;

public interface IBringForegroundTrick extends android.os.IInterface
{

    public static abstract class Stub extends android.os.Binder implements com.ixdanor.ciao.android.aidl.IBringForegroundTrick
    {
        /**
         * Interface token: callers must write this exact string first, or enforceInterface rejects
         * the call.
         */
        private static final java.lang.String DESCRIPTOR = "com.ixdanor.ciao.android.aidl.IBringForegroundTrick";
        static final int TRANSACTION_bringForeground = 1;

        public Stub()
        {
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public android.os.IBinder asBinder()
        {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
        {
            switch (code)
            {
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_bringForeground:
                {
                    data.enforceInterface(DESCRIPTOR);
                    this.bringForeground();
                    reply.writeNoException();
                    return true;
                }
            }
            // Any other code falls through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
    }

    void bringForeground() throws android.os.RemoteException;
}
