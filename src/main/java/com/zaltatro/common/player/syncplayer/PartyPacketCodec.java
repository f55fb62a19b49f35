/*
 * Converts the party-sync protocol's messages between plain holder classes and byte arrays, using
 * little-endian integers throughout. Each encoder turns a holder into a freshly sized array, and
 * each decoder reads a holder back from a caller-given start offset in a received buffer.
 * encodeInt, encodeShort and encodeLong produce the fixed-width fields, and decodeInt, decodeShort
 * and decodeLong read them back. Variable-length parts are written as a length field followed by
 * the bytes, and decoders check those lengths with hasBytes before copying. A sync packet starts
 * with a 'PATY' header and can carry a nested play-control packet with its own 'PLAY' header. The
 * file also has a clock helper, a byte-widening helper and a table that turns server error codes
 * into messages.
 */
package com.zaltatro.common.player.syncplayer;

import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import java.io.UnsupportedEncodingException;

public class PartyPacketCodec {

	/**
	 * Holder for the 'PATY' message; encodeSyncPacket writes it and decodeSyncPacket reads it,
	 * with the nested play-control packet stored after the extra bytes.
	 */
	public static class SyncPacket{
		/**
		 * Sent as a 2-byte field, so only the low 16 bits survive a round trip, and the decoder
		 * reads it back unsigned (0 to 65535).
		 */
		int type = 0;
		long timestamp = 0;
		/**
		 * Length-prefixed with 4 bytes on the wire; null and an empty array both encode as length
		 * 0 and decode back as null.
		 */
		byte[] extra = null;
		/**
		 * Encoded separately by encodePlayControlPacket and embedded after its own 4-byte length;
		 * stays null on decode when that length is zero or not positive.
		 */
		PlayControlPacket playControl = null;
	}
	
	/**
	 * Holder for the 'PLAY' message that is sent alone or nested inside a SyncPacket.
	 */
	public static class PlayControlPacket{
		/**
		 * Unlike SyncPacket.type, this one is sent as a full 4-byte int.
		 */
		int type = 0;
		long timestamp = 0;
		long position = 0;
		int state = 0;
		byte[] extra = null;
	}
	
	/**
	 * Two longs sent back to back as 16 bytes, first then second.
	 */
	public static class SyncPairPacket{
		long first = 0;
		long second = 0;
	}
	
	/**
	 * Sent as 28 bytes: first, second and third as 8-byte longs followed by mode as a 4-byte int.
	 */
	public static class TripleIdPacket{
		long first = 0;
		long second = 0;
		long third = 0;
		int mode = 0;
	}
	
	/**
	 * Sent by encodeIdData as the id, a 2-byte data length, then the data bytes.
	 */
	public static class IdDataPacket{
		long id = 0;
		byte[] data = null;
	}
	
	/**
	 * Decoded from a 4-byte type, a 2-byte payload length, the payload and one flag byte.
	 */
	public static class FlaggedDataPacket{
		int type = 0;
		byte[] payload = null;
		/**
		 * Set from a signed byte, so only wire values 1 to 127 make it true.
		 */
		boolean flag = false;
	}
	
	public static class TimestampPacket{
		long timestamp = 0;
	}
	
	/**
	 * Same layout as FlaggedDataPacket without the trailing flag byte.
	 */
	public static class PayloadPacket{
		int type = 0;
		byte[] payload = null;
	}
	
	/**
	 * Sent as the id followed by two length-prefixed strings; either string may be null, which is
	 * sent as length 0.
	 */
	public static class TextPairPacket{
		long id = 0;
		String name = null;
		String description = null;
	}
	
	/**
	 * Decoded from mode, a length-prefixed title, an enabled byte, an 8-byte timestamp and two
	 * length-prefixed names.
	 */
	public static class ExtendedInfoPacket{
		int mode = 0;
		String title = null;
		boolean enabled = false;
		/**
		 * Left without an initializer but, as a field, starts at 0 like the others.
		 */
		long timestamp;
		String primaryName;
		String secondaryName;
	}
	
	public static class ClientIdPacket{
		long clientId = 0;
	}
	
	/**
	 * Decoded from a 4-byte count, a 2-byte data length and the data bytes; the count is not tied
	 * to the data length.
	 */
	public static class ByteDataPacket{
		int count = 0;
		byte[] data = null;
	}
	
	/**
	 * Decoded from an 8-byte id and a 2-byte-length-prefixed UTF-8 name.
	 */
	public static class NamedIdPacket{
		long id = 0;
		String name = null;
	}
	
	public static class DualIdPacket{
		long first = 0;
		long second = 0;
	}
	
	/**
	 * Encoded by encodeClientIds; its fields are public, unlike most holders here whose fields are
	 * package-private.
	 */
	public static class ClientIdsPacket{
		public long[] clientIds = null;
		/**
		 * Paired by index with clientIds; entries beyond clientIds.length are not sent and missing
		 * ones are sent as zero.
		 */
		public int[] values = null;
	}
	
	/**
	 * Decoded from the leader id, mode, state, an id count and that many 8-byte client ids.
	 */
	public static class PartyClientListPacket{
		int mode = 0;
		int state = 0;
		long leaderId = 0;
		long[] clientIds = null;
	}
	
	/**
	 * Encoded by encodeIdList as the leader id, a 4-byte count and the ids.
	 */
	public static class IdListPacket{
		long leaderId = 0;
		long[] clientIds = null;
	}
	
	/**
	 * Decoded from the same header as PartyClientListPacket followed by two separately counted
	 * string lists.
	 */
	public static class UserInfoListPacket{
		long userId = 0;
		int mode = 0;
		int state = 0;
		long[] clientIds = null;
		/**
		 * Its length comes from its own count field, which the decoder does not compare with the
		 * number of client ids.
		 */
		String[] nicknames = null;
		String[] extras = null;		
	}
	
	public static class UserIdPacket{
		long userId = 0;
	}
	
	/**
	 * Encoded as 10 bytes: the id and then the code as 2 bytes.
	 */
	public static class LongShortPacket{
		long id = 0;
		/**
		 * A short, so encodeShort keeps its full 16-bit pattern, negative values included.
		 */
		short code = 0;
	}
	
	public static class IdPairPacket{
		long first = 0;
		long second = 0;
	}
	
	/**
	 * Decoded from 16 bytes: an 8-byte id followed by mode and level as 4-byte ints.
	 */
	public static class LongIntPairPacket{
		long id = 0;
		int mode = 0;
		int level  = 0;
	}

	public static class CountPacket{
		int count;
	}
	
	/**
	 * Decoded from a 4-byte count and that many 8-byte client ids; count is forced to 0 when the
	 * wire value is zero or negative.
	 */
	public static class ClientStatusPacket{
		int count;
		long[] clientIds = null;
	}
	
	/**
	 * Decoded from one enabled byte, a 2-byte payload length, the payload and one type byte.
	 */
	public static class FlagDataPacket{
		boolean enabled = false;
		byte[] payload = null;
		/**
		 * Starts at 1, but decodeFlagData overwrites it from the final byte whenever it returns a
		 * packet.
		 */
		byte type = 1;
	}
	
	/**
	 * Reports whether the four bytes starting at offset spell 'PATY', the header that
	 * encodeSyncPacket writes and decodeSyncPacket skips without checking.
	 */
	public static boolean hasPatyHeader(byte[] data, int offset){
		if(data == null || data.length < 4){
			return false;
		}		
		// The post-increments step offset through the four header bytes; the first mismatch
		// returns false without reading the rest.
		if(data[offset++] != 'P' ||
			data[offset++] != 'A' ||
			data[offset++] != 'T' ||
			data[offset++] != 'Y'){
			return false;
		}
		return true;
	}
	
