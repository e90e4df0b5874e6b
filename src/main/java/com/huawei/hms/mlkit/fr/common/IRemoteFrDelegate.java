/*
 * Defines a three-method remote interface (initialize, detect, destroy) carried over Android
 * Binder. Proxy packs each call into a Parcel behind the interface token and sends it under its
 * transaction code, and Stub.onTransact unpacks it, calls the local implementation and writes the
 * reply. Nullable parcelable arguments and results are framed by an int flag, 1 followed by the
 * object or 0 alone, so both sides must read and write in the same order. asInterface returns the
 * local object when the binder is in the same process and a Proxy otherwise. A process-wide
 * default implementation, settable once, answers Proxy calls whose transaction the remote side
 * does not handle.
 */
package com.huawei.hms.mlkit.fr.common;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.huawei.hms.feature.dynamic.IObjectWrapper;

public interface IRemoteFrDelegate extends IInterface
{
	int destroy()
		throws RemoteException;

	FrParcel detect(FrFrameParcel frame, FrOptionsParcel options)
		throws RemoteException;

	int initialize(IObjectWrapper contextWrapper, FrOptionsParcel options)
		throws RemoteException;

	abstract class Stub extends Binder implements IRemoteFrDelegate
	{
		/**
		 * Proxy writes this token first and enforceInterface checks it on arrival, so both ends
		 * must use the identical string.
		 */
		private static final String DESCRIPTOR = "com.huawei.hms.mlkit.fr.common.IRemoteFrDelegate";
		/**
		 * The transaction codes are the wire contract: a peer built with different numbers would
		 * dispatch calls to the wrong method.
		 */
		public static final int TRANSACTION_destroy = 3;
		public static final int TRANSACTION_detect = 2;
		public static final int TRANSACTION_initialize = 1;

		public Stub()
		{
			// Registering this object under DESCRIPTOR lets queryLocalInterface find it in the
			// same process, so asInterface can return it directly with no marshalling.
			attachInterface(this, DESCRIPTOR);
		}

		public static IRemoteFrDelegate asInterface(IBinder binder)
		{
			// A null binder yields null rather than a Proxy around nothing.
			if (binder == null)
				return null;
			IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
			if ((localInterface != null) && (localInterface instanceof IRemoteFrDelegate))
				return (IRemoteFrDelegate)localInterface;
			return new Proxy(binder);
		}

		public static IRemoteFrDelegate getDefaultImpl()
		{
			return Proxy.sDefaultImpl;
		}

		public static boolean setDefaultImpl(IRemoteFrDelegate impl)
		{
			// Only the first non-null implementation is accepted; later calls return false and
			// leave the existing one in place.
			if ((Proxy.sDefaultImpl == null) && (impl != null))
			{
				Proxy.sDefaultImpl = impl;
				return true;
			}
			return false;
		}

		public IBinder asBinder()
		{
			return this;
		}

		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException
		{
			// These stay null when the caller's flag int is 0; options is reused by both the
			// detect and initialize branches.
			FrFrameParcel frame = null;
			FrOptionsParcel options = null;
			switch (code)
			{
			default:
				return super.onTransact(code, data, reply, flags);
			// The reply is only the descriptor, with no exception header.
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSACTION_destroy:
				// enforceInterface throws SecurityException when the incoming token does not match
				// DESCRIPTOR.
				data.enforceInterface(DESCRIPTOR);
				int destroyResult = destroy();
				// The no-exception header goes before the result because Proxy calls readException
				// before readInt.
				reply.writeNoException();
				reply.writeInt(destroyResult);
				return true;
			case TRANSACTION_detect:
				data.enforceInterface(DESCRIPTOR);
				// Read order, frame flag and body then options flag and body, must mirror
				// Proxy.detect exactly.
				if (data.readInt() != 0)
					frame = FrFrameParcel.CREATOR.createFromParcel(data);
				if (data.readInt() != 0)
					options = FrOptionsParcel.CREATOR.createFromParcel(data);
				FrParcel result = detect(frame, options);
				reply.writeNoException();
				if (result != null)
				{
					reply.writeInt(1);
					// PARCELABLE_WRITE_RETURN_VALUE marks the object as written as a return value.
					result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					return true;
				}
				reply.writeInt(0);
				return true;
			case TRANSACTION_initialize:
				data.enforceInterface(DESCRIPTOR);
				// A null strong binder from the caller gives a null wrapper here.
				IObjectWrapper contextWrapper = IObjectWrapper.Stub.asInterface(data.readStrongBinder());
				if (data.readInt() != 0)
					options = FrOptionsParcel.CREATOR.createFromParcel(data);
				int initResult = initialize(contextWrapper, options);
				reply.writeNoException();
				reply.writeInt(initResult);
				return true;
			}
		}

