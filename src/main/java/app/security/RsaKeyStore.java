/*
 * Keeps an RSA key pair under a fixed alias in the Android Keystore and uses it to turn strings
 * into Base64 ciphertext and back. The constructor loads the keystore and generates the pair only
 * if the alias is missing. encrypt uses the certificate's public key and decrypt uses the private
 * key. getStoredConnectionKey decrypts a value held in PreferenceStore. getHashedDeviceId hashes
 * the device's ANDROID_ID and needs context to be set first. Encryption and decryption errors are
 * logged and return null.
 */
package app.security;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.security.keystore.KeyGenParameterSpec;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.spec.RSAKeyGenParameterSpec;
import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;

import codec.ByteCodec;
import java.security.MessageDigest;
import java.util.Locale;

public final class RsaKeyStore {
    private static final String ALIAS = "com.sylelio-lordedex-connectlinkble-library-ks.alias";
    private static final String KEYSTORE_TYPE = "AndroidKeyStore";
    private static final String RSA_PADDING = "RSA/ECB/PKCS1Padding";
    /**
     * Caches ANDROID_ID after the first lookup.
     */
    public String androidId = null;
    public Context context;
    /**
     * Stays null if KeyStore.getInstance fails. encrypt and decrypt then catch the failure and
     * return null.
     */
    public KeyStore keyStore = null;

    public static final class InstanceHolder {
        public static final RsaKeyStore INSTANCE = new RsaKeyStore();
    }

    public RsaKeyStore() {
        try {
            KeyStore keyStore = KeyStore.getInstance(KEYSTORE_TYPE);
            this.keyStore = keyStore;
            // The Android Keystore is loaded with a null parameter because it is not read from a
            // stream.
            keyStore.load(null);
            // Generates the pair only once per alias, so values encrypted earlier remain readable.
            if (!this.keyStore.containsAlias(ALIAS)) {
                generateKeyPair();
            }
        } catch (KeyStoreException | CertificateException | NoSuchAlgorithmException | IOException e) {
            e.printStackTrace();
        }
    }

    public String getHashedDeviceId() {
        // TextUtils.isEmpty treats null and empty alike, so either one triggers a fresh lookup.
        if (TextUtils.isEmpty(this.androidId)) {
            this.androidId = Settings.Secure.getString(this.context.getContentResolver(), "android_id");
        }
        try {
            // Takes the 20-byte SHA-1 digest of the UTF-8 id, converts it with ByteCodec.toHex and
            // lowercases it with Locale.ROOT so the result does not depend on the device locale.
            return this.androidId == null ? null : ByteCodec.toHex(MessageDigest.getInstance("SHA-1").digest(this.androidId.getBytes(StandardCharsets.UTF_8))).toLowerCase(Locale.ROOT);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // Falls back to the unhashed id.
            return this.androidId;
        }
    }

    public String getStoredConnectionKey() {
        return decrypt(PreferenceStore.getInstance().preferences.getString("COM.SYLELIO.SP.MANAGER.CONNECTION_KEY", ""));
    }

    public static void generateKeyPair() {
        try {
            KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("RSA", KEYSTORE_TYPE);
            // Purpose 3 combines encrypt (1) and decrypt (2). The key is 1024-bit with exponent F4
            // (65537), and PKCS1Padding matches RSA_PADDING.
            keyPairGenerator.initialize(new KeyGenParameterSpec.Builder(ALIAS, 3).setAlgorithmParameterSpec(new RSAKeyGenParameterSpec(1024, RSAKeyGenParameterSpec.F4)).setBlockModes("CBC").setEncryptionPaddings("PKCS1Padding").setDigests("SHA-256", "SHA-384", "SHA-512").setUserAuthenticationRequired(false).build());
            keyPairGenerator.generateKeyPair();
        } catch (NoSuchProviderException | NoSuchAlgorithmException | InvalidAlgorithmParameterException e) {
            // Wrapped unchecked, so this escapes the constructor's catch.
            throw new RuntimeException(e);
        }
    }

    public String decrypt(String str) {
        try {
            Cipher cipher = Cipher.getInstance(RSA_PADDING);
            int i = Build.VERSION.SDK_INT;
            KeyStore keyStore = this.keyStore;
            // Mode 2 is DECRYPT_MODE. API 28 and later fetch the key directly, while older
            // versions read it through the private key entry.
            cipher.init(2, i >= 28 ? (PrivateKey) keyStore.getKey(ALIAS, null) : ((KeyStore.PrivateKeyEntry) keyStore.getEntry(ALIAS, null)).getPrivateKey());
            CipherInputStream cipherInputStream = new CipherInputStream(new ByteArrayInputStream(Base64.decode(str, 0)), cipher);
            ArrayList arrayList = new ArrayList();
            while (true) {
                // Reads one decrypted byte at a time until the stream ends at -1.
                int read = cipherInputStream.read();
                if (read != -1) {
                    arrayList.add(Byte.valueOf((byte) read));
                } else {
                    int size = arrayList.size();
                    byte[] bArr = new byte[size];
                    for (int i2 = 0; i2 < size; i2++) {
                        bArr[i2] = ((Byte) arrayList.get(i2)).byteValue();
                    }
                    return new String(bArr, 0, size, StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            Log.e("RsaKeyStore", "Could not decrypt value", e);
            return null;
        }
    }

    public String encrypt(String str) {
        try {
            int i = Build.VERSION.SDK_INT;
            KeyStore keyStore = this.keyStore;
            PublicKey publicKey = (i >= 28 ? keyStore.getCertificate(ALIAS) : ((KeyStore.PrivateKeyEntry) keyStore.getEntry(ALIAS, null)).getCertificate()).getPublicKey();
            Cipher cipher = Cipher.getInstance(RSA_PADDING, "AndroidOpenSSL");
            // Mode 1 is ENCRYPT_MODE.
            cipher.init(1, publicKey);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            CipherOutputStream cipherOutputStream = new CipherOutputStream(byteArrayOutputStream, cipher);
            cipherOutputStream.write(str.getBytes(StandardCharsets.UTF_8));
            // Closing runs the final cipher step, so it must come before toByteArray. A 1024-bit
            // key with PKCS#1 padding takes at most 117 input bytes, and longer strings return
            // null.
            cipherOutputStream.close();
            // Flag 0 is Base64 DEFAULT, which decrypt's decode call also uses.
            return Base64.encodeToString(byteArrayOutputStream.toByteArray(), 0);
        } catch (Exception e) {
            Log.e("RsaKeyStore", "Could not encrypt value", e);
            return null;
        }
    }
}