	/**
	 * Builds the full sync message: 'PATY', 2-byte type, 8-byte timestamp, 4-byte extra length,
	 * extra, 4-byte control length, control bytes. With 3 extra bytes and a 32-byte control packet
	 * the array is 4+2+8+4+3+4+32 = 57 bytes.
	 */
	public static byte[] encodeSyncPacket(SyncPacket packet){
		byte[] result = null;
		byte[] controlResult;
		byte[] typeResult;
		byte[] timestampResult;
		byte[] extraLength;
		byte[] playControlLength;
		int length = 0;
		int iCurrentPosition = 0;
		if(packet == null){
			return null;
		}
		// The nested packet is encoded first because its byte count is needed to size the result;
		// a null playControl yields null here and is sent as length 0.
		controlResult = encodePlayControlPacket(packet.playControl);
		// Counts header, type, timestamp and extra-length field; the extra and control bytes are
		// added below as their sizes become known.
		length += 18;	//4+2+8+4
		if(packet.extra == null){
			extraLength = encodeInt(0);
		}else{
			extraLength = encodeInt(packet.extra.length);
			length += packet.extra.length;
		}
		if(controlResult == null){
			playControlLength = encodeInt(0);
		}else{
			playControlLength = encodeInt(controlResult.length);
			length += controlResult.length;
		}
		// The extra 4 bytes are the play-control length field, which the 18 above does not
		// include.
		result = new byte[length + 4];
		// encodeShort keeps only the low 16 bits of the int type.
		typeResult = encodeShort(packet.type);
		timestampResult = encodeLong(packet.timestamp);
		// PATY header
		result[iCurrentPosition++] = (byte)'P';
		result[iCurrentPosition++] = (byte)'A';
		result[iCurrentPosition++] = (byte)'T';
		result[iCurrentPosition++] = (byte)'Y';
		// Fields are copied in wire order, with iCurrentPosition advanced after each;
		// decodeSyncPacket reads them back in exactly this order.
		System.arraycopy(typeResult, 0, result, iCurrentPosition, typeResult.length);
		iCurrentPosition += typeResult.length;
		System.arraycopy(timestampResult, 0, result, iCurrentPosition, timestampResult.length);
		iCurrentPosition += timestampResult.length;
		System.arraycopy(extraLength, 0, result, iCurrentPosition, extraLength.length);
		iCurrentPosition += extraLength.length;
		if(packet.extra != null){
			System.arraycopy(packet.extra, 0, result, iCurrentPosition, packet.extra.length);
			iCurrentPosition += packet.extra.length;
		}
		System.arraycopy(playControlLength, 0, result, iCurrentPosition, playControlLength.length);
		iCurrentPosition += playControlLength.length;
		if(controlResult != null){
			System.arraycopy(controlResult, 0, result, iCurrentPosition, controlResult.length);
			iCurrentPosition += controlResult.length;
		}
		return result;
	}
	
	/**
	 * Reads a message written by encodeSyncPacket starting at iStartPosition. Returns null when
	 * the data is null, the fixed part is short or the extra bytes run past the end; a short
	 * nested control packet only leaves playControl null.
	 */
	public static SyncPacket decodeSyncPacket(byte[] data, int iStartPosition){
		SyncPacket packet = null;
		byte[] typeData;
		byte[] timestampData;
		byte[] extraLengthData;
		int iExtralLength = 0;
		byte[] playControlLengthData;
		int iCurrentPosition = iStartPosition;
		// 18 bytes cover header, type, timestamp and extra length; the following 4-byte control
		// length is checked separately once the extra bytes are skipped.
		if(data == null || data.length < iCurrentPosition + 18)	//4+2+8+4
		{
			return null;
		}
		// skip the PATY header
		iCurrentPosition += 4;
		typeData = new byte[2];
		timestampData = new byte[8];
		extraLengthData = new byte[4];
		playControlLengthData = new byte[4];
		System.arraycopy(data, iCurrentPosition, typeData, 0, typeData.length);
		iCurrentPosition += typeData.length;
		System.arraycopy(data, iCurrentPosition, timestampData, 0, timestampData.length);
		iCurrentPosition += timestampData.length;
		System.arraycopy(data, iCurrentPosition, extraLengthData, 0, extraLengthData.length);
		iCurrentPosition += extraLengthData.length;
		packet = new SyncPacket();
		// decodeShort is unsigned, so a type encoded from -1 reads back as 65535.
		packet.type = decodeShort(typeData);
		packet.timestamp = decodeLong(timestampData);
		iExtralLength = decodeInt(extraLengthData);
		// A zero or negative length is treated as no extra bytes and the control length is read
		// immediately after the length field.
		if(iExtralLength > 0){
			if(!hasBytes(data, iCurrentPosition, iExtralLength)){
				return null;
			}
			packet.extra = new byte[iExtralLength];
			System.arraycopy(data, iCurrentPosition, packet.extra, 0, iExtralLength);
			iCurrentPosition += iExtralLength;
		}
		// Guards the 4-byte control length field, which the first size check did not cover.
		if(!hasBytes(data, iCurrentPosition, playControlLengthData.length)){
			return null;
		}
		System.arraycopy(data, iCurrentPosition, playControlLengthData, 0, playControlLengthData.length);
		iCurrentPosition += playControlLengthData.length;
		// Only the sign of this length is used; decodePlayControlPacket reads its own fields from
		// the current position and returns null if they do not fit.
		if(decodeInt(playControlLengthData) > 0){
			packet.playControl = decodePlayControlPacket(data, iCurrentPosition);
		}
		return packet;
	}
	
	/**
	 * Builds 'PLAY', 4-byte type, 8-byte timestamp, 8-byte position, 4-byte state, 4-byte extra
	 * length and the extra bytes; with no extra the result is 32 bytes.
	 */
	public static byte[] encodePlayControlPacket(PlayControlPacket packet){
		byte[] result = null;
		byte[] typeResult;
		byte[] timestampResult;
		byte[] positionResult;
		byte[] stateResult;
		byte[] extraLength;
		int length = 0;
		int iCurrentPosition = 0;
		if(packet == null){
			return null;
		}
		// 32 is header 4 + type 4 + timestamp 8 + position 8 + state 4 + extra length 4.
		length += 32;	//4+8+8+4+4
		if(packet.extra == null){
			extraLength = encodeInt(0);
		}else{
			extraLength = encodeInt(packet.extra.length);
			length += packet.extra.length;
		}
		result = new byte[length];
		// The type takes 4 bytes here, unlike the 2-byte type of the enclosing sync packet.
		typeResult = encodeInt(packet.type);
		timestampResult = encodeLong(packet.timestamp);
		positionResult = encodeLong(packet.position);
		stateResult = encodeInt(packet.state);
		// PLAY header
		result[iCurrentPosition++] = (byte)'P';
		result[iCurrentPosition++] = (byte)'L';
		result[iCurrentPosition++] = (byte)'A';
		result[iCurrentPosition++] = (byte)'Y';
		System.arraycopy(typeResult, 0, result, iCurrentPosition, typeResult.length);
		iCurrentPosition += typeResult.length;
		System.arraycopy(timestampResult, 0, result, iCurrentPosition, timestampResult.length);
		iCurrentPosition += timestampResult.length;
		System.arraycopy(positionResult, 0, result, iCurrentPosition, positionResult.length);
		iCurrentPosition += positionResult.length;
		System.arraycopy(stateResult, 0, result, iCurrentPosition, stateResult.length);
		iCurrentPosition += stateResult.length;
		System.arraycopy(extraLength, 0, result, iCurrentPosition, extraLength.length);
		iCurrentPosition += extraLength.length;
		if(packet.extra != null){
			System.arraycopy(packet.extra, 0, result, iCurrentPosition, packet.extra.length);
			iCurrentPosition += packet.extra.length;
		}
		return result;
	}
	
	/**
	 * Reads a message written by encodePlayControlPacket at iStartPosition; returns null when the
	 * 32 fixed bytes or the declared extra bytes are not all present.
	 */
	public static PlayControlPacket decodePlayControlPacket(byte[] data, int iStartPosition){
		PlayControlPacket packet = null;
		byte[] typeData;
		byte[] timestampData;
		byte[] positionData;
		byte[] stateData;
		byte[] extraLengthData;
		int iExtralLength = 0;
		int iCurrentPosition = iStartPosition;
		// 32 bytes is the whole fixed part from header through extra length, so no further checks
		// are needed before the extra bytes.
		if(data == null || data.length < iCurrentPosition + 32)	//4+8+8+4+4
		{
			return null;
		}
		// skip the PLAY header
		iCurrentPosition += 4;
		typeData = new byte[4];
		timestampData = new byte[8];
		positionData = new byte[8];
		stateData = new byte[4];
		extraLengthData = new byte[4];
		System.arraycopy(data, iCurrentPosition, typeData, 0, typeData.length);
		iCurrentPosition += typeData.length;
		System.arraycopy(data, iCurrentPosition, timestampData, 0, timestampData.length);
		iCurrentPosition += timestampData.length;
		System.arraycopy(data, iCurrentPosition, positionData, 0, positionData.length);
		iCurrentPosition += positionData.length;
		System.arraycopy(data, iCurrentPosition, stateData, 0, stateData.length);
		iCurrentPosition += stateData.length;
		System.arraycopy(data, iCurrentPosition, extraLengthData, 0, extraLengthData.length);
		iCurrentPosition += extraLengthData.length;
		packet = new PlayControlPacket();
		packet.type = decodeInt(typeData);
		packet.timestamp = decodeLong(timestampData);
		packet.position = decodeLong(positionData);
		packet.state = decodeInt(stateData);
		iExtralLength = decodeInt(extraLengthData);
		// As with the sync packet, a zero or negative length leaves extra null.
		if(iExtralLength > 0){
			if(!hasBytes(data, iCurrentPosition, iExtralLength)){
				return null;
			}
			packet.extra = new byte[iExtralLength];
			System.arraycopy(data, iCurrentPosition, packet.extra, 0, iExtralLength);
		}
		return packet;
	}
	
