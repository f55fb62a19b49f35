/*
 * Defines a Binder interface through which callers set, add to, query and clear APM metric values
 * keyed by ApmDataEnum, attach text, extras, flags and properties, and report network-quality and
 * collected-data entities. The nested Stub is the receiving side: onTransact reads each call's
 * arguments from the incoming Parcel in a fixed order, invokes the matching abstract method that a
 * subclass implements, and writes the outcome into the reply. The nested Proxy is the calling
 * side: each method packs its arguments into a Parcel in that same order and passes it, with a
 * transaction code and the remote binder, to l.a. It then checks the reply for an exception and
 * reads any return value. asInterface chooses between the local object and a Proxy, and the
 * TRANSACTION_ constants plus the argument order form the contract both ends must share.
 */
package com.zaltatro.framework.service.ipc.apm;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;

import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.DataCollectApmEntity;
import com.zaltatro.common.apm.NetQualityEntity;
import com.lannefen.qmethod.pandoraex.c.l;

import java.util.Map;

/**
 * Every method declares RemoteException because a caller may be holding a Proxy, where the call
 * crosses a process boundary and can fail in transit; callers that hold the local Stub subclass
 * still have to handle it at compile time.
 */
public interface ApmStatisticsManager extends IInterface {

	/**
	 * The seven long-valued methods from here through setTotal share one wire shape: a nullable
	 * ApmDataEnum, sent as a presence int and then its parcel, followed by one long. Their Stub
	 * cases and Proxy bodies differ only in the transaction code.
	 */
	public void setLongValue(ApmDataEnum mApmDataEnum, long mLongValue)
			throws android.os.RemoteException;

	public void addLongValue(ApmDataEnum mApmDataEnum, long mLongValue)
			throws android.os.RemoteException;

	public void setCounter(ApmDataEnum mApmDataEnum, long mLongValue)
			throws android.os.RemoteException;

	public void addCounter(ApmDataEnum mApmDataEnum, long mLongValue)
			throws android.os.RemoteException;

	public void setDuration(ApmDataEnum mApmDataEnum, long mLongValue)
			throws android.os.RemoteException;

	public void addDuration(ApmDataEnum mApmDataEnum, long mLongValue)
			throws android.os.RemoteException;

	public void setTotal(ApmDataEnum mApmDataEnum, long mLongValue)
			throws android.os.RemoteException;

	/**
	 * Both boolean queries return their answer as an int in the reply, 1 for true and 0 for false;
	 * any non-zero value read back counts as true.
	 */
	public boolean isActive(ApmDataEnum mApmDataEnum)
			throws android.os.RemoteException;

	public boolean hasData(ApmDataEnum mApmDataEnum)
			throws android.os.RemoteException;

	/**
	 * The two strings travel in parameter order after the enum; swapping them on one side only
	 * would silently exchange their values on the other.
	 */
	public void setText(ApmDataEnum mApmDataEnum, String mText1, String mText2)
			throws android.os.RemoteException;

	public void removeData(ApmDataEnum mApmDataEnum)
			throws android.os.RemoteException;

	public void flushData(ApmDataEnum mApmDataEnum)
			throws android.os.RemoteException;

	/**
	 * Unlike the other enum-keyed calls, this one carries two nullable parcelables, each preceded
	 * by its own presence int.
	 */
	public void setExtras(ApmDataEnum mApmDataEnum, Bundle mBundle1)
			throws android.os.RemoteException;

	public void setEnabled(ApmDataEnum mApmDataEnum, boolean mBoolean1)
			throws android.os.RemoteException;

	public long getLongValue(ApmDataEnum mApmDataEnum)
			throws android.os.RemoteException;

	/**
	 * The map is returned untyped; on the Proxy side it is rebuilt with readHashMap, so its keys
	 * and values must be types that Parcel can write and read back.
	 */
	public Map getDataMap(ApmDataEnum mApmDataEnum)
			throws android.os.RemoteException;

	/**
	 * Takes no ApmDataEnum, so its wire data is just the two strings in order.
	 */
	public void putProperty(String text1, String text2)
			throws android.os.RemoteException;

	/**
	 * flagMask is sent as a plain int and flagValue as 1 or 0; the Stub passes both through
	 * unchanged, so combining masks is left to the implementation.
	 */
	public void setFlag(int flagMask, boolean flagValue)
			throws android.os.RemoteException;

