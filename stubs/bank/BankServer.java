/*
 * Stand-in for the bank's back end, which these machines cannot reach: the HTTP servers behind
 * http://wallet.example/, http://server.example/ and http://gateway.example/ (reached through the
 * program's proxy setting, -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT), and the SMS short code
 * 5500 on the stand-in SMS network. It decrypts each service payload with the private key
 * (stubs/bank/rsa_private_key.pem), checks its fields and answers JSON computed from the request.
 *
 * Run: java -cp target/classes:$(cat target/classpath.txt) bank.BankServer [HTTP_PORT, default 8088]
 *
 * Answers (every one carries STATUS_CODE, 1 = success, and STATUS_MSG):
 *  .../profileUpdate.php   MSISDN=..&MESSAGE=APPACT*..  -> profile (text), profile_version
 *  .../updatekey11.php     keyname=..&version=N        -> key ("MODULUS_HEX:EXPONENT_HEX"), key_version,
 *                                                         or STATUS_CODE 0 when N is current
 *  .../updateEftData.php   104=N                       -> eft_data (JSON array text of {"name":..}),
 *                                                         eft_data_version, or STATUS_CODE 0 when current
 *  any other path          "1.0:" + Base64 of RSA blocks of "msisdn|account|pin|params|trailer"
 *                          (gateway: URL-safe Base64 of "AG_BANKING|msisdn|account|pin|params|trailer|35")
 *                          -> STATUS_MSG naming the service, account and reference, or an error
 * SMS: "ECOJME*PORT" sent to 5500 is answered with "1*CODE" to that SMS port, CODE new each time.
 */
package bank;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.Hashtable;