	/**
	 * Writes first then second as 8-byte little-endian longs into a 16-byte array.
	 */
	public static byte[] encodeSyncPair(SyncPairPacket packet){
		byte[] result = null;
		byte[] firstResult;
		byte[] secondResult;
		int iCurrentPosition = 0;
		if(packet == null){
			return null;
		}
		result = new byte[16];	//8+8
		firstResult = encodeLong(packet.first);
		secondResult = encodeLong(packet.second);
		System.arraycopy(firstResult, 0, result, iCurrentPosition, firstResult.length);
		iCurrentPosition += firstResult.length;
		System.arraycopy(secondResult, 0, result, iCurrentPosition, secondResult.length);
		iCurrentPosition += secondResult.length;		
		return result;
	}
	
	/**
	 * Reads two longs from 16 bytes at iStartPosition, returning null when fewer remain.
	 */
	public static SyncPairPacket decodeSyncPair(byte[] data, int iStartPosition){
		SyncPairPacket packet = null;
		byte[] firstData;
		byte[] secondData;
		int iCurrentPosition = iStartPosition;
		if(data == null || data.length < iCurrentPosition + 16){
			return null;
		}
		firstData = new byte[8];
		secondData = new byte[8];
		System.arraycopy(data, iCurrentPosition, firstData, 0, firstData.length);
		iCurrentPosition += firstData.length;
		System.arraycopy(data, iCurrentPosition, secondData, 0, secondData.length);
		iCurrentPosition += secondData.length;
		packet = new SyncPairPacket();
		packet.first = decodeLong(firstData);
		packet.second = decodeLong(secondData);
		return packet;
	}
	
	/**
	 * Writes first, second and third as longs and mode as an int into a 28-byte array.
	 */
	public static byte[] encodeTripleId(TripleIdPacket packet){
		byte[] result = null;
		byte[] queueIdResult;
		byte[] reviseRecordIdResult;
		byte[] orderIdResult;
		byte[] modeResult;
		int iCurrentPosition = 0;
		if(packet == null){
			return null;
		}
		// 28 bytes is three 8-byte longs plus one 4-byte int.
		result = new byte[28];	//8+8+8+4
		queueIdResult = encodeLong(packet.first);
		reviseRecordIdResult = encodeLong(packet.second);
		orderIdResult = encodeLong(packet.third);
		modeResult = encodeInt(packet.mode);
		System.arraycopy(queueIdResult, 0, result, iCurrentPosition, queueIdResult.length);
		iCurrentPosition += queueIdResult.length;
		System.arraycopy(reviseRecordIdResult, 0, result, iCurrentPosition, reviseRecordIdResult.length);
		iCurrentPosition += reviseRecordIdResult.length;
		System.arraycopy(orderIdResult, 0, result, iCurrentPosition, orderIdResult.length);
		iCurrentPosition += orderIdResult.length;
		System.arraycopy(modeResult, 0, result, iCurrentPosition, modeResult.length);
		iCurrentPosition += modeResult.length;		
		return result;
	}
	
	/**
	 * Reads the 28-byte layout of encodeTripleId at iStartPosition, returning null when fewer
	 * bytes remain.
	 */
	public static TripleIdPacket decodeTripleId(byte[] data, int iStartPosition){
		TripleIdPacket packet = null;
		byte[] queueIdData;
		byte[] reviseRecordIdData;
		byte[] orderIdData;
		byte[] modeData;
		int iCurrentPosition = iStartPosition;
		if(data == null || data.length < iCurrentPosition + 28){
			return null;
		}
		queueIdData = new byte[8];
		reviseRecordIdData = new byte[8];
		orderIdData = new byte[8];
		modeData = new byte[4];
		System.arraycopy(data, iCurrentPosition, queueIdData, 0, queueIdData.length);
		iCurrentPosition += queueIdData.length;
		System.arraycopy(data, iCurrentPosition, reviseRecordIdData, 0, reviseRecordIdData.length);
		iCurrentPosition += reviseRecordIdData.length;
		System.arraycopy(data, iCurrentPosition, orderIdData, 0, orderIdData.length);
		iCurrentPosition += orderIdData.length;
		System.arraycopy(data, iCurrentPosition, modeData, 0, modeData.length);
		iCurrentPosition += modeData.length;
		packet = new TripleIdPacket();
		packet.first = decodeLong(queueIdData);
		packet.second = decodeLong(reviseRecordIdData);
		packet.third = decodeLong(orderIdData);
		packet.mode = decodeInt(modeData);
		return packet;
	}
	
	/**
	 * Writes the id, a 2-byte data length and the data; with a 5-byte array the result is 8+2+5 =
	 * 15 bytes.
	 */
	public static byte[] encodeIdData(IdDataPacket packet){
		byte[] result = null;
		byte[] idResult;
		byte[] dataLength;
		int length = 0;
		int iCurrentPosition = 0;
		if(packet == null){
			return null;
		}
		length += 10;	//8+2
		if(packet.data == null){
			dataLength = encodeShort(0);
		}else{
			// The length field holds 16 bits, so data must stay within 65535 bytes for the
			// recorded length to match the bytes copied.
			dataLength = encodeShort(packet.data.length);
			length += packet.data.length;
		}
		result = new byte[length];
		idResult = encodeLong(packet.id);
		System.arraycopy(idResult, 0, result, iCurrentPosition, idResult.length);
		iCurrentPosition += idResult.length;
		System.arraycopy(dataLength, 0, result, iCurrentPosition, dataLength.length);
		iCurrentPosition += dataLength.length;
		if(packet.data != null){
			System.arraycopy(packet.data, 0, result, iCurrentPosition, packet.data.length);
			iCurrentPosition += packet.data.length;
		}
		return result;
	}
	
	/**
	 * Reads 4-byte type, 2-byte length, payload and 1 flag byte; returns null when any part lies
	 * past the end of data.
	 */
	public static FlaggedDataPacket decodeFlaggedData(byte[] data, int iStartPosition){
		FlaggedDataPacket packet = null;
		byte[] typeData;
		byte[] payloadLength;
		byte[] flagData;
		int iDataLength = 0;
		int iCurrentPosition = iStartPosition;
		// 6 bytes cover the type and payload length; the payload and flag byte are checked once
		// the length is known.
		if(data == null || data.length < iCurrentPosition + 6){
			return null;
		}
		packet = new FlaggedDataPacket();		
		typeData = new byte[4];
		payloadLength = new byte[2];
		flagData = new byte[1];
		System.arraycopy(data, iCurrentPosition, typeData, 0, typeData.length);
		iCurrentPosition += typeData.length;
		System.arraycopy(data, iCurrentPosition, payloadLength, 0, payloadLength.length);
		iCurrentPosition += payloadLength.length;
		packet.type = decodeInt(typeData);
		// decodeShort never returns a negative value, so the length check below only has to catch
		// lengths that are too large.
		iDataLength = decodeShort(payloadLength);
		if(iDataLength > 0){
			if(!hasBytes(data, iCurrentPosition, iDataLength)){
				return null;
			}
			packet.payload = new byte[iDataLength];
			System.arraycopy(data, iCurrentPosition, packet.payload, 0, iDataLength);
			iCurrentPosition += iDataLength;
		}
		// The flag byte follows the payload and must be present even when the payload is empty.
		if(!hasBytes(data, iCurrentPosition, flagData.length)){
			return null;
		}
		System.arraycopy(data, iCurrentPosition, flagData, 0, flagData.length);
		iCurrentPosition += flagData.length;
		// The byte is signed, so 0x01 gives true while 0x80 (-128) gives false.
		packet.flag = (flagData[0] > 0);
		return packet;
	}
	
