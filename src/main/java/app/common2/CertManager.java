/*
 * Builds TLS contexts that present a client key and check the server certificate against a SHA-256
 * fingerprint, then runs HTTPS requests through them. Client credentials come either from a PKCS12
 * store kept in the static keyStore with its matching fingerprint, or from the built-in
 * certificate paired with a private key asset. The PKCS12 store is loaded from preferences or
 * fetched through NetUtils by loadCachedKeyStore, which acts only after login. performRequest
 * calls createSslContext, whose fetchedFromRemote flag picks which store and fingerprint apply.
 * The fields keyStore, fingerprint and callback are static and shared by every call.
 */
package app.common2;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import com.lantavia.centralmgmt.GlobalApp;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Calendar;
import java.util.TimeZone;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.json.JSONException;
import org.json.JSONObject;

public class CertManager {
    private static final String TAG = "CertManager";

    // SHA-256 fingerprint of the pinned server certificate
    private static final String serverCertificate = "34:A5:9A:DF:80:6A:3B:80:C2:F4:D8:5F:6F:88:CA:1A:99:F4:BE:ED:AF:0D:F9:93:B3:9D:DE:07:3A:BF:91:50";

    /**
     * Null until a PKCS12 store is decoded from the cache or a remote reply, and again after
     * reset; buildKeyStore returns it as-is for the remote variant.
     */
    private static KeyStore keyStore;
    /**
     * Empty means not loaded; isCacheLoaded needs this non-empty and keyStore non-null together.
     */
    private static String fingerprint = "";
    /**
     * Non-null only while a remote fetch waits for its reply, so fetchRemoteKeyStore treats it as
     * an in-progress guard.
     */
    private static NetUtils.ResponseCallback callback;

    static void setKeyStore(KeyStore keystore) {
        keyStore = keystore;
    }

    static void setFingerprint(String fp) {
        fingerprint = fp;
    }

    static void setCallback(NetUtils.ResponseCallback responseCallback) {
        callback = responseCallback;
    }

    static String getTag() {
        return TAG;
    }

    static KeyStore getKeyStore() {
        return keyStore;
    }

    static String getFingerprint() {
        return fingerprint;
    }

    static KeyStore loadKeyStore(byte[] pkcs12_enc, String pkcs12Password){
        return decodePkcs12(pkcs12_enc, pkcs12Password);
    }

    static String certificateHash(X509Certificate cert){
        return sha256Fingerprint(cert);
    }

    /**
     * Integer.toHexString sign-extends negative bytes, so byte -1 gives "ffffffff" and only the
     * last two characters are kept, while 10 gives "a" and is zero-padded; {10, -1} becomes
     * "0A:FF".
     */
    private static String toHexString(byte[] buf) {
        StringBuilder result = new StringBuilder(2*buf.length);
        for (int i = 0; i < buf.length; i++) {
            String hex = Integer.toHexString(buf[i]);
            int length = hex.length();
            if (length == 1) {
                hex = "0" + hex;
            }
            if (length > 2) {
                hex = hex.substring(length-2,length);
            }
            result.append(hex.toUpperCase());
            if (i < buf.length -1){
                result.append(':');
            }
        }
        return result.toString();
    }

    /**
     * Clears memory and the persisted "box_remote_data" entries, so the next loadCachedKeyStore
     * must fetch from the server again.
     */
    public static void reset() {
        fingerprint=  "";
        keyStore = null;
        PrefsStore prefsStore = new PrefsStore("box_remote_data");
        prefsStore.clear();
    }

