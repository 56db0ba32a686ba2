/*
 * Stand-in for the device's Android Keystore: the JCA provider named "AndroidKeyStore" that
 * androidx.security's MasterKey and Tink (EncryptedSharedPreferences) use, absent from the JVM
 * under Robolectric. The key store is a map of alias to secret key, kept for the whole JVM like a
 * device's; the AES and HmacSHA256 key generators store each key under the alias of the
 * KeyGenParameterSpec they are given. Installed by the host runner and the tests, never by app
 * code. The spec is read by reflection because the runner and the Robolectric sandbox load
 * Android classes through different class loaders.
 */
package com.torvelor.host;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public final class AndroidKeyStoreProvider extends Provider {

    public static final String NAME = "AndroidKeyStore";

    /**
     * Keys here are ordinary objects in this process, shared by every MapKeyStore and
     * AliasKeyGenerator through these static maps, unlike the device's keystore, whose secret keys
     * stay inside the keystore service.
     */
    private static final Map<String, Key> KEYS = new ConcurrentHashMap<>();
    private static final Map<String, Date> CREATED = new ConcurrentHashMap<>();

    private AndroidKeyStoreProvider() {
        super(NAME, "1.0", "In-memory stand-in for the Android Keystore");
        putService(new Service(this, "KeyStore", NAME, MapKeyStore.class.getName(), null, null) {
            @Override
            public Object newInstance(Object constructorParameter) {
                return new MapKeyStore();
            }
        });
        for (String algorithm : new String[] {"AES", "HmacSHA256"}) {
            putService(new Service(this, "KeyGenerator", algorithm, AliasKeyGenerator.class.getName(), null, null) {
                @Override
                public Object newInstance(Object constructorParameter) {
                    return new AliasKeyGenerator(algorithm);
                }
            });
        }
    }

    /** Registers the provider once per JVM; an instance already installed is kept with its keys. */
    public static synchronized void install() {
        Provider installed = Security.getProvider(NAME);
        if (installed != null && installed.getClass().getName().equals(AndroidKeyStoreProvider.class.getName())) {
            return;
        }
        if (installed != null) {
            Security.removeProvider(NAME);
        }
        Security.addProvider(new AndroidKeyStoreProvider());
    }

    private static final class MapKeyStore extends KeyStoreSpi {

        @Override
        public Key engineGetKey(String alias, char[] password) {
            return KEYS.get(alias);
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            return null;
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            return null;
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            return CREATED.get(alias);
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            KEYS.put(alias, key);
            CREATED.put(alias, new Date());
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) throws KeyStoreException {
            throw new KeyStoreException("Encoded keys are not supported");
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) throws KeyStoreException {
            // The device keystore does hold certificate entries, but this stub refuses them.
            throw new KeyStoreException("Certificates are not supported");
        }

        @Override
        public void engineDeleteEntry(String alias) {
            KEYS.remove(alias);
            CREATED.remove(alias);
        }

        @Override
        public Enumeration<String> engineAliases() {
            return Collections.enumeration(KEYS.keySet());
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return KEYS.containsKey(alias);
        }

        @Override
        public int engineSize() {
            return KEYS.size();
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            return KEYS.containsKey(alias);
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return false;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            return null;
        }

        @Override
        public void engineStore(OutputStream stream, char[] password) {
            throw new UnsupportedOperationException("The Android Keystore cannot be exported");
        }

        @Override
        public void engineLoad(InputStream stream, char[] password) {
        }
    }

    private static final class AliasKeyGenerator extends KeyGeneratorSpi {

        private final String mAlgorithm;
        private String mAlias;
        private int mKeySizeBits = 256;
        private SecureRandom mRandom = new SecureRandom();

        AliasKeyGenerator(String algorithm) {
            mAlgorithm = algorithm;
        }

        /** Takes the alias and key size (-1: 256 bits) of an android.security.keystore.KeyGenParameterSpec. */
        @Override
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
            try {
                // Only the alias and key size are taken. The purposes, block modes, paddings and
                // user-authentication rules of the KeyGenParameterSpec are ignored, so the key
                // serves any operation, whereas the device keystore enforces them.
                mAlias = (String) params.getClass().getMethod("getKeystoreAlias").invoke(params);
                int keySize = (Integer) params.getClass().getMethod("getKeySize").invoke(params);
                mKeySizeBits = keySize > 0 ? keySize : 256;
            } catch (ReflectiveOperationException | RuntimeException e) {
                throw new InvalidAlgorithmParameterException("A KeyGenParameterSpec is required", e);
            }
            if (random != null) {
                mRandom = random;
            }
        }

        @Override
        protected void engineInit(SecureRandom random) {
            throw new UnsupportedOperationException("A KeyGenParameterSpec is required");
        }

        @Override
        protected void engineInit(int keysize, SecureRandom random) {
            throw new UnsupportedOperationException("A KeyGenParameterSpec is required");
        }

        @Override
        protected SecretKey engineGenerateKey() {
            if (mAlias == null) {
                throw new IllegalStateException("Not initialised with a KeyGenParameterSpec");
            }
            byte[] bytes = new byte[mKeySizeBits / 8];
            mRandom.nextBytes(bytes);
            // A SecretKeySpec hands out its raw bytes through getEncoded, whereas a key of the
            // device keystore returns null there.
            SecretKey key = new SecretKeySpec(bytes, mAlgorithm);
            KEYS.put(mAlias, key);
            CREATED.put(mAlias, new Date());
            return key;
        }
    }
}
