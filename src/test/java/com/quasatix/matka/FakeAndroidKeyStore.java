/*
 * The key generator and the keystore side share one static map. A key generated through this
 * provider is filed under the alias read from its spec, and the keystore finds, lists, counts and
 * deletes those same entries. Code that makes a key and later loads it by alias therefore gets the
 * same object back.
 */
package com.quasatix.matka;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.KeyGenerator;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;

/**
 * The device's Android Keystore, which Robolectric lacks: an in-memory "AndroidKeyStore" provider whose
 * AES key generator keeps each key under the alias of its KeyGenParameterSpec. Installed anew for each test.
 */
public final class FakeAndroidKeyStore extends Provider {
    /**
     * Static because the JCA builds the SPI classes itself by class name, giving them no reference
     * to the provider.
     */
    static final Map<String, Key> keys = new HashMap<>();

    FakeAndroidKeyStore() {
        // Each entry maps a service type and algorithm to a class name; those classes must stay
        // public with no-argument constructors so they can be created reflectively.
        super("AndroidKeyStore", "1.0", "Keys of this test run, in memory");
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyGenerator.AES", AesGenerator.class.getName());
    }

    public static void install() {
        // Removed first because addProvider ignores a provider whose name is already installed; it
        // is added last in preference, so a plain KeyGenerator.getInstance("AES") still resolves
        // to an earlier provider.
        Security.removeProvider("AndroidKeyStore");
        keys.clear();
        Security.addProvider(new FakeAndroidKeyStore());
    }

    public static final class AesGenerator extends KeyGeneratorSpi {
        String alias;

        @Override
        protected void engineInit(AlgorithmParameterSpec spec, SecureRandom random) {
            try {
                // Read by reflection, so any spec with a public getKeystoreAlias works, and one
                // without it fails with IllegalArgumentException.
                alias = (String) spec.getClass().getMethod("getKeystoreAlias").invoke(spec);
            } catch (Exception e) {
                throw new IllegalArgumentException(e);
            }
        }

        @Override
        protected void engineInit(SecureRandom random) {
            // Without a spec there is no alias to file the key under, so plain and key-size
            // initialisation are both refused.
            throw new IllegalStateException("AndroidKeyStore needs a KeyGenParameterSpec");
        }

        @Override
        protected void engineInit(int keySize, SecureRandom random) {
            engineInit(random);
        }

        @Override
        protected SecretKey engineGenerateKey() {
            try {
                // The key itself comes from SunJCE at 256 bits, whatever size the spec names;
                // generating again under an alias replaces the stored key.
                KeyGenerator aes = KeyGenerator.getInstance("AES", "SunJCE");
                aes.init(256);
                SecretKey key = aes.generateKey();
                keys.put(alias, key);
                return key;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static final class Store extends KeyStoreSpi {
        @Override
        public Key engineGetKey(String alias, char[] password) {
            return keys.get(alias);
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return keys.containsKey(alias);
        }

        @Override
        public Enumeration<String> engineAliases() {
            return Collections.enumeration(keys.keySet());
        }

        @Override
        public int engineSize() {
            return keys.size();
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            return keys.containsKey(alias);
        }

        @Override
        public void engineDeleteEntry(String alias) {
            keys.remove(alias);
        }

        /**
         * KeyStore needs load before any other call; doing nothing lets load(null) succeed while
         * entries stay in the static map.
         */
        @Override
        public void engineLoad(InputStream stream, char[] password) {
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            // Entries are bare secret keys, so certificate and date queries have nothing to
            // return.
            return null;
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            return null;
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            return null;
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            // Password and chain are ignored, and an existing alias is overwritten.
            keys.put(alias, key);
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            // Encoded keys and certificate entries are not supported and throw.
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) {
            throw new UnsupportedOperationException();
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
        }
    }
}