	/**
	 * Writes the timestamp as 8 little-endian bytes.
	 */
	public static byte[] encodeTimestamp(TimestampPacket packet){
		byte[] result = null;
		byte[] timestampResult;
		int iCurrentPosition = 0;
		if(packet == null){
			return null;
		}
		result = new byte[8];	//8
		timestampResult = encodeLong(packet.timestamp);
		System.arraycopy(timestampResult, 0, result, iCurrentPosition, timestampResult.length);
		iCurrentPosition += timestampResult.length;
		return result;
	}
	
	/**
	 * Reads a 4-byte type, a 2-byte length and that many payload bytes, returning null when the
	 * payload would run past the end.
	 */
	public static PayloadPacket decodePayload(byte[] data, int iStartPosition){
		PayloadPacket packet = null;
		byte[] typeData;
		byte[] payloadLength;
		int iDataLength = 0;
		int iCurrentPosition = iStartPosition;
		if(data == null || data.length < iCurrentPosition + 6){
			return null;
		}
		typeData = new byte[4];
		payloadLength = new byte[2];
		System.arraycopy(data, iCurrentPosition, typeData, 0, typeData.length);
		iCurrentPosition += typeData.length;
		System.arraycopy(data, iCurrentPosition, payloadLength, 0, payloadLength.length);
		iCurrentPosition += payloadLength.length;
		packet = new PayloadPacket();
		packet.type = decodeInt(typeData);
		iDataLength = decodeShort(payloadLength);
		if(iDataLength > 0){
			if(!hasBytes(data, iCurrentPosition, iDataLength)){
				return null;
			}
			packet.payload = new byte[iDataLength];
			System.arraycopy(data, iCurrentPosition, packet.payload, 0, iDataLength);
			iCurrentPosition += iDataLength;
		}
		return packet;
	}
	
	/**
	 * Writes the id, name length, name bytes, description length and description bytes; name "ab"
	 * with a null description gives 8+2+2+2 = 14 bytes.
	 */
	public static byte[] encodeTextPair(TextPairPacket packet){
		byte[] result = null;
		byte[] idResult;
		byte[] nameLength;
		byte[] descriptionLength;
		int length = 0;
		int iCurrentPosition = 0;
		if(packet == null){
			return null;
		}
		length += 10;	//8+2
		if(packet.name == null){
			nameLength = encodeShort(0);
		}else{
			// getBytes uses the platform default charset, which on Android is UTF-8, the charset
			// decodeTextPair reads with.
			nameLength = encodeShort(packet.name.getBytes().length);
			length += packet.name.getBytes().length;
		}
		// Reserves the description length field, written even when description is null.
		length += 2;
		if(packet.description == null){
			descriptionLength = encodeShort(0);
		}else{
			descriptionLength = encodeShort(packet.description.getBytes().length);
			length += packet.description.getBytes().length;
		}
		result = new byte[length];
		idResult = encodeLong(packet.id);
		System.arraycopy(idResult, 0, result, iCurrentPosition, idResult.length);
		iCurrentPosition += idResult.length;
		System.arraycopy(nameLength, 0, result, iCurrentPosition, nameLength.length);
		iCurrentPosition += nameLength.length;
		if(packet.name != null){
			System.arraycopy(packet.name.getBytes(), 0, result, iCurrentPosition, packet.name.getBytes().length);
			iCurrentPosition += packet.name.getBytes().length;
		}
		System.arraycopy(descriptionLength, 0, result, iCurrentPosition, descriptionLength.length);
		iCurrentPosition += descriptionLength.length;
		if(packet.description != null){
			System.arraycopy(packet.description.getBytes(), 0, result, iCurrentPosition, packet.description.getBytes().length);
			iCurrentPosition += packet.description.getBytes().length;
		}
		return result;
	}
	
