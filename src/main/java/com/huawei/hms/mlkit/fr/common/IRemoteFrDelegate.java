package com.huawei.hms.mlkit.fr.common;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.hms.feature.dynamic.IObjectWrapper;

/**
 * Binder interface with three calls. Transaction codes are initialize=1, detect=2 and destroy=3,
 * and both sides must agree on them.
 */
public interface IRemoteFrDelegate extends IInterface
{
	int destroy()
		throws RemoteException;

	FrParcel detect(FrFrameParcel paramFrFrameParcel, FrOptionsParcel paramFrOptionsParcel)
		throws RemoteException;

	int initialize(IObjectWrapper paramIObjectWrapper, FrOptionsParcel paramFrOptionsParcel)
		throws RemoteException;

	/**
	 * Service side. It reads arguments from the request parcel in exactly the order Proxy writes
	 * them, then writes the reply for Proxy to read back.
	 */
	abstract class Stub extends Binder implements IRemoteFrDelegate
	{
		private static final String DESCRIPTOR = "com.huawei.hms.mlkit.fr.common.IRemoteFrDelegate";
		public static final int TRANSACTION_destroy = 3;
		public static final int TRANSACTION_detect = 2;
		public static final int TRANSACTION_initialize = 1;

		public Stub()
		{
			attachInterface(this, "com.huawei.hms.mlkit.fr.common.IRemoteFrDelegate");
		}

		/**
		 * A null binder gives null. A same-process binder returns the local object directly.
		 * Anything else is wrapped in a Proxy that marshals each call.
		 */
		public static IRemoteFrDelegate asInterface(IBinder paramIBinder)
		{
			if (paramIBinder == null)
				return null;
			IInterface localIInterface = paramIBinder.queryLocalInterface("com.huawei.hms.mlkit.fr.common.IRemoteFrDelegate");
			if ((localIInterface != null) && (localIInterface instanceof IRemoteFrDelegate))
				return (IRemoteFrDelegate)localIInterface;
			return new Proxy(paramIBinder);
		}

		public static IRemoteFrDelegate getDefaultImpl()
		{
			return Proxy.sDefaultImpl;
		}

		/**
		 * Set-once. It rejects null, and it returns false if a default is already present.
		 */
		public static boolean setDefaultImpl(IRemoteFrDelegate paramIRemoteFrDelegate)
		{
			if ((Proxy.sDefaultImpl == null) && (paramIRemoteFrDelegate != null))
			{
				Proxy.sDefaultImpl = paramIRemoteFrDelegate;
				return true;
			}
			return false;
		}

		public IBinder asBinder()
		{
			return this;
		}

		public boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2)
			throws RemoteException
		{
			FrFrameParcel localFrFrameParcel = null;
			FrOptionsParcel localFrOptionsParcel = null;
			switch (paramInt1)
			{
			default:
				return super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
			// IBinder.INTERFACE_TRANSACTION. The reply is only the descriptor, with no exception
			// header.
			case 1598968902:
				paramParcel2.writeString("com.huawei.hms.mlkit.fr.common.IRemoteFrDelegate");
				return true;
			case 3:
				paramParcel1.enforceInterface("com.huawei.hms.mlkit.fr.common.IRemoteFrDelegate");
				int k = destroy();
				paramParcel2.writeNoException();
				paramParcel2.writeInt(k);
				return true;
			case 2:
				paramParcel1.enforceInterface("com.huawei.hms.mlkit.fr.common.IRemoteFrDelegate");
				// Each parcelable comes after an int flag, and 0 means null. Frame is read before
				// options; swapping the order corrupts the read.
				if (paramParcel1.readInt() != 0)
					localFrFrameParcel = FrFrameParcel.CREATOR.createFromParcel(paramParcel1);
				if (paramParcel1.readInt() != 0)
					localFrOptionsParcel = FrOptionsParcel.CREATOR.createFromParcel(paramParcel1);
				FrParcel localFrParcel = detect(localFrFrameParcel, localFrOptionsParcel);
				paramParcel2.writeNoException();
				if (localFrParcel != null)
				{
					paramParcel2.writeInt(1);
					// Flag 1 is PARCELABLE_WRITE_RETURN_VALUE, used because the parcel is a return
					// value.
					localFrParcel.writeToParcel(paramParcel2, 1);
					return true;
				}
				paramParcel2.writeInt(0);
				return true;
			case 1:
				paramParcel1.enforceInterface("com.huawei.hms.mlkit.fr.common.IRemoteFrDelegate");
				// The binder is read before the options flag, matching the write order in
				// Proxy.initialize.
				IObjectWrapper localIObjectWrapper = IObjectWrapper.Stub.asInterface(paramParcel1.readStrongBinder());
				if (paramParcel1.readInt() != 0)
					localFrOptionsParcel = FrOptionsParcel.CREATOR.createFromParcel(paramParcel1);
				int j = initialize(localIObjectWrapper, localFrOptionsParcel);
				paramParcel2.writeNoException();
				paramParcel2.writeInt(j);
				return true;
			}
		}

