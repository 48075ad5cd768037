/*
 * Encrypts and decrypts byte arrays with Triple DES in CBC mode with PKCS7 padding, and builds
 * random hex strings. encrypt and decrypt derive both the cipher key and the IV from the one key
 * array passed in, so both must receive the same bytes. That array is zero-padded to 24 bytes for
 * the key, and its first 8 bytes become the IV. A key shorter than 8 bytes makes the IV copy throw
 * ArrayIndexOutOfBoundsException.
 */
package com.norvania.dianjinweb.core;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Random;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class CryptoUtils {
	
	/**
	 * Lower-case hex digits indexed by nibble value, shared by generateHexKey and randomHex.
	 */
	private static char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7',
		'8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
	public static byte[] encrypt(byte[] plain, byte[] sk) 
			throws NoSuchPaddingException, IllegalBlockSizeException,
						BadPaddingException, InvalidAlgorithmParameterException, 
						InvalidKeyException, InvalidKeySpecException, 
						NoSuchAlgorithmException {
		Cipher c = Cipher.getInstance(new String("DESede/CBC/PKCS7Padding"));
		SecretKeyFactory skf = SecretKeyFactory.getInstance("DESede");
		// DESedeKeySpec reads only the first 24 bytes, so bytes past 24 in a longer key have no
		// effect.
		DESedeKeySpec spec = new DESedeKeySpec(padKeyTo24Bytes(sk));
		SecretKey secretKey = skf.generateSecret(spec);
		// The IV is copied from the unpadded key, which therefore needs at least 8 bytes.
		IvParameterSpec iv = extractIv(sk);
		c.init(Cipher.ENCRYPT_MODE, secretKey, iv);
		// The output length is the input rounded up to the next multiple of 8, with a whole extra
		// block when the input is already aligned: 16 plain bytes give 24.
		return c.doFinal(plain);
	}
	
	public static byte[] decrypt(byte[] cipher,byte[] sk)
			throws NoSuchAlgorithmException, NoSuchPaddingException,
				InvalidKeyException, InvalidKeySpecException, InvalidAlgorithmParameterException, 
				IllegalBlockSizeException, BadPaddingException{
		Cipher c = Cipher.getInstance("DESede/CBC/PKCS7Padding"); 
		DESedeKeySpec deS = new DESedeKeySpec(padKeyTo24Bytes(sk));
		SecretKeyFactory skf = SecretKeyFactory.getInstance("DESede");
		SecretKey sk2 = skf.generateSecret(deS);
		c.init(Cipher.DECRYPT_MODE, sk2, extractIv(sk));
		// With a different key, the padding check usually fails and doFinal throws
		// BadPaddingException.
		return c.doFinal(cipher);
	}
	// Zero-pads keys shorter than 24 bytes; longer keys are returned as is.
	private static byte[] padKeyTo24Bytes(byte[] origin) {
		int l = origin.length;
		byte[] dst = origin;
		if(origin.length<24){
			dst = new byte[24];
			// Java zero-fills new arrays, so suffix already holds zeros before the loop. A 16-byte
			// key becomes those 16 bytes followed by 8 zero bytes.
			byte[] suffix = new byte[24 - l];
	        
	        for (int i = 0; i < (24 - l); i++) {
	            suffix[i] = 0;
	        }
	        
	        System.arraycopy(origin, 0, dst, 0, l);
	        System.arraycopy(suffix, 0, dst, l, 24 - l);
		}
		return dst;
	}
	// The IV is the first 8 bytes of the key.
	private static IvParameterSpec extractIv(byte[] origin) {
		byte[] iv = new byte[8];
        System.arraycopy(origin, 0, iv, 0, 8);
        IvParameterSpec param = new IvParameterSpec(iv);
        return param;
	}
	
	/**
	 * Hex-encodes the first 12 bytes of a freshly generated DESede key into a 24-character string,
	 * and returns null if the algorithm is unavailable.
	 */
	public static String generateHexKey() {
		String plainTex = null;
		try {
			KeyGenerator kg;
			byte[] bPwd = null;
			kg = KeyGenerator.getInstance(new String("DESede"));
			Key Sk = kg.generateKey();
			bPwd = Sk.getEncoded();

			StringBuilder sb = new StringBuilder(24);
			for (int i = 0; i < 12; i++) {
				// The high nibble comes first, and the mask stops a negative byte from
				// sign-extending, so byte 0xF3 becomes "f3".
				sb.append(hexDigits[(bPwd[i] & 0xf0) >>> 4]);
				sb.append(hexDigits[bPwd[i] & 0xf]);
			}
			plainTex = sb.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return plainTex;
	}

	public static String randomHex(int size) {
		StringBuilder sb = new StringBuilder();
		Random r = new Random(System.currentTimeMillis());
		for (int i = 0; i < size; i++) {
			// Each character is drawn from all 16 hex digits, and size 0 gives an empty string.
			sb.append(hexDigits[r.nextInt(hexDigits.length)]);
		}
		return sb.toString();
	}

}