    /**
     * The input is Base64 text as bytes, decoded and then loaded as PKCS12 with the password; any
     * caught failure returns null. Closing a ByteArrayInputStream has no effect, so the second
     * close in finally is harmless.
     */
    private static KeyStore decodePkcs12(byte[] data, String password){
        KeyStore keyStore = null;
        ByteArrayInputStream keyInput = null;

        try {
            byte[] decodedBytes = Base64.decode(data, Base64.DEFAULT);

            keyInput = new ByteArrayInputStream(decodedBytes);
            KeyStore loadedStore = KeyStore.getInstance("PKCS12");
            loadedStore.load(keyInput, password.toCharArray());

            keyInput.close();
            keyStore = loadedStore;
        } catch (CertificateException | KeyStoreException | NoSuchAlgorithmException | IOException e) {
            e.printStackTrace();
        } finally {
            if (keyInput != null) {
                try {
                    keyInput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return keyStore;
    }

    /**
     * Runs only with an app context, a logged-in user and no store in memory. The disk cache is
     * tried first, and a remote fetch starts if that leaves fingerprint or store missing.
     */
    public static void loadCachedKeyStore(){
        GlobalApp globalApp = (GlobalApp) GlobalApp.getAppContext();
        if (globalApp != null && AuthManager.isLoggedIn() && keyStore == null) {
            if (!isCacheLoaded()) {
                PrefsStore prefsStore = new PrefsStore("box_remote_data");
                String language = globalApp.getCurrentLanguage();
                // The cached entry is used only when it was saved under the current language;
                // otherwise it is ignored and the fetch below replaces it, tag included.
                if (prefsStore.getString("remote_user_tag").equals(language)) {
                    fingerprint = prefsStore.getString("remote_box_has");

                    String pkcsString = prefsStore.getString("remote_app_kst");
                    String pkcsPass = prefsStore.getString("remote_app_par");
                    keyStore = decodePkcs12(pkcsString.getBytes(), pkcsPass);

                    Logger.logWarning(TAG, "dataLoadedFromDiskCache=" + isCacheLoaded());
                }
            }
            // Checked again because the disk step may have been skipped by a language mismatch or
            // may have failed to decode.
            if (!isCacheLoaded()) {
                fetchRemoteKeyStore();
            }
        }
    }

    /**
     * The remote variant returns the shared store unchanged. The local variant builds a store
     * holding the built-in certificate with the asset key under one alias, using an empty password
     * that matches the empty one given to KeyManagerFactory.init.
     */
    private static KeyStore buildKeyStore(boolean fetchedFromRemote) throws KeyStoreException, CertificateException, NoSuchAlgorithmException, IOException {
        if (fetchedFromRemote) {
            return keyStore;
        }
        KeyStore localTrustStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // Loading with null initializes an empty store; setKeyEntry on an unloaded store throws
        // KeyStoreException.
        localTrustStore.load(null, null);
        Certificate appCert = loadAppCertificate();
        if (appCert != null) {
            Logger.logWarning(TAG,"about to insert app certificate with hash256=" + sha256Fingerprint((X509Certificate) appCert));
            localTrustStore.setKeyEntry("uselessAlias",loadPrivateKey(), new char[0], new Certificate[]{appCert});
        } else {
            Logger.logError(TAG, "cannot insert null certificate...");
        }
        return localTrustStore;
    }

    /**
     * Always uses the built-in client credentials and the constant fingerprint, since
     * fetchedFromRemote is fixed to false.
     */
    public static Pair<Integer, Object> request(int dataType, String urlString, Object body, int timeout, boolean enforcePinning, String promotionValue, String privacyAurFlag) {
        return performRequest(dataType, urlString, body, timeout, enforcePinning, false, promotionValue, privacyAurFlag);
    }

    /**
     * Returns the response code with a byte[] body when dataType is 19 and a String otherwise. The
     * code is -1 when no SSL context exists, 408 on socket timeout and 495 on SSL failure. Other
     * IOExceptions keep the code already read, or 0 if it failed earlier, with whatever body was
     * gathered.
     */
    public static Pair<Integer, Object> performRequest(int dataType, String urlString, Object body, int timeout, boolean enforcePinning, boolean fetchedFromRemote, String promotionValue, String privacyAurFlag) {
        // create and init the SSL context
        SSLContext sslContext = null;
        try {
            sslContext = createSslContext(enforcePinning, fetchedFromRemote);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Null here only when createSslContext threw.
        if (sslContext == null) {
            Logger.logError(TAG, "SSL context couldn't be created, request lost.");
            return new Pair<>(-1, "SSL context couldn't be created, request lost.");
        }

        // response attempt to read data
        StringBuilder sb = new StringBuilder();
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        int responseCode = 0;
        HttpsURLConnection urlConnection = null;
        try {

            URL url = new URL(urlString);
            urlConnection = (HttpsURLConnection) url.openConnection();

            // One timeout value in milliseconds covers both connecting and each read.
            urlConnection.setReadTimeout(timeout);
            urlConnection.setConnectTimeout(timeout);
            urlConnection.setSSLSocketFactory(sslContext.getSocketFactory());
            // Approves the session only when the handshake hostname exactly equals the URL's host
            // string; certificate checks are done by the trust manager in createSslContext.
            urlConnection.setHostnameVerifier(new HostnameVerifier() {
                @SuppressLint("BadHostnameVerifier")
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    String host = url.getHost();
                    Logger.logInfo(getTag(), "approving certificate for:" + hostname + " and host:" + host);
                    return host != null && host.equals(hostname);
                }
            });
            urlConnection.setDoInput(true);
            // Milliseconds divided by 1000 sends whole Unix seconds; the zone is sent by ID
            // alongside.
            urlConnection.setRequestProperty("X-Time", "" + Calendar.getInstance().getTimeInMillis() / 1000);
            urlConnection.setRequestProperty("X-Timezone", TimeZone.getDefault().getID());

            if (!TextUtils.isEmpty(promotionValue)) {
                urlConnection.setRequestProperty("x-setup-type", promotionValue);
            }
            if (!TextUtils.isEmpty(privacyAurFlag)) {
                urlConnection.setRequestProperty("X-Privacy-AUR-Enabled", privacyAurFlag);
            }

            // A body turns the request into a POST: a byte[] is sent raw as binary, and any other
            // object is sent as its toString in UTF-8 under a JSON content type.
            if (body != null) {
                byte[] bytes;
                urlConnection.setDoOutput(true);
                urlConnection.setRequestMethod("POST");
                if (body instanceof byte[]) {
                    urlConnection.setRequestProperty("Content-Type", "application/binary");
                    bytes = (byte[]) body;
                } else {
                    urlConnection.setRequestProperty("Content-Type", "application/json");
                    bytes = body.toString().getBytes(StandardCharsets.UTF_8);
                }
                OutputStream out = new BufferedOutputStream(urlConnection.getOutputStream());
                out.write(bytes);
                out.close();
            }

            Logger.logWarning(TAG, "about to start connection");
            responseCode = urlConnection.getResponseCode();
            InputStream in;
            // Non-200 bodies come from the error stream, so server error text still reaches the
            // caller with its code.
            if (responseCode == HttpsURLConnection.HTTP_OK) {
                in = urlConnection.getInputStream();
            } else {
                in = urlConnection.getErrorStream();
            }
            Logger.logWarning(TAG, "connection started");

            BufferedInputStream bis = new BufferedInputStream(in);
            byte buffer[] = new byte[1024];
            int encoded;
            // All bytes are gathered first; data type 19 is kept as raw bytes, everything else is
            // decoded as text once, so a character split across reads stays whole.
            while((encoded = bis.read(buffer)) != -1) {
                bout.write(buffer, 0, encoded);
            }
            if (dataType != 19) {
                sb.append(new String(bout.toByteArray()));
            }

        } catch (SocketTimeoutException ex) {
            responseCode = 408;
        } catch (SSLException ex) {
            responseCode = 495;
        } catch (IOException e) {
        } finally {
            // Runs on every path so the connection is released even after a timeout or SSL
            // failure.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        // Raw bytes are returned for this type whatever the response code.
        if (dataType == 19) {
            return new Pair<>(responseCode, bout.toByteArray());
        }

        return new Pair<>(responseCode, sb.toString());
    }

    /**
     * Takes the first X509TrustManager from the platform default factory, which uses the system
     * CAs, and wraps it in a pinning manager. Client keys come from buildKeyStore, and the context
     * uses the TLS protocol.
     */
    private static SSLContext createSslContext(boolean enforcePinning, boolean fetchedFromRemote) throws IOException, CertificateException, KeyStoreException, NoSuchAlgorithmException, KeyManagementException {
        final X509TrustManager defaultManager;
        TrustManagerFactory defaultTrustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        defaultTrustManagerFactory.init((KeyStore) null);
        TrustManager[] stdMan = defaultTrustManagerFactory.getTrustManagers();
        X509TrustManager tmphlp = null;
        for(int i=0; i<=stdMan.length; i++) {
            if(stdMan[i] instanceof X509TrustManager) {
                tmphlp = (X509TrustManager)stdMan[i];
                break;
            }
        }
        if (tmphlp == null) {
            throw new KeyStoreException("no std X509TrustManager found.");
        } else {
            defaultManager = tmphlp;
        }
        // custom manager: pins the server certificate by its SHA-256 fingerprint
        TrustManager[] trustManagers = {
                new X509TrustManager() {

                    @Override
                    public void checkClientTrusted(X509Certificate[] chain,
                                                   String authType) throws CertificateException {
                        // Client-side checks are handed to the system manager unchanged.
                        defaultManager.checkClientTrusted(chain, authType);
                        Logger.logError(getTag(),"checkClientTrusted authType=" + authType);
                    }

                    @Override
                    public void checkServerTrusted(X509Certificate[] chain,
                                                   String authType) throws CertificateException {
                        Logger.logWarning(getTag(), "checkServerTrusted chain size=" + chain.length + " authType=" + authType);
                        boolean isTrusted = false;

                        for (X509Certificate certificate : chain) {
                            String certificateHash = certificateHash(certificate);
                            // The remote variant compares against the fetched fingerprint and the
                            // local one against the constant. A match on any single certificate in
                            // the chain accepts the whole chain with no further check.
                            if (certificateHash.equals(fetchedFromRemote ? getFingerprint() : serverCertificate)) {
                                isTrusted = true;
                                break;
                            }
                        }
                        // With no match, enforcePinning rejects outright; otherwise ordinary
                        // system CA validation decides and throws if the chain is untrusted.
                        if (!isTrusted) {
                            if (enforcePinning) {
                                throw new CertificateException("no recognized certificate in chain");
                            }
                            defaultManager.checkServerTrusted(chain, authType);
                        }
                        Logger.logInfo(getTag(), "certificate accepted");
                    }

                    @Override
                    public X509Certificate[] getAcceptedIssuers() {
                        Logger.logInfo(getTag(),"getAcceptedIssuers..");
                        return defaultManager.getAcceptedIssuers();
                    }
                }
        };

        KeyManagerFactory km = KeyManagerFactory.getInstance("X509");
        try {
            // The empty password must equal the one used for setKeyEntry in buildKeyStore, or the
            // key cannot be recovered.
            km.init(buildKeyStore(fetchedFromRemote), "".toCharArray());
        } catch (UnrecoverableKeyException e) {
            e.printStackTrace();
        }

        SSLContext sslContext = SSLContext.getInstance("TLS");
        // A null SecureRandom makes the provider use its default source.
        sslContext.init(km.getKeyManagers(), trustManagers, null);

        return sslContext;
    }
    /**
     * Returns "" for a null certificate. Otherwise it hashes the DER encoding with SHA-256 into 32
     * bytes, giving a 95-character string in the same form as serverCertificate, or null if
     * hashing or encoding fails.
     */
    private static String sha256Fingerprint(X509Certificate cert) {
        if (cert == null) {
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA256");
            byte[] encodedCertificate = cert.getEncoded();
            return toHexString(digest.digest(encodedCertificate));
        } catch (NoSuchAlgorithmException | CertificateEncodingException e) {
        }
        return null;
    }

    /**
     * Parses the embedded Base64 DER text as an X.509 certificate; any failure is swallowed and
     * yields null.
     */
    private static Certificate loadAppCertificate(){
        String appCert = "MIIDdjCCAl4CCQDh2aa5EFu7AzANBgkqhkiG9w0BAQsFADB9MQswCQYDVQQGEwJSTzESMBAGA1UECAwJQnVjaGFyZXN0MRIwEAYDVQQHDAlCdWNoYXJlc3QxFDASBgNVBAoMC0JpdGRlZmVuZGVyMRYwFAYDVQQLDA1JVCBEZXBhcnRtZW50MRgwFgYDVQQDDA9iaXRkZWZlbmRlci5jb20wHhcNMTcwNzMxMTE0NTE4WhcNMTgwNzMxMTE0NTE4WjB9MQswCQYDVQQGEwJSTzESMBAGA1UECAwJQnVjaGFyZXN0MRIwEAYDVQQHDAlCdWNoYXJlc3QxFDASBgNVBAoMC0JpdGRlZmVuZGVyMRYwFAYDVQQLDA1JVCBEZXBhcnRtZW50MRgwFgYDVQQDDA9iaXRkZWZlbmRlci5jb20wggEiMA0GCSqGSIb3DQEBAQUAA4IBDwAwggEKAoIBAQDBGgdma3UWg4a6S9PPRyb3jsjgKdIfwmJe3+Im63sFED4X64koZe2rzKbZR51PJx6IwCWOueLfo9x7F2Ta8IBaKUfM2CfzmxtrDG0EHSv8NqTq0MOoXQEfTHcNbYOn9chpDIqvh/rzQd0/bMVOr6y5ZAMYgJr9X41bpqB/fQECiOWla6g8VaoWg8p9y1VpX724e1EuAb962NmYvf3Wu8SeWrfVvQyDbe42URXgKX761Ol4zZftVCj17jIMtS3rDJGoizcdqWu43j2AtW2Y4N61BYGPbbVGsm9gKuEzkazPe9ONLmH91P2WNLWObEW9crlkKDgZ/uL++YcA/9tYyu7xAgMBAAEwDQYJKoZIhvcNAQELBQADggEBAIxzjkFpSYwi7w7/koQVXlKmWOgzjuulU0bzIYjS04MxhAPKquLJKK1sgz+BfueB33JQtYdc2I+d/QbWa0c5aTiKGF4FmDNx9zX+J8q/7pXSRsFsqExrPseGHaWOP+B3DpDAmdQWtvXYWK/fkF/q4dP5ap2T4MsH42LKhoeHsqUjXVGVK6JbEnXWGJY1BceG9ZyGd6UTtRTuJZiBzDRa/e+wBlJvbIbc20uMMey7eTjcKUh9c/Cxj1mS4a9d5L9G6BS2N1n/NVo7vvSIADMSDxmrxBZ2kcPKu2oJrwD+T40C+azWkT1gaxVV2CnkyJkD7Rq0R1bY5CWU9S05MJQH8Hw=";

        if (TextUtils.isEmpty(appCert)) {
            return null;
        }
        Certificate certificate = null;
        InputStream inpstream = null;
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            byte[] decodedBytes = Base64.decode(appCert, Base64.DEFAULT);
            inpstream = new ByteArrayInputStream(decodedBytes);
            certificate = cf.generateCertificate(inpstream);
        } catch (Exception e) {
            // do nothing
        } finally {
            if (inpstream != null) {
                try {
                    inpstream.close();
                } catch (IOException no_op) {
                }
            }
        }
        return certificate;
    }

    /**
     * Reads the whole "box_client_v2.pk8" asset in one read sized by available(), then parses it
     * as a PKCS#8 RSA key. An empty or malformed asset ends in a caught exception and null.
     */
    private static PrivateKey loadPrivateKey(){
        InputStream in = null;
        try {
            in = GlobalApp.getAppContext().getAssets().open("box_client_v2.pk8");
            int size = in.available();
            byte[] buffer = new byte[size];
            if (in.read(buffer) != -1) {
                PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(buffer);
                KeyFactory kf = KeyFactory.getInstance("RSA");
                PrivateKey retKey = kf.generatePrivate(spec);
                Logger.logWarning(TAG,"generate privKey is not null=" + (retKey != null));
                return retKey;
            }
            return null;
        } catch (NoSuchAlgorithmException | InvalidKeySpecException | IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException noo){}
            }
        }
    }
    /**
     * Counts as loaded only when both the fingerprint and the store are present.
     */
    private static boolean isCacheLoaded() {
        return !TextUtils.isEmpty(fingerprint) && keyStore != null;
    }
    /**
     * Refuses to start while another reply is pending, then sends a JSON body asking for pkcs12
     * format with entity 1.
     */
    private static void fetchRemoteKeyStore() {
        if (callback != null) {
            Logger.logError(TAG,"another load is in progress, ignoring current...");
            return;
        }

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("format", "pkcs12");
            jsonBody.put("entity", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback = new NetUtils.ResponseCallback() {
            @Override
            public void onResult(Object data, int responseCode) {
                // Cleared first so a later call can fetch again even when parsing below fails.
                setCallback(null);
                if (data instanceof JSONObject) {
                    JSONObject object = (JSONObject) data;
                    String certs = object.optString("counterpartyFingerprint");
                    byte[] counterpartyBytes = Base64.decode(certs.getBytes(), Base64.DEFAULT);
                    try {
                        String decodedFp = new String(counterpartyBytes,"UTF-8");
                        // drop the 19-character prefix and the trailing character
                        setFingerprint(decodedFp.substring(19, decodedFp.length()-1));
                    } catch (IndexOutOfBoundsException | UnsupportedEncodingException e) {
                        e.printStackTrace();
                        setFingerprint("");
                    }

                    String pkcs = object.optString("pkcs");
                    String pass = object.optString("pass");

                    // Stored even when null or paired with an empty fingerprint; the check below
                    // then keeps that failed load off disk.
                    setKeyStore(loadKeyStore(pkcs.getBytes(), pass));

                    String language = "";
                    // Persisted only when both parts loaded, so loadCachedKeyStore never reads
                    // back a store from a failed reply.
                    if (TextUtils.isEmpty(getFingerprint()) || getKeyStore() == null) {
                        Logger.logWarning(TAG, "cannot store remote data to disk, because load failed");
                    } else {
                        Logger.logWarning(TAG, "RAM cache successfully loaded, store data to disk, too");
                        PrefsStore prefsStore = new PrefsStore("box_remote_data");
                        prefsStore.putString("remote_app_kst", pkcs);
                        prefsStore.putString("remote_app_par", pass);
                        prefsStore.putString("remote_box_has", getFingerprint());
                        GlobalApp app = (GlobalApp) GlobalApp.getAppContext();
                        // The language tag lets loadCachedKeyStore reuse this entry only under the
                        // same language; it is empty when no app context exists.
                        prefsStore.putString("remote_user_tag", app != null ? app.getCurrentLanguage() : language);
                    }
                } else {
                    Logger.logError(TAG, "certificate load failed. Response=" + data);
                }
            }
        };

        NetUtils.sendRequest(58, callback, jsonBody);
    }
}
