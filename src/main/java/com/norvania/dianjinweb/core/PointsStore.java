/*
 * Persists a points balance in a per-provider properties file as an encrypted JSON object holding
 * the provider id and the balance. A balance is read back only under the same provider id.
 * loadFromFile must run first: it creates the Properties object and, if the file is new, a fresh
 * key. On every load it rewrites the stored secret with a new random prefix. The file path, the
 * key check and the balance check all depend on ProviderFactory's current provider id.
 */
package com.norvania.dianjinweb.core;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class PointsStore {
	/**
	 * Property names are stored in encoded form rather than as plain words.
	 */
	private static final String secretKeyProperty = StringCodec.encode("key"
			.getBytes());
	private static final String dataProperty = StringCodec.encode("value"
			.getBytes());
	private static PointsStore instance = null;
	private Properties properties;

	private PointsStore() {
	}

	public static synchronized PointsStore getInstance() {
		if (instance == null) {
			instance = new PointsStore();
		}
		return instance;
	}

	public synchronized boolean saveBalance(Context ctx, long balance) {
		ProviderCenter providerFactory = ProviderFactory.getProviderCenter();
		int rewardProvider = providerFactory
				.getProviderId(ctx);

		// A null result means encryption failed. The file is deleted and reloaded to create a new
		// key, and the balance is encrypted again under that key.
		byte[] encryptedBalance = buildEncryptedBalance(rewardProvider, balance);
		if (encryptedBalance == null) {
			File file = new File(getFilePath(ctx));
			file.delete();
			loadFromFile(ctx);
			encryptedBalance = buildEncryptedBalance(ProviderFactory
					.getProviderCenter().getProviderId(ctx), balance);
		}
		// Needs properties to exist, so loadFromFile must have been called before the first save.
		properties.setProperty(dataProperty, StringCodec.encode(encryptedBalance));

		return saveToFile(ctx);
	}

	public synchronized long loadBalance(Context ctx) {
		long balance = 0L;
		byte[] encryptedBalance = StringCodec.decode(properties.getProperty(
				dataProperty, ""));
		byte[] secretKey = getSecretKey();
		// Any decode, decrypt or JSON failure is swallowed by the catch below, so loadBalance
		// returns 0.
		try {
			byte[] data = CryptoUtils.decrypt(encryptedBalance, secretKey);
			String jsonStr = new String(data);
			JSONObject json = new JSONObject(jsonStr);
			int id = json.optInt("id", 0);
			ProviderCenter providerFactory = ProviderFactory
					.getProviderCenter();
			int rewardProvider = providerFactory
					.getProviderId(ctx);
			// A balance written under provider 3 and read while the provider is 5 is discarded.
			// The store is reset to just a new secret and saved, and 0 is returned.
			if (id == rewardProvider) {
				balance = json.optLong("balance", 0L);
			} else {
				String key = CryptoUtils.generateHexKey();
				String secret = createSecret(key);
				properties.clear();
				properties.setProperty(secretKeyProperty, secret);
				saveToFile(ctx);
			}
		} catch (Exception e) {
		}

		return balance;
	}

	/**
	 * Creates the file if needed and overwrites it with all current properties; true only when
	 * storing and closing both succeed.
	 */
	private boolean saveToFile(Context ctx) {
		boolean result = false;
		File file = new File(getFilePath(ctx));

		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		FileOutputStream fileOutputStream = null;
		try {
			fileOutputStream = new FileOutputStream(file);
			properties.store(fileOutputStream, null);
			fileOutputStream.close();
			result = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	public Properties getProperties() {
		return properties;
	}

	public void loadFromFile(Context ctx) {
		File file = new File(getFilePath(ctx));

		properties = new Properties();
		// New file: a random hex key is generated and saved, wrapped as a secret.
		if (!file.exists()) {
			try {

				file.createNewFile();
				FileInputStream localFileInputStream = new FileInputStream(file);
				properties.load(localFileInputStream);
				String key = CryptoUtils.generateHexKey();
				String secret = createSecret(key);
				properties.setProperty(secretKeyProperty, secret);
				saveToFile(ctx);
				localFileInputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

		} else {
			try {
				FileInputStream localFileInputStream = new FileInputStream(file);
				properties.load(localFileInputStream);
				localFileInputStream.close();
				// Existing file: the stored key is unwrapped and rewrapped with a new random
				// prefix, so each load rewrites the file without changing the key.
				byte[] secretKey = getSecretKey();
				String key = new String(secretKey);
				String secret = createSecret(key);
				properties.setProperty(secretKeyProperty, secret);
				saveToFile(ctx);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Path is the properties directory plus the MD5 of the provider id's decimal string plus
	 * ".properties", so each provider id gets its own file.
	 */
	private String getFilePath(Context ctx) {
		ProviderCenter providerFactory = ProviderFactory.getProviderCenter();
		int rewardProvider = providerFactory.getProviderId(ctx);
		String name = String.valueOf(rewardProvider);

		String path = StorageUtils.getPropertiesDir(ctx);
		path += Md5Utils.md5(name.getBytes()) + ".properties";
		return path;
	}

	/**
	 * Decodes the stored secret and drops its first 8 characters, leaving the key that
	 * createSecret wrapped. A secret of 8 characters or fewer yields an empty key.
	 */
	private byte[] getSecretKey() {
		byte[] data = StringCodec.decode(properties.getProperty(secretKeyProperty,
				""));
		String key = new String(data);
		// the stored secret starts with an 8-character random prefix
		if (key.length() > 8) {
			key = key.substring(8);
		} else {
			key = "";
		}
		return key.getBytes();
	}

	/**
	 * Prepends 8 random hex characters to the key and encodes the result, so the stored text
	 * changes even when the key does not.
	 */
	private String createSecret(String key) {
		String prefix = CryptoUtils.randomHex(8);
		return StringCodec.encode((prefix + key).getBytes());
	}

	/**
	 * Returns null when encryption throws, which saveBalance treats as a signal to rebuild the
	 * key.
	 */
	private byte[] buildEncryptedBalance(int id, long balance) {
		JSONObject json = new JSONObject();
		try {
			json.put("id", id);
			json.put("balance", balance);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonString = json.toString();
		byte[] result = null;
		try {
			result = CryptoUtils.encrypt(jsonString.getBytes(), getSecretKey());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