		public static class Proxy
			implements IRemoteFrDelegate
		{
			/**
			 * Shared static fallback used by every Proxy, set through Stub.setDefaultImpl.
			 */
			public static IRemoteFrDelegate sDefaultImpl;
			private IBinder mRemote;

			public Proxy(IBinder binder)
			{
				this.mRemote = binder;
			}

			public IBinder asBinder()
			{
				return this.mRemote;
			}

			public int destroy()
				throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken(DESCRIPTOR);
					// transact returns false when the remote side did not handle the code; only
					// then, and only if a default exists, is the call answered locally.
					if ((!this.mRemote.transact(TRANSACTION_destroy, data, reply, 0)) && (IRemoteFrDelegate.Stub.getDefaultImpl() != null))
						return IRemoteFrDelegate.Stub.getDefaultImpl().destroy();
					reply.readException();
					return reply.readInt();
				}
				finally
				{
					// Recycling in finally returns both parcels to the pool even when the call
					// throws.
					reply.recycle();
					data.recycle();
				}
			}

			public FrParcel detect(FrFrameParcel frame, FrOptionsParcel options)
				throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken(DESCRIPTOR);
					// Flag 1 then the object, or 0 alone, so the Stub knows whether a body
					// follows.
					if (frame != null)
					{
						data.writeInt(1);
						frame.writeToParcel(data, 0);
					}
					else
					{
						data.writeInt(0);
					}
					if (options != null)
					{
						data.writeInt(1);
						options.writeToParcel(data, 0);
					}
					else
					{
						data.writeInt(0);
					}
					if ((!this.mRemote.transact(TRANSACTION_detect, data, reply, 0)) && (IRemoteFrDelegate.Stub.getDefaultImpl() != null))
						return IRemoteFrDelegate.Stub.getDefaultImpl().detect(frame, options);
					reply.readException();
					FrParcel result = null;
					// A 0 flag means the remote detect returned null.
					if (reply.readInt() != 0)
						result = FrParcel.CREATOR.createFromParcel(reply);
					return result;
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
			}

		public String getInterfaceDescriptor()
			{
				return DESCRIPTOR;
			}

			public int initialize(IObjectWrapper contextWrapper, FrOptionsParcel options)
				throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken(DESCRIPTOR);
					// A null wrapper is sent as a null binder.
					IBinder contextBinder = null;
					if (contextWrapper != null)
						contextBinder = contextWrapper.asBinder();
					data.writeStrongBinder(contextBinder);
					if (options != null)
					{
						data.writeInt(1);
						options.writeToParcel(data, 0);
					}
					else
					{
						data.writeInt(0);
					}
					if ((!this.mRemote.transact(TRANSACTION_initialize, data, reply, 0)) && (IRemoteFrDelegate.Stub.getDefaultImpl() != null))
						return IRemoteFrDelegate.Stub.getDefaultImpl().initialize(contextWrapper, options);
					reply.readException();
					return reply.readInt();
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
			}
		}
	}

	/**
	 * No-op implementation answering 0 for the int calls, null for detect and null as its binder.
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

		public FrParcel detect(FrFrameParcel frame, FrOptionsParcel options)
			throws RemoteException
		{
			return null;
		}

		public int initialize(IObjectWrapper contextWrapper, FrOptionsParcel options)
			throws RemoteException
		{
			return 0;
		}
	}
}