	/**
	 * Reads the layout of encodeTextPair at iStartPosition; a declared string that overruns the
	 * buffer returns null, but a buffer ending right after the name returns the packet with
	 * description left null.
	 */
	public static TextPairPacket decodeTextPair(byte[] data, int iStartPosition){
		TextPairPacket packet = null;
		byte[] idData;
		byte[] nameLength;
		int iNameLength = 0;
		int iCurrentPosition = iStartPosition;
		// 10 bytes cover the id and name length; the rest is checked piece by piece.
		if(data == null || data.length < iCurrentPosition + 10){
			return null;
		}
		idData = new byte[8];
		System.arraycopy(data, iCurrentPosition, idData, 0, idData.length);
		iCurrentPosition += idData.length;
		packet = new TextPairPacket();
		packet.id = decodeLong(idData);
		nameLength = new byte[2];
		System.arraycopy(data, iCurrentPosition, nameLength, 0, nameLength.length);
		iCurrentPosition += nameLength.length;
		iNameLength = decodeShort(nameLength);
		if(iNameLength > 0){			
			if(!hasBytes(data, iCurrentPosition, iNameLength)){
				return null;
			}
			byte[] name = new byte[iNameLength];
			System.arraycopy(data, iCurrentPosition, name, 0, name.length);
			iCurrentPosition += name.length;
			// If the charset is rejected the stack trace is printed and name stays null while
			// decoding continues.
			try {
				packet.name = new String(name, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		// Fewer than 2 bytes left means the description length field is absent, which is accepted
		// rather than treated as an error.
		if(data.length < iCurrentPosition + 2){
			return packet;
		}
		byte[] descriptionLength = new byte[2];
		System.arraycopy(data, iCurrentPosition, descriptionLength, 0, descriptionLength.length);
		iCurrentPosition += descriptionLength.length;
		int iDescriptionLength = decodeShort(descriptionLength);
		if(iDescriptionLength > 0){			
			if(!hasBytes(data, iCurrentPosition, iDescriptionLength)){
				return null;
			}
			byte[] description = new byte[iDescriptionLength];
			System.arraycopy(data, iCurrentPosition, description, 0, description.length);
			try {
				packet.description = new String(description, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return packet;
	}
	
	/**
	 * Reads mode, title, enabled byte, timestamp, primary name and secondary name in that order
	 * from iStartPosition; returns null if any declared part is missing.
	 */
	public static ExtendedInfoPacket decodeExtendedInfo(byte[] data, int iStartPosition){
		ExtendedInfoPacket packet = null;
		byte[] modeData;
		byte[] titleLength;
		byte[] titleEnable;
		byte[] synchroData;
		byte[] primaryNameLength;
		int iTitleLength = 0;
		int iCurrentPosition = iStartPosition;
		// 6 bytes cover mode and title length; later fixed fields are checked after the title is
		// skipped.
		if(data == null || data.length < iCurrentPosition + 6){
			return null;
		}
		modeData = new byte[4];
		titleLength = new byte[2];
		titleEnable = new byte[1];
		synchroData = new byte[8];
		System.arraycopy(data, iCurrentPosition, modeData, 0, modeData.length);
		iCurrentPosition += modeData.length;
		System.arraycopy(data, iCurrentPosition, titleLength, 0, titleLength.length);
		iCurrentPosition += titleLength.length;
		packet = new ExtendedInfoPacket();
		packet.mode = decodeInt(modeData);
		iTitleLength = decodeShort(titleLength);
		if(iTitleLength > 0){
			if(!hasBytes(data, iCurrentPosition, iTitleLength)){
				return null;
			}
			byte[] title = new byte[iTitleLength];
			System.arraycopy(data, iCurrentPosition, title, 0, title.length);
			iCurrentPosition += title.length;
			try {
				packet.title = new String(title, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		// Checks the 11 fixed bytes that follow the title: enabled 1, timestamp 8 and the
		// primary-name length 2.
		if(!hasBytes(data, iCurrentPosition, titleEnable.length + synchroData.length + 2)){
			return null;
		}
		System.arraycopy(data, iCurrentPosition, titleEnable, 0, titleEnable.length);
		iCurrentPosition += titleEnable.length;
		packet.enabled = (unsignedByte(titleEnable[0]) > 0);
		System.arraycopy(data, iCurrentPosition, synchroData, 0, synchroData.length);
		iCurrentPosition += synchroData.length;
		packet.timestamp = decodeLong(synchroData);
		// This 2-byte buffer is reused below for the secondary-name length, so the secondary name
		// comes straight after the primary name bytes.
		primaryNameLength = new byte[2];
		System.arraycopy(data, iCurrentPosition, primaryNameLength, 0, primaryNameLength.length);
		iCurrentPosition += primaryNameLength.length;
		iTitleLength = decodeShort(primaryNameLength);
		if(iTitleLength > 0){
			if(!hasBytes(data, iCurrentPosition, iTitleLength)){
				return null;
			}
			byte[] primaryName = new byte[iTitleLength];
			System.arraycopy(data, iCurrentPosition, primaryName, 0, primaryName.length);
			iCurrentPosition += primaryName.length;
			try {
				packet.primaryName = new String(primaryName, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		// The secondary-name length field must be present; its absence returns null rather than a
		// partial packet.
		if(!hasBytes(data, iCurrentPosition, primaryNameLength.length)){
			return null;
		}
		System.arraycopy(data, iCurrentPosition, primaryNameLength, 0, primaryNameLength.length);
		iCurrentPosition += primaryNameLength.length;
		iTitleLength = decodeShort(primaryNameLength);
		if(iTitleLength > 0){
			if(!hasBytes(data, iCurrentPosition, iTitleLength)){
				return null;
			}
			byte[] primaryName = new byte[iTitleLength];
			System.arraycopy(data, iCurrentPosition, primaryName, 0, primaryName.length);
			try {
				packet.secondaryName = new String(primaryName, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return packet;
	}
	
	/**
	 * Writes the client id as 8 little-endian bytes.
	 */
	public static byte[] encodeClientId(ClientIdPacket packet){
		byte[] result = null;
		byte[] idResult;
		int iCurrentPosition = 0;
		if(packet == null){
			return null;
		}
		result = new byte[8];	//8
		idResult = encodeLong(packet.clientId);
		System.arraycopy(idResult, 0, result, iCurrentPosition, idResult.length);
		iCurrentPosition += idResult.length;
		return result;
	}
	
	/**
	 * Reads an 8-byte client id at iStartPosition, returning null when fewer bytes remain.
	 */
	public static ClientIdPacket decodeClientId(byte[] data, int iStartPosition){
		ClientIdPacket packet = null;
		byte[] idData;
		int iCurrentPosition = iStartPosition;
		if(data == null || data.length < iCurrentPosition + 8){
			return null;
		}
		idData = new byte[8];
		System.arraycopy(data, iCurrentPosition, idData, 0, idData.length);
		iCurrentPosition += idData.length;
		packet = new ClientIdPacket();
		packet.clientId = decodeLong(idData);
		return packet;
	}
	
	/**
	 * Reads a 4-byte count, a 2-byte data length and that many bytes; returns null if the data
	 * would run past the end.
	 */
	public static ByteDataPacket decodeByteData(byte[] data, int iStartPosition){
		ByteDataPacket packet = null;
		byte[] countData;
		byte[] dataLength;
		int iDataLength = 0;
		int iCurrentPosition = iStartPosition;
		if(data == null || data.length < iCurrentPosition + 6){
			return null;
		}
		countData = new byte[4];
		dataLength = new byte[2];
		System.arraycopy(data, iCurrentPosition, countData, 0, countData.length);
		iCurrentPosition += countData.length;
		System.arraycopy(data, iCurrentPosition, dataLength, 0, dataLength.length);
		iCurrentPosition += dataLength.length;
		packet = new ByteDataPacket();
		packet.count = decodeInt(countData);
		iDataLength = decodeShort(dataLength);
		if(iDataLength > 0){
			if(!hasBytes(data, iCurrentPosition, iDataLength)){
				return null;
			}
			packet.data = new byte[iDataLength];
			System.arraycopy(data, iCurrentPosition, packet.data, 0, iDataLength);
			iCurrentPosition += iDataLength;
		}
		return packet;
	}
	
	/**
	 * Reads the 8-byte id and 2-byte name length, then the UTF-8 name; returns null when the name
	 * would run past the end.
	 */
	public static NamedIdPacket decodeNamedId(byte[] data, int iStartPosition){
		NamedIdPacket packet = null;
		byte[] idData;
		byte[] nameLength;	
		int iNameLength = 0;
		int iCurrentPosition = iStartPosition;
		if(data == null || data.length < iCurrentPosition + 10){
			return null;
		}
		idData = new byte[8];
		nameLength = new byte[2];
		System.arraycopy(data, iCurrentPosition, idData, 0, idData.length);
		iCurrentPosition += idData.length;
		System.arraycopy(data, iCurrentPosition, nameLength, 0, nameLength.length);
		iCurrentPosition += nameLength.length;
		packet = new NamedIdPacket();
		packet.id = decodeLong(idData);
		iNameLength = decodeShort(nameLength);
		if(iNameLength > 0){
			byte[] nameData = new byte[iNameLength];	
			if(!hasBytes(data, iCurrentPosition, nameData.length)){
				return null;
			}
			System.arraycopy(data, iCurrentPosition, nameData, 0, nameData.length);
			try {
				packet.name = new String(nameData, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return packet;
	}
	
	/**
	 * Writes first and second as two 8-byte longs, the same 16-byte layout as encodeSyncPair.
	 */
	public static byte[] encodeDualId(DualIdPacket packet){
		byte[] result = null;
		byte[] firstResult;
		byte[] secondResult;
		int iCurrentPosition = 0;
		if(packet == null){
			return null;
		}
		result = new byte[16];	//8+8
		firstResult = encodeLong(packet.first);
		secondResult = encodeLong(packet.second);
		System.arraycopy(firstResult, 0, result, iCurrentPosition, firstResult.length);
		iCurrentPosition += firstResult.length;
		System.arraycopy(secondResult, 0, result, iCurrentPosition, secondResult.length);
		iCurrentPosition += secondResult.length;		
		return result;
	}
	
	/**
	 * Writes a 4-byte count, then every client id as 8 bytes, then one 4-byte value per id; all
	 * ids come before any value rather than being interleaved.
	 */
	public static byte[] encodeClientIds(ClientIdsPacket packet){
		byte[] result = null;
		byte[] clientIdResult;
		byte[] countResult;
		byte[] extraResult;
		int count = 0;
		int iCurrentPosition = 0;
		if(packet == null){
			return null;
		}
		if(packet.clientIds != null){
			count = packet.clientIds.length;
		}
		// Each id takes 8 bytes plus 4 for its value, so two ids give 4 + 2*12 = 28 bytes.
		result = new byte[4 + count * 12];	//4+n*12
		countResult = encodeInt(count);
		System.arraycopy(countResult, 0, result, iCurrentPosition, countResult.length);
		iCurrentPosition += countResult.length;
		for(int i = 0; i < count; i++){
			clientIdResult = encodeLong(packet.clientIds[i]);
			System.arraycopy(clientIdResult, 0, result, iCurrentPosition, clientIdResult.length);
			iCurrentPosition += clientIdResult.length;
		}
		// When values is null or shorter, the unfilled 4-byte slots keep the array's zero default;
		// with 2 ids and 1 value the last 4 bytes are zero.
		if(count > 0 && packet.values != null){
			if(count > packet.values.length){
				count = packet.values.length;
			}
			for(int i = 0; i < count; i++){
				extraResult = encodeInt(packet.values[i]);
				System.arraycopy(extraResult, 0, result, iCurrentPosition, extraResult.length);
				iCurrentPosition += extraResult.length;
			}
		}
		return result;
	}
	
	/**
	 * Reads leader id, mode, state, a 4-byte count and that many 8-byte client ids from
	 * iStartPosition; a zero or negative count leaves clientIds null.
	 */
	public static PartyClientListPacket decodePartyClientList(byte[] data, int iStartPosition){
		PartyClientListPacket packet = null;
		byte[] modeData;
		byte[] stateData;
		byte[] clientIdData;
		byte[] countData;
		byte[] leaderData;
		int count = 0;
		int temp =0;
		int iCurrentPosition = iStartPosition;
		// 20 bytes is leader 8 + mode 4 + state 4 + count 4.
		if(data == null || data.length < iCurrentPosition + 20){
			return null;
		}
		packet = new PartyClientListPacket();
		modeData = new byte[4];
		stateData = new byte[4];
		countData = new byte[4];
		clientIdData = new byte[8];
		leaderData = new byte[8];
		// The leader id comes first here, before mode and state, unlike the field order in the
		// holder class.
		System.arraycopy(data, iCurrentPosition, leaderData, 0, leaderData.length);
		iCurrentPosition += leaderData.length;
		packet.leaderId = decodeLong(leaderData);
		System.arraycopy(data, iCurrentPosition, modeData, 0, modeData.length);
		iCurrentPosition += modeData.length;
		packet.mode = decodeInt(modeData);
		System.arraycopy(data, iCurrentPosition, stateData, 0, stateData.length);
		iCurrentPosition += stateData.length;
		packet.state = decodeInt(stateData);
		System.arraycopy(data, iCurrentPosition, countData, 0, countData.length);
		iCurrentPosition += countData.length;
		count = decodeInt(countData);
		// Integer division gives how many whole 8-byte ids remain; with 20 bytes left only 2 fit,
		// so a count of 3 returns null before any array is allocated.
		if(count > (data.length - iCurrentPosition) / clientIdData.length){
			return null;
		}
		if(count >0){
			packet.clientIds = new long[count];
			// Logs the buffer size, then each id's raw bytes and decoded value, for every decoded
			// client.
			Log.i("PartyPlayControlManager", "analyzePartyClientListReplyData data.length:"+data.length);
			for(int index = 0; index < count; index ++){
				temp = iCurrentPosition+7;
				if(temp>=data.length){
					break;
				}
				Log.i("PartyPlayControlManager", "analyzePartyClientListReplyData data[" + index + "]:"
						+ data[iCurrentPosition+0] + " " + data[iCurrentPosition+1] + " " + data[iCurrentPosition+2] + " " + data[iCurrentPosition+3] + " "
						+ data[iCurrentPosition+4] + " " + data[iCurrentPosition+5] + " " + data[iCurrentPosition+6] + " " + data[temp]);
				System.arraycopy(data, iCurrentPosition, clientIdData, 0, clientIdData.length);
				iCurrentPosition += clientIdData.length;
				packet.clientIds[index] = decodeLong(clientIdData);
				Log.i("PartyPlayControlManager", "analyzePartyClientListReplyData clientid:"+packet.clientIds[index]);
			}
		}		
		return packet;
	}
	
	/**
	 * Writes leader id, 4-byte count and the ids; returns null for a null packet and a 12-byte
	 * result when clientIds is null.
	 */
	public static byte[] encodeIdList(IdListPacket packet){
		byte[] result = null;
		byte[] clientIdResult;
		byte[] countResult;
		byte[] leaderIdResult;
		int count = 0;
		int iCurrentPosition = 0;
		if(null != packet){
			if(packet.clientIds != null){
				count = packet.clientIds.length;
			}
			// 12 bytes is the 8-byte leader id plus the 4-byte count; three ids give 12 + 24 = 36
			// bytes.
			result = new byte[12 + count * 8];	//8+4+c*8
			leaderIdResult = encodeLong(packet.leaderId);
			countResult = encodeInt(count);
			System.arraycopy(leaderIdResult, 0, result, iCurrentPosition, leaderIdResult.length);
			iCurrentPosition += leaderIdResult.length;
			System.arraycopy(countResult, 0, result, iCurrentPosition, countResult.length);
			iCurrentPosition += countResult.length;
			for(int index = 0; index < count;index ++){
				clientIdResult = encodeLong(packet.clientIds[index]);
				System.arraycopy(clientIdResult, 0, result, iCurrentPosition, clientIdResult.length);
				iCurrentPosition += clientIdResult.length;
			}
		}
		return result;
	}
	
	/**
	 * Reads user id, mode, state and a counted list of 8-byte client ids, then two counted lists
	 * of length-prefixed UTF-8 strings into nicknames and extras; returns null whenever a count or
	 * string length exceeds what remains.
	 */
	public static UserInfoListPacket decodeUserInfoList(byte[] data, int iStartPosition){
		UserInfoListPacket packet = null;
		byte[] modeData;
		byte[] stateData;
		byte[] clientIdData;
		byte[] countData;
		byte[] leaderData;
		byte[] stringCount;
		byte[] stringLength;
		byte[] stringData;
		int count = 0;
		int temp =0;
		int iCurrentPosition = iStartPosition;
		// 24 bytes cover the 20-byte header plus the 4-byte nickname count that follows when the
		// id list is empty.
		if(data == null || data.length < iCurrentPosition + 24){
			return null;
		}
		packet = new UserInfoListPacket();
		modeData = new byte[4];
		stateData = new byte[4];
		countData = new byte[4];
		clientIdData = new byte[8];
		leaderData = new byte[8];
		System.arraycopy(data, iCurrentPosition, leaderData, 0, leaderData.length);
		iCurrentPosition += leaderData.length;
		packet.userId = decodeLong(leaderData);
		System.arraycopy(data, iCurrentPosition, modeData, 0, modeData.length);
		iCurrentPosition += modeData.length;
		packet.mode = decodeInt(modeData);
		System.arraycopy(data, iCurrentPosition, stateData, 0, stateData.length);
		iCurrentPosition += stateData.length;
		packet.state = decodeInt(stateData);
		System.arraycopy(data, iCurrentPosition, countData, 0, countData.length);
		iCurrentPosition += countData.length;
		count = decodeInt(countData);
		if(count >0){
			// As in decodePartyClientList, rejects counts that could not fit in the remaining
			// bytes at 8 bytes per id.
			if(count > (data.length - iCurrentPosition) / clientIdData.length){
				return null;
			}
			packet.clientIds = new long[count];
			Log.i("PartyPlayControlManager", "analyzeReplyUserInfoListData data.length:"+data.length);
			for(int index = 0; index < count; index ++){
				temp = iCurrentPosition+7;
				if(temp>=data.length){
					break;
				}
				Log.i("PartyPlayControlManager", "analyzePartyClientListReplyData data[" + index + "]:"
						+ data[iCurrentPosition+0] + " " + data[iCurrentPosition+1] + " " + data[iCurrentPosition+2] + " " + data[iCurrentPosition+3] + " "
						+ data[iCurrentPosition+4] + " " + data[iCurrentPosition+5] + " " + data[iCurrentPosition+6] + " " + data[temp]);
				System.arraycopy(data, iCurrentPosition, clientIdData, 0, clientIdData.length);
				iCurrentPosition += clientIdData.length;
				packet.clientIds[index] = decodeLong(clientIdData);
				Log.i("PartyPlayControlManager", "analyzePartyClientListReplyData clientid:"+packet.clientIds[index]);
			}
		}		
		// The nickname count is read even when there were no client ids, so the field must always
		// be present.
		stringCount = new byte[4];
		if(!hasBytes(data, iCurrentPosition, stringCount.length)){
			return null;
		}
		System.arraycopy(data, iCurrentPosition, stringCount, 0, stringCount.length);
		iCurrentPosition += stringCount.length;
		count = decodeInt(stringCount);
		if(count >0){
			// Each entry needs at least its 2-byte length, so more entries than half the remaining
			// bytes cannot fit.
			if(count > (data.length - iCurrentPosition) / 2){
				return null;
			}
			stringLength = new byte[2];
			packet.nicknames = new String[count];
			Log.i("PartyPlayControlManager", "analyzeReplyUserInfoListData data.length:"+data.length);
			for(int index = 0; index < count; index ++){
				temp = iCurrentPosition+2;
				if(temp>=data.length){
					break;
				}
				Log.i("PartyPlayControlManager", "analyzeReplyUserInfoListData data[" + index + "]:"
						+ data[iCurrentPosition+0] + " " + data[iCurrentPosition+1]);
				System.arraycopy(data, iCurrentPosition, stringLength, 0, stringLength.length);
				iCurrentPosition += stringLength.length;
				temp = decodeShort(stringLength);
				// A zero-length entry becomes an empty string rather than null.
				if(temp>0){
					if(!hasBytes(data, iCurrentPosition, temp)){
						return null;
					}
					stringData = new byte[temp];
					System.arraycopy(data, iCurrentPosition, stringData, 0, stringData.length);
					iCurrentPosition += stringData.length;
				}else{
					stringData = new byte[0];
				}
				try {
					packet.nicknames[index] = new String(stringData, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				Log.i("PartyPlayControlManager", "analyzeReplyUserInfoListData ["+index+"] clientid:"+packet.nicknames[index]);
			}
		}		

		// The extras list uses the same layout as the nickname list and must follow it directly.
		stringCount = new byte[4];
		if(!hasBytes(data, iCurrentPosition, stringCount.length)){
			return null;
		}
		System.arraycopy(data, iCurrentPosition, stringCount, 0, stringCount.length);
		iCurrentPosition += stringCount.length;
		count = decodeInt(stringCount);
		if(count >0){
			if(count > (data.length - iCurrentPosition) / 2){
				return null;
			}
			stringLength = new byte[2];
			packet.extras = new String[count];
			Log.i("PartyPlayControlManager", "analyzeReplyUserInfoListData data.length:"+data.length);
			for(int index = 0; index < count; index ++){
				temp = iCurrentPosition+2;
				if(temp>=data.length){
					break;
				}
				Log.i("PartyPlayControlManager", "analyzeReplyUserInfoListData data[" + index + "]:"
						+ data[iCurrentPosition+0] + " " + data[iCurrentPosition+1]);
				System.arraycopy(data, iCurrentPosition, stringLength, 0, stringLength.length);
				iCurrentPosition += stringLength.length;
				temp = decodeShort(stringLength);
				if(temp>0){
					if(!hasBytes(data, iCurrentPosition, temp)){
						return null;
					}
					stringData = new byte[temp];
					System.arraycopy(data, iCurrentPosition, stringData, 0, stringData.length);
					iCurrentPosition += stringData.length;
				}else{
					stringData = new byte[0];
				}
				try {
					packet.extras[index] = new String(stringData, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				Log.i("PartyPlayControlManager", "analyzeReplyUserInfoListData ["+index+"] clientid:"+packet.extras[index]);
			} 
		}
		return packet;
	}
	
	/**
	 * Writes the user id as 8 little-endian bytes.
	 */
	public static byte[] encodeUserId(UserIdPacket packet){
		byte[] result = null;
		byte[] userIdResult;
		int iCurrentPosition = 0;
		if(packet == null){
			return null;
		}
		result = new byte[8];	//8
		userIdResult = encodeLong(packet.userId);
		System.arraycopy(userIdResult, 0, result, iCurrentPosition, userIdResult.length);
		iCurrentPosition += userIdResult.length;
		return result;
	}
	
	/**
	 * Reads an 8-byte user id at iStartPosition, returning null when fewer bytes remain.
	 */
	public static UserIdPacket decodeUserId(byte[] data, int iStartPosition){
		UserIdPacket packet = null;
		byte[] idData;
		int iCurrentPosition = iStartPosition;
		if(data == null || data.length < iCurrentPosition + 8){
			return null;
		}
		idData = new byte[8];
		System.arraycopy(data, iCurrentPosition, idData, 0, idData.length);
		iCurrentPosition += idData.length;
		packet = new UserIdPacket();
		packet.userId = decodeLong(idData);
		return packet;
	}
	
	/**
	 * Writes the id as 8 bytes followed by the code as 2 bytes, 10 bytes in all.
	 */
	public static byte[] encodeLongShort(LongShortPacket packet){
		byte[] result = null;
		byte[] idResult;
		byte[] codeResult;
		int iCurrentPosition = 0;
		if(packet == null){
			return null;
		}
		result = new byte[10];	//8+2
		idResult = encodeLong(packet.id);
		// The short widens to an int with its sign, and encodeShort keeps the low 16 bits, so -2
		// is written as FE FF.
		codeResult = encodeShort(packet.code);
		System.arraycopy(idResult, 0, result, iCurrentPosition, idResult.length);
		iCurrentPosition += idResult.length;
		System.arraycopy(codeResult, 0, result, iCurrentPosition, codeResult.length);
		iCurrentPosition += codeResult.length;		
		return result;
	}
	
	/**
	 * Writes first and second as two 8-byte longs into 16 bytes.
	 */
	public static byte[] encodeIdPair(IdPairPacket packet){
		byte[] result = null;
		byte[] firstResult;
		byte[] secondResult;
		int iCurrentPosition = 0;
		if(packet == null){
			return null;
		}
		result = new byte[16];	//8+8
		firstResult = encodeLong(packet.first);
		secondResult = encodeLong(packet.second);
		System.arraycopy(firstResult, 0, result, iCurrentPosition, firstResult.length);
		iCurrentPosition += firstResult.length;
		System.arraycopy(secondResult, 0, result, iCurrentPosition, secondResult.length);
		iCurrentPosition += secondResult.length;		
		return result;
	}
	
	/**
	 * Reads an 8-byte id and two 4-byte ints from 16 bytes at iStartPosition, returning null when
	 * fewer remain.
	 */
	public static LongIntPairPacket decodeLongIntPair(byte[] data, int iStartPosition){
		LongIntPairPacket packet = null;
		byte[] firstData;
		byte[] secondData;
		byte[] thirdData;
		int iCurrentPosition = iStartPosition;
		if(data == null || data.length < iCurrentPosition + 16){
			return null;
		}
		firstData = new byte[8];
		secondData = new byte[4];
		thirdData = new byte[4];
		System.arraycopy(data, iCurrentPosition, firstData, 0, firstData.length);
		iCurrentPosition += firstData.length;
		System.arraycopy(data, iCurrentPosition, secondData, 0, secondData.length);
		iCurrentPosition += secondData.length;
		System.arraycopy(data, iCurrentPosition, thirdData, 0, thirdData.length);
		iCurrentPosition += thirdData.length;
		packet = new LongIntPairPacket();
		packet.id = decodeLong(firstData);
		packet.mode = decodeInt(secondData);
		packet.level = decodeInt(thirdData);
		return packet;
	}
	
	/**
	 * Writes the count as 4 little-endian bytes.
	 */
	public static byte[] encodeCount(CountPacket packet){
		byte[] result = null;
		byte[] countResult;
		int iCurrentPosition = 0;
		if(packet == null){
			return null;
		}
		result = new byte[4];	//4
		countResult = encodeInt(packet.count);
		System.arraycopy(countResult, 0, result, iCurrentPosition, countResult.length);
		iCurrentPosition += countResult.length;
		return result;
	}
	
	/**
	 * Reads a 4-byte count at iStartPosition, returning null when fewer bytes remain.
	 */
	public static CountPacket decodeCount(byte[] data, int iStartPosition){
		CountPacket packet = null;
		byte[] countData;
		int iCurrentPosition = iStartPosition;
		if(data == null || data.length < iCurrentPosition + 4){
			return null;
		}
		countData = new byte[4];
		System.arraycopy(data, iCurrentPosition, countData, 0, countData.length);
		iCurrentPosition += countData.length;
		packet = new CountPacket();
		packet.count = decodeInt(countData);
		return packet;
	}
	
	/**
	 * Reads a 4-byte count and that many 8-byte client ids; a count of zero or below returns a
	 * packet with count 0 and null ids rather than null.
	 */
	public static ClientStatusPacket decodeClientStatus(byte[] data, int iStartPosition){
		ClientStatusPacket packet = null;
		byte[] countData;
		byte[] clientIdData;
		int iCurrentPosition = iStartPosition;
		int temp = 0;
		if(data == null || data.length < iCurrentPosition + 4){
			return null;
		}
		packet = new ClientStatusPacket();
		countData = new byte[4];
		System.arraycopy(data, iCurrentPosition, countData, 0, countData.length);
		iCurrentPosition += countData.length;
		packet.count = decodeInt(countData);
		// Normalizing here means callers see count 0 for a negative wire value and need not handle
		// negatives.
		if(packet.count <= 0){
			packet.count = 0;
			packet.clientIds = null;
			return packet;
		}
		clientIdData = new byte[8];
		// Rejects a count larger than the number of whole 8-byte ids left; with 16 bytes left, a
		// count of 3 returns null.
		if(packet.count > (data.length - iCurrentPosition) / clientIdData.length){
			return null;
		}
		packet.clientIds = new long[packet.count];
		Log.i("PartyPlayControlManager", "analyzeClientStatusChangeData data.length:"+data.length);
		for(int index = 0; index < packet.count; index ++){
			temp = iCurrentPosition+7;
			if(temp>=data.length){
				break;
			}
			Log.i("PartyPlayControlManager", "analyzeClientStatusChangeData data[" + index + "]:"
					+ data[iCurrentPosition+0] + " " + data[iCurrentPosition+1] + " " + data[iCurrentPosition+2] + " " + data[iCurrentPosition+3] + " "
					+ data[iCurrentPosition+4] + " " + data[iCurrentPosition+5] + " " + data[iCurrentPosition+6] + " " + data[temp]);
			System.arraycopy(data, iCurrentPosition, clientIdData, 0, clientIdData.length);
			iCurrentPosition += clientIdData.length;
			packet.clientIds[index] = decodeLong(clientIdData);
			Log.i("PartyPlayControlManager", "analyzeClientStatusChangeData clientid:"+packet.clientIds[index]);
		}
		return packet;
	}

	/**
	 * Reads enabled, payload length, payload and type byte from iStartPosition; returns null when
	 * the payload or the trailing type byte is missing.
	 */
	public static FlagDataPacket decodeFlagData(byte[] data, int iStartPosition){
		FlagDataPacket packet = null;
		byte[] enabledData;
		byte[] payloadLength;
		byte[] typeData;
		int iDataLength = 0;
		int iCurrentPosition = iStartPosition;
		// 4 bytes is enabled 1 + length 2 + type 1, the size of a message with an empty payload.
		if(data == null || data.length < iCurrentPosition + 4){
			return null;
		}
		packet = new FlagDataPacket();		
		enabledData = new byte[1];
		payloadLength = new byte[2];
		typeData = new byte[1];
		
		System.arraycopy(data, iCurrentPosition, enabledData, 0, enabledData.length);
		iCurrentPosition += enabledData.length;
		// Signed comparison: only bytes 1 to 127 set enabled.
		packet.enabled = enabledData[0] > 0;
		System.arraycopy(data, iCurrentPosition, payloadLength, 0, payloadLength.length);
		iCurrentPosition += payloadLength.length;
		iDataLength = decodeShort(payloadLength);
		if (iDataLength > 0) {
			if (!hasBytes(data, iCurrentPosition, iDataLength)) {
				return null;
			}
			packet.payload = new byte[iDataLength];
			System.arraycopy(data, iCurrentPosition, packet.payload, 0, iDataLength);
			iCurrentPosition += iDataLength;
		} else {
			packet.payload = null;
		}
		if (!hasBytes(data, iCurrentPosition, typeData.length)) {
			return null;
		}
		System.arraycopy(data, iCurrentPosition, typeData, 0, typeData.length);
		// The raw signed byte is kept, so 0xFF is stored as -1.
		packet.type = typeData[0];
		return packet;
	}

	/**
	 * Reports whether length bytes starting at position lie inside data; data must be non-null,
	 * which every caller has already checked.
	 */
	private static boolean hasBytes(byte[] data, int position, int length){
		// Comparing against data.length - position instead of adding position + length keeps the
		// test correct for large lengths: with position 10 and length Integer.MAX_VALUE the sum
		// would overflow to a negative value and pass.
		return position >= 0 && length >= 0 && position <= data.length && length <= data.length - position;
	}

	/**
	 * Writes the int least significant byte first: 0x01020304 becomes 04 03 02 01.
	 */
	public static byte[] encodeInt(int value){
		byte[] result = new byte[4];
		for(int i = 0; i < 4; i++){
			result[i] = (byte)((value>>(i*8))&0xff);
		}
		return result;
	}
	
	/**
	 * Rebuilds a little-endian int by shifting in bytes from index 3 down to 0; null or fewer than
	 * 4 bytes gives 0, the same as an encoded zero.
	 */
	public static int decodeInt(byte[] data){
		if(data == null || data.length < 4){
			return 0;
		}
		int uid = 0;
		for (int i = 3; i >= 0; i--)
		{
			uid = uid << 8 | (data[i] & 0xFF);
		}
		return uid;
	}
	
	/**
	 * Reads two little-endian bytes as an unsigned value from 0 to 65535, so FF FF gives 65535
	 * rather than -1; this is why decoded lengths are never negative.
	 */
	public static int decodeShort(byte[] data){
		if(data == null || data.length < 2){
			return 0;
		}
		int uid = ((data[1]&0xff)<<8) | (data[0]&0xff);
		return uid;
	}

	/**
	 * Keeps only the low 16 bits: 70000 (0x11170) is written as 70 11, which decodes to 4464.
	 */
	public static byte[] encodeShort(int value){
		byte[] result = new byte[2];
		result[0] = (byte)(value&0xff);
		result[1] = (byte)((value>>8)&0xff);
		return result;
	}
	
	/**
	 * Writes the long least significant byte first, using a long shift so all 8 bytes are filled.
	 */
	public static byte[] encodeLong(long value){
		byte[] result = new byte[8];
		for(int i = 0; i < 8; i++){
			result[i] = (byte)((value>>(i*8))&0xff);
		}
		return result;
	}
	
	/**
	 * Rebuilds a little-endian long from index 7 down to 0; null or fewer than 8 bytes gives 0.
	 */
	public static long decodeLong(byte[] data){
		if(data == null || data.length < 8){
			return 0;
		}
		long id = 0;//num must be long type
		for (int i = 7; i >= 0; i--)
		{
		    // The & binds tighter than |, so each byte is masked to 0..255 first; without it a
		    // byte such as -1 would sign-extend and set every upper bit.
		    id = id << 8 | data[i] & 0xff;
		 }
		return id;
	}
	
	/**
	 * Returns time since boot in nanoseconds: elapsedRealtimeNanos where the API level has it,
	 * otherwise elapsedRealtime scaled from milliseconds, so 1500 ms gives 1,500,000,000.
	 */
	public static long currentTimeNanos(){
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1){
			return SystemClock.elapsedRealtimeNanos();
		}else{
			return 1000000l*SystemClock.elapsedRealtime();
		}
	}
	
	/**
	 * Widens a signed byte to a positive int by adding 256 to negatives: -1 gives 255 and -128
	 * gives 128, while positive bytes are returned as is.
	 */
	public static int unsignedByte(byte data){
		int uid = data;
		if(uid<=0){
			uid+=128;
			uid+=128;
		}
		return uid;
	}
	
	/**
	 * Maps the server's error codes 60001 to 60031 to Chinese user-facing messages; any other code
	 * returns null, so callers must handle a missing message.
	 */
	public static final String getErrorMessage(int code){
		String message = null;
		switch(code){
		case 60001:
			message = "请求参数无效";			
			break;
		case 60002:
			message = "请求数据包格式不正确";			
			break;
		case 60003:
			message = "客户端需要升级到最新版";			
			break;
		case 60004:
			message = "命令只能通过 TCP 请求";
			break;
		case 60005:
			message = "未知命令";			
			break;
		case 60006:
			message = "命令未实现（或不应该用于客户端请求服务端）";			
			break;
		case 60007:
			message = "不能创建房间";			
			break;
		case 60008:
			message = "不能删除房间";
			break;
		case 60009:
			message = "操作目标房间不存在或当前未创建";
			break;
		case 60010:
			message = "管理员加入房间前必须（在当前连接）先创建房间";
			break;
		case 60011:
			message = "房间当前无此用户";			
			break;
		case 60012:
			message = "当前 TCP 会话过期或被新的连接踢掉";
			break;
		case 60013:
			message = "当前房间主操不在线";			
			break;
		case 60014:
			message = "用户当前处于掉线状态";			
			break;
		case 60015:
			message = "当前用户不是管理员（无法执行某些操作）";			
			break;
		case 60016:
			message = "房间人数满，无法再加入";
			break;
		case 60017:
			message = "当前 TCP 连接的 UserID 应该保持一致，不能变更";
			break;
		case 60018:
			message = "客户端需要认证身份";			
			break;
		case 60019:
			message = "客户端身份认证信息过期";			
			break;
		case 60020:
			message = "客户端身份认证签名错误";
			break;
		case 60021:
			message = "服务器无法完成 Token 校验（内部错误）";
			break;
		case 60022:
			message = "用户 Token 无效或过期";
			break;
		case 60023:
			message = "用户需要登录（并认证）才能完成操作";			
			break;
		case 60024:
			message = "当前 TCP 连接已经被踢下线";			
			break;
		case 60025:
			message = "内部错误";			
			break;
		case 60026:
			message = "客户端回复的 Feedback ID 不存在";			
			break;
		case 60027:
			message = "客户端不在此 Feedback ID 的目标当中";			
			break;
		case 60028:
			message = "房间关闭倒计时";
			break;
		case 60029:
			message = "服务器正在关闭（用于通知房间马上要被关闭）";
			break;
		case 60030:
			message = "此会话无权进行操作（不是当前真正加入房间的会话）";
			break;	
		case 60031:
			message = "没有可用的房间";
			break;
		}		
		return message;
	}
}
