package android.framework.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES解密（DES/ECB/PKCS5Padding，密文为Base64字符串，UTF-8明文）
 */
public class DES {

	private byte[] desKey;

	public DES(String desKey) {
		this.desKey = desKey.getBytes();
	}

	public String decode(String input) throws Exception {
		DESKeySpec dks = new DESKeySpec(desKey);
		SecretKey key = SecretKeyFactory.getInstance("DES").generateSecret(dks);
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, key);
		return new String(cipher.doFinal(Base64.decode(input, Base64.DEFAULT)), "UTF-8");
	}
}