import javax.crypto.Cipher;
import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.json.JSONArray;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public final class BankServer implements HttpHandler, MessageListener {

    static final int KEY_VERSION = 1;
    static final int EFT_DATA_VERSION = 2;
    static final String[] BRANCHES = {"Mama", "Rami", "Salary Card", "Remittance Card"};

    private final PrivateKey privateKey;
    private final String publicKeyText;
    private final SecureRandom random = new SecureRandom();
    private HttpServer http;
    private MessageConnection smsInbox;
    /** The last request's URI, body and decrypted service payload, for tests to look at. */
    public volatile String lastUri, lastBody, lastPayload;

    public BankServer(String keyFile) throws Exception {
        String pem = new String(Files.readAllBytes(Paths.get(keyFile)), "US-ASCII");
        pem = pem.substring(pem.indexOf("-----BEGIN PRIVATE KEY-----") + 27, pem.indexOf("-----END"));
        RSAPrivateCrtKey key = (RSAPrivateCrtKey) KeyFactory.getInstance("RSA")
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(pem)));
        privateKey = key;
        publicKeyText = key.getModulus().toString(16).toUpperCase() + ":" + key.getPublicExponent().toString(16);
    }

    public static void main(String[] args) throws Exception {
        BankServer server = new BankServer(System.getProperty("bank.key", "stubs/bank/rsa_private_key.pem"));
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8088);
        System.out.println("Bank server stand-in: HTTP on 127.0.0.1:" + server.http.getAddress().getPort()
                + ", SMS number 5500");
    }

    public void start(int httpPort) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
        http.createContext("/", this);
        http.start();
        smsInbox = (MessageConnection) new org.microemu.cldc.sms.Connection().openConnection("sms://:5500", Connector.READ_WRITE, false);
        smsInbox.setMessageListener(this);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() throws IOException {
        http.stop(0);
        smsInbox.close();
    }

    public void handle(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0;) {
            body.write(buffer, 0, n);
        }
        lastUri = exchange.getRequestURI().toString();
        lastBody = new String(body.toByteArray(), "UTF-8");
        String answer = answer(exchange.getRequestURI().getPath(), lastBody).toString();
        byte[] out = answer.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    JSONObject answer(String path, String body) {
        try {
            if (path.endsWith("/profileUpdate.php")) {
                return profile(form(body));
            }
            if (path.endsWith("/updatekey11.php")) {
                int version = Integer.parseInt((String) form(body).get("version"));
                return version >= KEY_VERSION ? status(0, "Key is up to date")
                        : status(1, "Key updated").put("key", publicKeyText).put("key_version", KEY_VERSION);
            }
            if (path.endsWith("/updateEftData.php")) {
                int version = Integer.parseInt((String) form(body).get("104"));
                if (version >= EFT_DATA_VERSION) {
                    return status(0, "EFT data is up to date");
                }
                JSONArray branches = new JSONArray();
                for (int i = 0; i < BRANCHES.length; i++) {
                    branches.put(new JSONObject().put("name", BRANCHES[i]));
                }
                return status(1, "EFT data updated").put("eft_data", branches.toString())
                        .put("eft_data_version", EFT_DATA_VERSION);
            }
            return service(path, lastPayload = decrypt(body));
        } catch (RuntimeException e) {
            return status(0, "Invalid request: " + e.getMessage());
        } catch (Exception e) {
            return status(0, "Invalid request: the payload could not be read");
        }
    }

    private JSONObject profile(Hashtable form) {
        String msisdn = (String) form.get("MSISDN");
        String message = (String) form.get("MESSAGE");
        if (msisdn == null || !msisdn.matches("254\\d{9}") || message == null || !message.startsWith("APPACT*")) {
            return status(0, "Unknown customer");
        }
        String tail = msisdn.substring(msisdn.length() - 6);
        return status(1, "Profile updated").put("profile_version", 1).put("profile",
                "<profile><msisdn>" + msisdn + "</msisdn><account>01" + tail + "01</account><account>01"
                        + tail + "02</account></profile>");
    }

    /** The gateway's payload starts with AG_BANKING and ends with its client id. */
    private JSONObject service(String path, String payload) {
        String[] field = payload.split("\\|", -1);
        int first = 0;
        int last = field.length - 1;
        boolean gateway = field[0].equals("AG_BANKING");
        if (gateway) {
            first = 1;
            if (!field[last].equals("35")) {
                return status(0, "Unknown client");
            }
            last--;
        }
        if (last - first < 3 || !field[first].matches("254\\d{9}")) {
            return status(0, "Invalid mobile number");
        }
        if (field[first + 1].length() == 0 || field[first + 1].equals("null")) {
            return status(0, "No account selected");
        }
        if (!field[first + 2].matches("\\d{4,8}")) {
            return status(0, "Invalid PIN");
        }
        if (!field[last].matches("\\d+")) {
            return status(0, "Invalid request counter");
        }
        StringBuffer params = new StringBuffer();
        for (int i = first + 3; i < last; i++) {
            if (field[i].length() > 0) {
                params.append(params.length() > 0 ? ", " : "").append(field[i]);
            }
        }
        String name = path.substring(path.lastIndexOf('/') + 1).replaceAll("[0-9]*\\.php$", "");
        String reference = field[first].substring(8) + field[last];
        return status(1, (gateway ? "Cash withdrawal" : name) + " request for account " + field[first + 1]
                + (params.length() > 0 ? " (" + params + ")" : "") + " received. Reference " + reference);
    }

    String decrypt(String body) throws Exception {
        int colon = body.indexOf(':');
        if (colon < 0) {
            throw new IllegalArgumentException("no version");
        }
        String text = body.substring(colon + 1).trim();
        byte[] data = text.indexOf('-') >= 0 || text.indexOf('_') >= 0 || text.length() % 4 != 0
                ? Base64.getUrlDecoder().decode(text) : Base64.getDecoder().decode(text);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        int block = (((RSAPrivateCrtKey) privateKey).getModulus().bitLength() + 7) / 8;
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        for (int i = 0; i < data.length; i += block) {
            plain.write(cipher.doFinal(data, i, block));
        }
        return new String(plain.toByteArray(), "UTF-8");
    }

    private static Hashtable form(String body) throws IOException {
        Hashtable table = new Hashtable();
        String[] pairs = body.split("&");
        for (int i = 0; i < pairs.length; i++) {
            int eq = pairs[i].indexOf('=');
            if (eq > 0) {
                table.put(pairs[i].substring(0, eq), URLDecoder.decode(pairs[i].substring(eq + 1), "UTF-8"));
            }
        }
        return table;
    }

    private static JSONObject status(int code, String message) {
        return new JSONObject().put("STATUS_CODE", code).put("STATUS_MSG", message);
    }

    /** The SMS side: answers an activation request with a fresh code for the phone's port. */
    public void notifyIncomingMessage(MessageConnection connection) {
        try {
            String text = ((TextMessage) connection.receive()).getPayloadText();
            if (text == null || !text.startsWith("ECOJME*")) {
                return;
            }
            int port = Integer.parseInt(text.substring(7).trim());
            MessageConnection reply = (MessageConnection) new org.microemu.cldc.sms.Connection()
                    .openConnection("sms://5500:" + port, Connector.WRITE, false);
            TextMessage message = (TextMessage) reply.newMessage(MessageConnection.TEXT_MESSAGE);
            message.setPayloadText("1*" + (100000 + random.nextInt(900000)));
            reply.send(message);
            reply.close();
        } catch (Exception e) {
            System.out.println("SMS not answered: " + e);
        }
    }
}