	public void resetData(ApmDataEnum mApmDataEnum)
			throws android.os.RemoteException;

	/**
	 * These two reporting calls send a single nullable entity each and expect no return value
	 * beyond the exception header.
	 */
	public void reportNetQuality(NetQualityEntity mNetQualityEntity1)
			throws android.os.RemoteException;

	public void reportData(DataCollectApmEntity mDataCollectApmEntity1)
			throws android.os.RemoteException;

	public void setReportable(ApmDataEnum mApmDataEnum, boolean mBoolean1)
			throws android.os.RemoteException;

	/** Local-side IPC implementation stub class. */
	public static abstract class Stub extends android.os.Binder implements
			ApmStatisticsManager
    {
		/**
		 * This string, not the Java interface name, identifies the interface on the wire; caller
		 * and receiver must use exactly the same text or enforceInterface rejects the call.
		 */
		private static final java.lang.String DESCRIPTOR = "com.zaltatro.framework.service.ipc.iservice.statis.apm.IApmStatisticsManagerService";

		/** Construct the stub at attach it to the interface. */
		public Stub() {
			// Registering the descriptor here lets queryLocalInterface on this binder return the
			// object itself, which is what allows asInterface to skip the Proxy in the same
			// process.
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an
		 * ApmStatisticsManager interface,
		 * generating a proxy if needed.
		 */
		public static ApmStatisticsManager asInterface(
				android.os.IBinder obj) {
			// A null binder, for example from a service that has not connected, yields null rather
			// than a Proxy wrapping nothing.
			if ((obj == null)) {
				return null;
			}
			// queryLocalInterface returns the object registered by attachInterface when the binder
			// lives in this process and the descriptor matches; for a binder from another process
			// it returns null.
			android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			// The instanceof check guards against a local object registered under the same
			// descriptor that does not implement this interface; such an object falls through to
			// the Proxy path.
			if (((iin != null) && (iin instanceof ApmStatisticsManager))) {
				return ((ApmStatisticsManager) iin);
			}
			// Remote case: every later call on the returned object is marshalled through the Proxy
			// methods below.
			return new ApmStatisticsManager.Stub.Proxy(obj);
		}

		@Override
		public android.os.IBinder asBinder() {
			// The Stub is itself the Binder, so handing out asBinder gives other processes a
			// reference to this object.
			return this;
		}

		@Override
		public boolean onTransact(int code, android.os.Parcel data,
				android.os.Parcel reply, int flags)
				throws android.os.RemoteException {
			// Each case must read exactly what the matching Proxy method wrote, in the same order
			// and with the same types; reading one field too many or too few shifts every later
			// value.
			switch (code) {
			// Answers the framework's descriptor query without enforceInterface, since this
			// transaction carries no interface token.
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_setLongValue: {
				// Every other case starts by checking the interface token at the head of the data
				// parcel against DESCRIPTOR; a mismatch throws before any argument is read.
				data.enforceInterface(DESCRIPTOR);
				ApmDataEnum mApmDataEnum0;
				// Presence flag: 0 means the caller passed null, so no parcel body follows; any
				// other value means an ApmDataEnum body follows and is rebuilt through its
				// CREATOR. For example, a null enum with value 5 arrives as the int 0 then the
				// long 5.
				if ((0 != data.readInt())) {
					mApmDataEnum0 = ApmDataEnum.CREATOR
							.createFromParcel(data);
				} else {
					mApmDataEnum0 = null;
				}
				// The long comes after the enum body, so it can be read only once the enum, or its
				// absent marker, has been consumed.
				long mLongValue1 = data.readLong();
				this.setLongValue(mApmDataEnum0, mLongValue1);
				// The no-exception header has to be written before any result, because the Proxy
				// calls readException first and only then reads the return value.
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_addLongValue: {
				data.enforceInterface(DESCRIPTOR);
				ApmDataEnum mApmDataEnum2;
				if ((0 != data.readInt())) {
					mApmDataEnum2 = ApmDataEnum.CREATOR
							.createFromParcel(data);
				} else {
					mApmDataEnum2 = null;
				}
				long mLongValue3 = data.readLong();
				this.addLongValue(mApmDataEnum2, mLongValue3);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_setCounter: {
				data.enforceInterface(DESCRIPTOR);
				ApmDataEnum mApmDataEnum4;
				if ((0 != data.readInt())) {
					mApmDataEnum4 = ApmDataEnum.CREATOR
							.createFromParcel(data);
				} else {
					mApmDataEnum4 = null;
				}
				long mLongValue5 = data.readLong();
				this.setCounter(mApmDataEnum4, mLongValue5);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_addCounter: {
				data.enforceInterface(DESCRIPTOR);
				ApmDataEnum mApmDataEnum6;
				if ((0 != data.readInt())) {
					mApmDataEnum6 = ApmDataEnum.CREATOR
							.createFromParcel(data);
				} else {
					mApmDataEnum6 = null;
				}
				long mLongValue7 = data.readLong();
				this.addCounter(mApmDataEnum6, mLongValue7);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_setDuration: {
				data.enforceInterface(DESCRIPTOR);
				ApmDataEnum mApmDataEnum8;
				if ((0 != data.readInt())) {
					mApmDataEnum8 = ApmDataEnum.CREATOR
							.createFromParcel(data);
				} else {
					mApmDataEnum8 = null;
				}
				long mLongValue9 = data.readLong();
				this.setDuration(mApmDataEnum8, mLongValue9);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_addDuration: {
				data.enforceInterface(DESCRIPTOR);
				ApmDataEnum mApmDataEnum10;
				if ((0 != data.readInt())) {
					mApmDataEnum10 = ApmDataEnum.CREATOR
							.createFromParcel(data);
				} else {
					mApmDataEnum10 = null;
				}
				long mLongValue11 = data.readLong();
				this.addDuration(mApmDataEnum10, mLongValue11);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_setTotal: {
				data.enforceInterface(DESCRIPTOR);
				ApmDataEnum mApmDataEnum12;
				if ((0 != data.readInt())) {
					mApmDataEnum12 = ApmDataEnum.CREATOR
							.createFromParcel(data);
				} else {
					mApmDataEnum12 = null;
				}
				long mLongValue13 = data.readLong();
				this.setTotal(mApmDataEnum12, mLongValue13);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_isActive: {
				data.enforceInterface(DESCRIPTOR);
				ApmDataEnum mApmDataEnum14;
				if ((0 != data.readInt())) {
					mApmDataEnum14 = ApmDataEnum.CREATOR
							.createFromParcel(data);
				} else {
					mApmDataEnum14 = null;
				}
				// Implementation exceptions thrown here skip writeNoException and propagate out of
				// onTransact, so no result int is written.
				boolean _result = this.isActive(mApmDataEnum14);
				reply.writeNoException();
				// true is sent as 1 and false as 0, matching the non-zero test in Proxy.isActive.
				reply.writeInt(((_result) ? (1) : (0)));
				return true;
			}
			case TRANSACTION_hasData: {
				data.enforceInterface(DESCRIPTOR);
				ApmDataEnum mApmDataEnum15;
				if ((0 != data.readInt())) {
					mApmDataEnum15 = ApmDataEnum.CREATOR
							.createFromParcel(data);
				} else {
					mApmDataEnum15 = null;
				}
				boolean _result = this.hasData(mApmDataEnum15);
				reply.writeNoException();
				reply.writeInt(((_result) ? (1) : (0)));
				return true;
			}
			case TRANSACTION_setText: {
				data.enforceInterface(DESCRIPTOR);
				ApmDataEnum mApmDataEnum16;
				if ((0 != data.readInt())) {
					mApmDataEnum16 = ApmDataEnum.CREATOR
							.createFromParcel(data);
				} else {
					mApmDataEnum16 = null;
				}

				// Two strings follow the enum; either may be null, since Parcel writes a null
				// string as a distinct marker.
				String mText17 = data.readString();
				String mText18 = data.readString();
				this.setText(mApmDataEnum16, mText17, mText18);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_removeData: {
				data.enforceInterface(DESCRIPTOR);
				ApmDataEnum mApmDataEnum19;
				if ((0 != data.readInt())) {
					mApmDataEnum19 = ApmDataEnum.CREATOR
							.createFromParcel(data);
				} else {
					mApmDataEnum19 = null;
				}
				this.removeData(mApmDataEnum19);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_flushData: {
				data.enforceInterface(DESCRIPTOR);
				ApmDataEnum mApmDataEnum20;
				if ((0 != data.readInt())) {
					mApmDataEnum20 = ApmDataEnum.CREATOR
							.createFromParcel(data);
				} else {
					mApmDataEnum20 = null;
				}
				this.flushData(mApmDataEnum20);
				reply.writeNoException();
				return true;
			}

			case TRANSACTION_setExtras: {
				data.enforceInterface(DESCRIPTOR);
				ApmDataEnum mApmDataEnum21;
				if ((0 != data.readInt())) {
					mApmDataEnum21 = ApmDataEnum.CREATOR
							.createFromParcel(data);
				} else {
					mApmDataEnum21 = null;
				}
				// The Bundle has its own presence int after the enum's, so each argument can be
				// null independently: enum present and bundle null arrives as 1, enum body, 0.
				Bundle mBundle22;
				if ((0 != data.readInt())) {
					mBundle22 = Bundle.CREATOR.createFromParcel(data);
				} else {
					mBundle22 = null;
				}
				this.setExtras(mApmDataEnum21, mBundle22);
				reply.writeNoException();
				return true;
			}

			case TRANSACTION_setEnabled: {
				data.enforceInterface(DESCRIPTOR);
				ApmDataEnum mApmDataEnum23;
				if ((0 != data.readInt())) {
					mApmDataEnum23 = ApmDataEnum.CREATOR
							.createFromParcel(data);
				} else {
					mApmDataEnum23 = null;
				}
				boolean mBoolean24;
				// Booleans travel as ints; any non-zero value becomes true.
				mBoolean24 = (0 != data.readInt());
				this.setEnabled(mApmDataEnum23, mBoolean24);
				reply.writeNoException();
				return true;
			}

			case TRANSACTION_getLongValue: {
				data.enforceInterface(DESCRIPTOR);
				ApmDataEnum mApmDataEnum25;
				if ((0 != data.readInt())) {
					mApmDataEnum25 = ApmDataEnum.CREATOR
							.createFromParcel(data);
				} else {
					mApmDataEnum25 = null;
				}
				long _result = this.getLongValue(mApmDataEnum25);
				reply.writeNoException();
				// The long is written after the exception header and read back with readLong in
				// Proxy.getLongValue.
				reply.writeLong(_result);
				return true;
			}
			case TRANSACTION_getDataMap: {
				data.enforceInterface(DESCRIPTOR);
				ApmDataEnum mApmDataEnum26;
				if ((0 != data.readInt())) {
					mApmDataEnum26 = ApmDataEnum.CREATOR
							.createFromParcel(data);
				} else {
					mApmDataEnum26 = null;
				}
				Map _result = this.getDataMap(mApmDataEnum26);
				reply.writeNoException();
				// writeMap serialises each entry with Parcel's generic value writer; a null map is
				// written with a negative length marker that readHashMap turns back into null.
				reply.writeMap(_result);
				return true;
			}
			case TRANSACTION_putProperty: {
				data.enforceInterface(DESCRIPTOR);
				// No presence flag here: putProperty has no parcelable argument, so the two
				// strings are read directly.
				String text27 = data.readString();
				String text28 = data.readString();
				this.putProperty(text27, text28);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_setFlag: {
				data.enforceInterface(DESCRIPTOR);
				// The mask int comes first and the boolean int second, mirroring the write order
				// in Proxy.setFlag.
				int flagMask29 = data.readInt();
				boolean flagValue30;
				flagValue30 = (0 != data.readInt());
				this.setFlag(flagMask29, flagValue30);
				reply.writeNoException();
				return true;
			}

			case TRANSACTION_resetData: {
				data.enforceInterface(DESCRIPTOR);
				ApmDataEnum mApmDataEnum31;
				if ((0 != data.readInt())) {
					mApmDataEnum31 = ApmDataEnum.CREATOR
							.createFromParcel(data);
				} else {
					mApmDataEnum31 = null;
				}
				this.resetData(mApmDataEnum31);
				reply.writeNoException();
				return true;
			}

			case TRANSACTION_reportNetQuality: {
				data.enforceInterface(DESCRIPTOR);
				NetQualityEntity mNetQualityEntity32;
				// Same presence-flag convention as for ApmDataEnum, applied to NetQualityEntity
				// and, in the next case, to DataCollectApmEntity.
				if ((0 != data.readInt())) {
					mNetQualityEntity32 = NetQualityEntity.CREATOR
							.createFromParcel(data);
				} else {
					mNetQualityEntity32 = null;
				}
				this.reportNetQuality(mNetQualityEntity32);
				reply.writeNoException();
				return true;
			}

			case TRANSACTION_reportData: {
				data.enforceInterface(DESCRIPTOR);
				DataCollectApmEntity mDataCollectApmEntity33;
				if ((0 != data.readInt())) {
					mDataCollectApmEntity33 = DataCollectApmEntity.CREATOR
							.createFromParcel(data);
				} else {
					mDataCollectApmEntity33 = null;
				}
				this.reportData(mDataCollectApmEntity33);
				reply.writeNoException();
				return true;
			}

			case TRANSACTION_setReportable: {
				data.enforceInterface(DESCRIPTOR);
				ApmDataEnum mApmDataEnum34;
				if ((0 != data.readInt())) {
					mApmDataEnum34 = ApmDataEnum.CREATOR
							.createFromParcel(data);
				} else {
					mApmDataEnum34 = null;
				}
				boolean mBoolean35;
				mBoolean35 = (0 != data.readInt());
				this.setReportable(mApmDataEnum34, mBoolean35);
				reply.writeNoException();
				return true;
			}

			}
			// Codes not handled above, including any this Stub does not define, fall through to
			// Binder's own handling.
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * Proxy holds only the remote binder; each call builds fresh parcels, so one Proxy carries
		 * no per-call state between calls.
		 */
		private static class Proxy implements ApmStatisticsManager {
			/**
			 * Returned by asBinder and passed to l.a on every call; it is set once in the
			 * constructor and never reassigned.
			 */
			private android.os.IBinder mRemote;

			Proxy(android.os.IBinder remote) {
				mRemote = remote;
			}

			@Override
			public android.os.IBinder asBinder() {
				return mRemote;
			}

			@Override
			public void setLongValue(com.zaltatro.common.apm.ApmDataEnum mApmDataEnum,
					long mLongValue) throws android.os.RemoteException {
				// Both parcels come from Parcel's shared pool; the finally block hands them to l.a
				// so that step runs even when the call or readException throws.
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					// The Stub checks for DESCRIPTOR at the head of the data parcel, so this step
					// comes before any argument is written.
					l.a(_data,
							DESCRIPTOR);
					// Writes 1 then the enum body for a value, or 0 alone for null, which is the
					// exact shape the Stub's presence check reads.
					if ((mApmDataEnum != null)) {
						_data.writeInt(1);
						mApmDataEnum.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					// The long must follow the enum; the Stub reads it only after the enum slot.
					_data.writeLong(mLongValue);
					// The transaction code chosen here selects the case in Stub.onTransact;
					// passing another method's code would make the receiver read this parcel with
					// the wrong layout.
					l.a(mRemote, Stub.TRANSACTION_setLongValue,
							_data, _reply, 0);
					// readException reads the header the Stub wrote and throws if the remote side
					// recorded an exception instead of writeNoException.
					_reply.readException();
				} finally {
					// Reply first, then data, in every Proxy method; both run regardless of how
					// the try block ended.
					l.a(_reply);
					l.a(_data);
				}
			}

			@Override
			public void addLongValue(com.zaltatro.common.apm.ApmDataEnum mApmDataEnum,
					long mLongValue) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					l.a(_data,
							DESCRIPTOR);
					if ((mApmDataEnum != null)) {
						_data.writeInt(1);
						mApmDataEnum.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeLong(mLongValue);
					l.a(mRemote, Stub.TRANSACTION_addLongValue,
							_data, _reply, 0);
					_reply.readException();
				} finally {
					l.a(_reply);
					l.a(_data);
				}
			}

			@Override
			public void setCounter(com.zaltatro.common.apm.ApmDataEnum mApmDataEnum,
					long mLongValue) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					l.a(_data,
							DESCRIPTOR);
					if ((mApmDataEnum != null)) {
						_data.writeInt(1);
						mApmDataEnum.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeLong(mLongValue);
					l.a(mRemote, Stub.TRANSACTION_setCounter,
							_data, _reply, 0);
					_reply.readException();
				} finally {
					l.a(_reply);
					l.a(_data);
				}
			}

			@Override
			public void addCounter(com.zaltatro.common.apm.ApmDataEnum mApmDataEnum,
					long mLongValue) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					l.a(_data,
							DESCRIPTOR);
					if ((mApmDataEnum != null)) {
						_data.writeInt(1);
						mApmDataEnum.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeLong(mLongValue);
					l.a(mRemote, Stub.TRANSACTION_addCounter,
							_data, _reply, 0);
					_reply.readException();
				} finally {
					l.a(_reply);
					l.a(_data);
				}
			}

			@Override
			public void setDuration(com.zaltatro.common.apm.ApmDataEnum mApmDataEnum,
					long mLongValue) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					l.a(_data,
							DESCRIPTOR);
					if ((mApmDataEnum != null)) {
						_data.writeInt(1);
						mApmDataEnum.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeLong(mLongValue);
					l.a(mRemote, Stub.TRANSACTION_setDuration,
							_data, _reply, 0);
					_reply.readException();
				} finally {
					l.a(_reply);
					l.a(_data);
				}
			}

			@Override
			public void addDuration(com.zaltatro.common.apm.ApmDataEnum mApmDataEnum,
					long mLongValue) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					l.a(_data,
							DESCRIPTOR);
					if ((mApmDataEnum != null)) {
						_data.writeInt(1);
						mApmDataEnum.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeLong(mLongValue);
					l.a(mRemote, Stub.TRANSACTION_addDuration,
							_data, _reply, 0);
					_reply.readException();
				} finally {
					l.a(_reply);
					l.a(_data);
				}
			}

			@Override
			public void setTotal(com.zaltatro.common.apm.ApmDataEnum mApmDataEnum,
					long mLongValue) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					l.a(_data,
							DESCRIPTOR);
					if ((mApmDataEnum != null)) {
						_data.writeInt(1);
						mApmDataEnum.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeLong(mLongValue);
					l.a(mRemote, Stub.TRANSACTION_setTotal, _data,
							_reply, 0);
					_reply.readException();
				} finally {
					l.a(_reply);
					l.a(_data);
				}
			}

			@Override
			public boolean isActive(com.zaltatro.common.apm.ApmDataEnum mApmDataEnum)
					throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				// Declared outside the try so it can be returned after the finally block; it is
				// definitely assigned only when the try completes without throwing.
				boolean _result;
				try {
					l.a(_data,
							DESCRIPTOR);
					if ((mApmDataEnum != null)) {
						_data.writeInt(1);
						mApmDataEnum.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					l.a(mRemote, Stub.TRANSACTION_isActive,
							_data, _reply, 0);
					_reply.readException();
					// Read only after readException succeeds; any non-zero int is taken as true.
					_result = (0 != _reply.readInt());
				} finally {
					l.a(_reply);
					l.a(_data);
				}
				return _result;
			}

			@Override
			public boolean hasData(com.zaltatro.common.apm.ApmDataEnum mApmDataEnum)
					throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					l.a(_data,
							DESCRIPTOR);
					if ((mApmDataEnum != null)) {
						_data.writeInt(1);
						mApmDataEnum.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					l.a(mRemote, Stub.TRANSACTION_hasData,_data,
							_reply, 0);
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					l.a(_reply);
					l.a(_data);
				}

				return _result;
			}

			@Override
			public void setText(com.zaltatro.common.apm.ApmDataEnum mApmDataEnum,
					String mText1, String mText2)
					throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					l.a(_data,
							DESCRIPTOR);
					if ((mApmDataEnum != null)) {
						_data.writeInt(1);
						mApmDataEnum.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					// mText1 is written before mText2, matching the Stub's read order.
					_data.writeString(mText1);

					_data.writeString(mText2);
					l.a(mRemote, Stub.TRANSACTION_setText, _data,
							_reply, 0);
					_reply.readException();
				} finally {
					l.a(_reply);
					l.a(_data);
				}
			}

			@Override
			public void removeData(com.zaltatro.common.apm.ApmDataEnum mApmDataEnum)
					throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					l.a(_data,
							DESCRIPTOR);
					if ((mApmDataEnum != null)) {
						_data.writeInt(1);
						mApmDataEnum.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					l.a(mRemote, Stub.TRANSACTION_removeData,
							_data, _reply, 0);
					_reply.readException();
				} finally {
					l.a(_reply);
					l.a(_data);
				}
			}

			@Override
			public void flushData(com.zaltatro.common.apm.ApmDataEnum mApmDataEnum)
					throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					l.a(_data,
							DESCRIPTOR);
					if ((mApmDataEnum != null)) {
						_data.writeInt(1);
						mApmDataEnum.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					l.a(mRemote, Stub.TRANSACTION_flushData, _data,
							_reply, 0);
					_reply.readException();
				} finally {
					l.a(_reply);
					l.a(_data);
				}
			}

			@Override
			public void setExtras(com.zaltatro.common.apm.ApmDataEnum mApmDataEnum,
					Bundle mBundle1) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					l.a(_data,
							DESCRIPTOR);
					if ((mApmDataEnum != null)) {
						_data.writeInt(1);
						mApmDataEnum.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					// Second presence flag, independent of the enum's; a null Bundle writes only
					// the int 0.
					if ((mBundle1 != null)) {
						_data.writeInt(1);
						mBundle1.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					l.a(mRemote, Stub.TRANSACTION_setExtras,
							_data, _reply, 0);
					_reply.readException();
				} finally {
					l.a(_reply);
					l.a(_data);
				}
			}

			@Override
			public void setEnabled(com.zaltatro.common.apm.ApmDataEnum mApmDataEnum,
					boolean mBoolean1) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					l.a(_data,
							DESCRIPTOR);
					if ((mApmDataEnum != null)) {
						_data.writeInt(1);
						mApmDataEnum.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					// The boolean goes after the enum slot as 1 or 0.
					_data.writeInt(((mBoolean1) ? (1) : (0)));
					l.a(mRemote, Stub.TRANSACTION_setEnabled,
							_data, _reply, 0);
					_reply.readException();
				} finally {
					l.a(_reply);
					l.a(_data);
				}
			}

			@Override
			public long getLongValue(com.zaltatro.common.apm.ApmDataEnum mApmDataEnum)
					throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				long _result;
				try {
					l.a(_data,
							DESCRIPTOR);
					if ((mApmDataEnum != null)) {
						_data.writeInt(1);
						mApmDataEnum.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					l.a(mRemote, Stub.TRANSACTION_getLongValue,
							_data, _reply, 0);
					_reply.readException();
					// The long result sits right after the exception header in the reply.
					_result = _reply.readLong();
				} finally {
					l.a(_reply);
					l.a(_data);
				}
				return _result;
			}

			@Override
			public Map getDataMap(com.zaltatro.common.apm.ApmDataEnum mApmDataEnum)
					throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				Map _result;
				try {
					l.a(_data,
							DESCRIPTOR);
					if ((mApmDataEnum != null)) {
						_data.writeInt(1);
						mApmDataEnum.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					l.a(mRemote, Stub.TRANSACTION_getDataMap,
							_data, _reply, 0);
					_reply.readException();
					// The map is rebuilt with the class loader of the Proxy class, so any custom
					// parcelable values in it must be loadable from that loader.
					_result = _reply.readHashMap(getClass()
							.getClassLoader());
				} finally {
					l.a(_reply);
					l.a(_data);
				}
				return _result;
			}

			@Override
			public void putProperty(String text1, String text2)
					throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					l.a(_data,
							DESCRIPTOR);
					// No enum slot precedes these strings; the parcel holds the descriptor and
					// then exactly two strings.
					_data.writeString(text1);
					_data.writeString(text2);
					l.a(mRemote, Stub.TRANSACTION_putProperty,
							_data, _reply, 0);
					_reply.readException();
				} finally {
					l.a(_reply);
					l.a(_data);
				}
			}

			@Override
			public void setFlag(int flagMask, boolean flagValue)
					throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					l.a(_data,
							DESCRIPTOR);
					// Mask first, then the boolean as 1 or 0, matching the Stub's two readInt
					// calls.
					_data.writeInt(flagMask);
					_data.writeInt(((flagValue) ? (1) : (0)));
					l.a(mRemote, Stub.TRANSACTION_setFlag,
							_data, _reply, 0);
					_reply.readException();
				} finally {
					l.a(_reply);
					l.a(_data);
				}
			}

			@Override
			public void resetData(com.zaltatro.common.apm.ApmDataEnum mApmDataEnum)
					throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					l.a(_data,
							DESCRIPTOR);
					if ((mApmDataEnum != null)) {
						_data.writeInt(1);
						mApmDataEnum.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					l.a(mRemote, Stub.TRANSACTION_resetData,
							_data, _reply, 0);
					_reply.readException();
				} finally {
					l.a(_reply);
					l.a(_data);
				}

			}

			@Override
			public void reportNetQuality(
					NetQualityEntity mNetQualityEntity1)
					throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					l.a(_data,
							DESCRIPTOR);
					// Same presence convention for NetQualityEntity; a null entity is sent as the
					// int 0 and reaches the implementation as null.
					if ((mNetQualityEntity1 != null)) {
						_data.writeInt(1);
						mNetQualityEntity1.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					l.a(mRemote, Stub.TRANSACTION_reportNetQuality,
							_data, _reply, 0);
					_reply.readException();
				} finally {
					l.a(_reply);
					l.a(_data);
				}

			}

			@Override
			public void reportData(DataCollectApmEntity mDataCollectApmEntity1)
					throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					l.a(_data,
							DESCRIPTOR);
					// Same presence convention for DataCollectApmEntity.
					if ((mDataCollectApmEntity1 != null)) {
						_data.writeInt(1);
						mDataCollectApmEntity1.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					l.a(mRemote, Stub.TRANSACTION_reportData,
							_data, _reply, 0);
					_reply.readException();
				} finally {
					l.a(_reply);
					l.a(_data);
				}

			}

			@Override
			public void setReportable(
					com.zaltatro.common.apm.ApmDataEnum mApmDataEnum, boolean mBoolean1)
					throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					l.a(_data,
							DESCRIPTOR);
					if ((mApmDataEnum != null)) {
						_data.writeInt(1);
						mApmDataEnum.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					// As in setEnabled, the boolean follows the enum slot as 1 or 0.
					_data.writeInt(((mBoolean1) ? (1) : (0)));
					l.a(mRemote, Stub.TRANSACTION_setReportable,
							_data, _reply, 0);
					_reply.readException();
				} finally {
					l.a(_reply);
					l.a(_data);
				}
			}
		}

		/**
		 * Codes are consecutive offsets from FIRST_CALL_TRANSACTION, 0 through 21; both processes
		 * must agree on them, so renumbering or inserting a code in the middle breaks calls
		 * between builds that disagree.
		 */
		static final int TRANSACTION_setLongValue = (IBinder.FIRST_CALL_TRANSACTION + 0);

		static final int TRANSACTION_addLongValue = (IBinder.FIRST_CALL_TRANSACTION + 1);

		static final int TRANSACTION_setCounter = (IBinder.FIRST_CALL_TRANSACTION + 2);

		static final int TRANSACTION_addCounter = (IBinder.FIRST_CALL_TRANSACTION + 3);

		static final int TRANSACTION_setDuration = (IBinder.FIRST_CALL_TRANSACTION + 4);

		static final int TRANSACTION_addDuration = (IBinder.FIRST_CALL_TRANSACTION + 5);

		static final int TRANSACTION_setTotal = (IBinder.FIRST_CALL_TRANSACTION + 6);

		static final int TRANSACTION_isActive = (IBinder.FIRST_CALL_TRANSACTION + 7);

		static final int TRANSACTION_hasData = (IBinder.FIRST_CALL_TRANSACTION + 8);

		static final int TRANSACTION_setText = (IBinder.FIRST_CALL_TRANSACTION + 9);

		static final int TRANSACTION_removeData = (IBinder.FIRST_CALL_TRANSACTION + 10);

		static final int TRANSACTION_flushData = (IBinder.FIRST_CALL_TRANSACTION + 11);

		static final int TRANSACTION_setExtras = (IBinder.FIRST_CALL_TRANSACTION + 12);

		static final int TRANSACTION_setEnabled = (IBinder.FIRST_CALL_TRANSACTION + 13);

		static final int TRANSACTION_getLongValue = (IBinder.FIRST_CALL_TRANSACTION + 14);

		static final int TRANSACTION_getDataMap = (IBinder.FIRST_CALL_TRANSACTION + 15);

		static final int TRANSACTION_putProperty = (IBinder.FIRST_CALL_TRANSACTION + 16);

		static final int TRANSACTION_setFlag = (IBinder.FIRST_CALL_TRANSACTION + 17);

		static final int TRANSACTION_resetData = (IBinder.FIRST_CALL_TRANSACTION + 18);

		static final int TRANSACTION_reportNetQuality = (IBinder.FIRST_CALL_TRANSACTION + 19);

		static final int TRANSACTION_reportData = (IBinder.FIRST_CALL_TRANSACTION + 20);

		/**
		 * setReportable holds the highest offset, 21; a new method would take the next unused
		 * offset so existing codes keep their meaning.
		 */
		static final int TRANSACTION_setReportable = (IBinder.FIRST_CALL_TRANSACTION + 21);
	}

}