		/**
		 * Client side. Every method writes the interface token first, so enforceInterface on the
		 * remote side accepts the call.
		 */
		public static class Proxy
			implements IRemoteFrDelegate
		{
			public static IRemoteFrDelegate sDefaultImpl;
			private IBinder mRemote;

			public Proxy(IBinder paramIBinder)
			{
				this.mRemote = paramIBinder;
			}

			public IBinder asBinder()
			{
				return this.mRemote;
			}

			public int destroy()
				throws RemoteException
			{
				Parcel localParcel1 = Parcel.obtain();
				Parcel localParcel2 = Parcel.obtain();
				try
				{
					localParcel1.writeInterfaceToken("com.huawei.hms.mlkit.fr.common.IRemoteFrDelegate");
					// transact returns false when the remote does not handle the code. Only then,
					// and only if a default is set, does the call fall back to it. Otherwise
					// readException rethrows any exception raised remotely.
					if ((!this.mRemote.transact(3, localParcel1, localParcel2, 0)) && (IRemoteFrDelegate.Stub.getDefaultImpl() != null))
						return IRemoteFrDelegate.Stub.getDefaultImpl().destroy();
					localParcel2.readException();
					int i = localParcel2.readInt();
					return i;
				}
				finally
				{
					// Parcels come from a pool and are recycled even when reading the reply
					// throws.
					localParcel2.recycle();
					localParcel1.recycle();
				}
			}

			public FrParcel detect(FrFrameParcel paramFrFrameParcel, FrOptionsParcel paramFrOptionsParcel)
				throws RemoteException
			{
				Parcel localParcel1 = Parcel.obtain();
				Parcel localParcel2 = Parcel.obtain();
				try
				{
					localParcel1.writeInterfaceToken("com.huawei.hms.mlkit.fr.common.IRemoteFrDelegate");
					if (paramFrFrameParcel != null)
					{
						localParcel1.writeInt(1);
						paramFrFrameParcel.writeToParcel(localParcel1, 0);
					}
					else
					{
						localParcel1.writeInt(0);
					}
					if (paramFrOptionsParcel != null)
					{
						localParcel1.writeInt(1);
						paramFrOptionsParcel.writeToParcel(localParcel1, 0);
					}
					else
					{
						localParcel1.writeInt(0);
					}
					if ((!this.mRemote.transact(2, localParcel1, localParcel2, 0)) && (IRemoteFrDelegate.Stub.getDefaultImpl() != null))
					{
						FrParcel localFrParcel2 = IRemoteFrDelegate.Stub.getDefaultImpl().detect(paramFrFrameParcel, paramFrOptionsParcel);
						return localFrParcel2;
					}
					localParcel2.readException();
					FrParcel localFrParcel1 = null;
					if (localParcel2.readInt() != 0)
						localFrParcel1 = FrParcel.CREATOR.createFromParcel(localParcel2);
					return localFrParcel1;
				}
				finally
				{
					localParcel2.recycle();
					localParcel1.recycle();
				}
			}

		public String getInterfaceDescriptor()
			{
				return "com.huawei.hms.mlkit.fr.common.IRemoteFrDelegate";
			}

			public int initialize(IObjectWrapper paramIObjectWrapper, FrOptionsParcel paramFrOptionsParcel)
				throws RemoteException
			{
				Parcel localParcel1 = Parcel.obtain();
				Parcel localParcel2 = Parcel.obtain();
				try
				{
					localParcel1.writeInterfaceToken("com.huawei.hms.mlkit.fr.common.IRemoteFrDelegate");
					IBinder localIBinder = null;
					if (paramIObjectWrapper != null)
						localIBinder = paramIObjectWrapper.asBinder();
					// A null wrapper is written as a null binder, so the remote side must accept a
					// missing wrapper.
					localParcel1.writeStrongBinder(localIBinder);
					if (paramFrOptionsParcel != null)
					{
						localParcel1.writeInt(1);
						paramFrOptionsParcel.writeToParcel(localParcel1, 0);
					}
					else
					{
						localParcel1.writeInt(0);
					}
					if ((!this.mRemote.transact(1, localParcel1, localParcel2, 0)) && (IRemoteFrDelegate.Stub.getDefaultImpl() != null))
					{
						int j = IRemoteFrDelegate.Stub.getDefaultImpl().initialize(paramIObjectWrapper, paramFrOptionsParcel);
						return j;
					}
					localParcel2.readException();
					int i = localParcel2.readInt();
					return i;
				}
				finally
				{
					localParcel2.recycle();
					localParcel1.recycle();
				}
			}
		}
	}

	/**
	 * No-op implementation: every call returns 0 or null and nothing is marshalled. It can be
	 * installed with setDefaultImpl.
	 */
	static class Default
		implements IRemoteFrDelegate
	{
		public IBinder asBinder()
		{
			return null;
		}

		public int destroy()
			throws RemoteException
		{
			return 0;
		}

		public FrParcel detect(FrFrameParcel paramFrFrameParcel, FrOptionsParcel paramFrOptionsParcel)
			throws RemoteException
		{
			return null;
		}

		public int initialize(IObjectWrapper paramIObjectWrapper, FrOptionsParcel paramFrOptionsParcel)
			throws RemoteException
		{
			return 0;
		}
	}
}
