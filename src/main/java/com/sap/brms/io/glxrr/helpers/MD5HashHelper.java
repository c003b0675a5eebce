package com.sap.brms.io.glxrr.helpers;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class MD5HashHelper {

	/**
	 * Computes the MD5 hash for a given byte array.
	 * 
	 * @param data
	 *            The bytes for which the MD5 hash is computed.
	 * @return Hex numbered String representing the hash.
	 * @throws NoSuchAlgorithmException
	 *
	 */
	public static String getMD5Hash(byte[] data) throws NoSuchAlgorithmException {
	    if(data == null) {
	        throw new IllegalArgumentException("data can't be null");
	    }
	    
	    // MD5 must be available on every Java platform, so this lookup is not expected to fail.
	    MessageDigest md5Digest = MessageDigest.getInstance("MD5");

	    md5Digest.reset();
	    md5Digest.update(data);

	    byte[] digestBytes = md5Digest.digest();

	    String md5Hash = constructMD5Hash(digestBytes);

	    return md5Hash;
	}
	
	/**
	 * Computes the MD5 hash for a given InputStream.
	 * 
	 * @param in
	 *            The InputStream for which the MD5 hash is computed.
	 * @return Hex numbered String representing the hash.
	 * @throws NoSuchAlgorithmException
	 * @throws IOException
	 *
	 */
	public static String getMD5Hash(InputStream in) throws NoSuchAlgorithmException, IOException {

	    if (in == null) {
			throw new IllegalArgumentException("in can't be null");
		}

		MessageDigest md5Digest = MessageDigest.getInstance("MD5");

		md5Digest.reset();

		// Reads one byte per call until end of stream and leaves the stream open for the caller.
		// Since read returns 0..255, the cast keeps the exact byte.
		int data = 0;

		while ((data = in.read()) != -1) {
		    md5Digest.update((byte) data);
		}

		byte[] digestBytes = md5Digest.digest();

		String md5Hash = constructMD5Hash(digestBytes);

		return md5Hash;
	}

	/**
	 * Writes two uppercase hex digits per byte, so a 16-byte MD5 digest gives 32 characters.
	 */
	private static String constructMD5Hash(byte[] digestBytes) {
	    String d = "";

	    for (int i = 0; i < digestBytes.length; i++) {
	        // Masking turns the signed byte into 0..255; for example, (byte) -1 becomes 255, which
	        // is "FF".
	        int v = digestBytes[i] & 0xff;

	        // Pads values below 16, so 10 becomes "0A" rather than "A", keeping every byte two
	        // digits wide.
	        if (v < 16) {
	            d += "0";
	        }

	        d += Integer.toString(v, 16).toUpperCase(Locale.ENGLISH);
	    }

	    return d;
	}
}
