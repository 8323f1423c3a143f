/*
 * Drives the whole app end to end against a local BankServer, checking activation, service
 * requests and incoming SMS through the real screens. Standard output is copied into a buffer, and
 * the HTTP proxy properties point at the bank, so every request reaches it whatever host its URL
 * names. The MIDlet is started by reflection once, before any test runs. Tests run in name order
 * and share that state: test a activates the app and stores the MSISDN, port and request counter
 * that b, c, d and the last test (named with "s", so it sorts after d) depend on. Helpers press
 * keys or soft keys on the canvas, wait for the EDT, and poll until the expected form or dialog
 * appears.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.util.Random;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.PushRegistry;
import javax.microedition.lcdui.Canvas;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.microedition.io.PushRegistryDelegate;

import bank.BankServer;

import com.galnoto.controller.Controller;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/** The app's dealings with the bank: activation by SMS, service requests, cash withdrawal, incoming SMS. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AppServiceTest {

    private static Controller controller;
    private static BankServer bank;
    /**
     * Reached for its nameBox, the native editor that opens when a text box is pressed.
     */
    private static GameScreen screen;
    private static GameCanvasView canvas;
    /**
     * Set as the current URL by request(), and compared with the URI the bank recorded in test b.
     */
    private static final String STOP_CHEQUE = "http://server.example/J2MEWallet/BANK/processorScripts/stopcheque11.php";
    /**
     * Expected dialog text for both services when no server listens at the proxy port.
     */
    private static final String NETWORK_ERROR = "Sorry, there was a network error, please make sure you have a data connection and try again";
    /** What the other HTTP server (not the bank) answers. */
    private static volatile String junk;
    /** What the program printed. */
    private static final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    @BeforeClass
    public static void start() throws Exception {
        // Each byte goes to the buffer and on to the real console; autoflush is on, so the buffer
        // holds everything printed so far when tests search it for payloads.
        System.setOut(new PrintStream(new FilterOutputStream(System.out) {
            public void write(int b) throws IOException {
                printed.write(b);
                super.write(b);
            }
        }, true));
        // nextInt(18000) gives 0 to 17999, so the SMS loopback offset falls between 1000 and
        // 18999.
        System.setProperty("sms.loopback.offset", String.valueOf(1000 + new Random().nextInt(18000)));
        bank = new BankServer("stubs/bank/rsa_private_key.pem");
        bank.start(0);
        // With the proxy aimed at the bank's port, the stop-cheque and gateway URLs are both
        // answered by the bank, which records the full URI requested.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(bank.getPort()));
        MicroEmu.start();
        controller = new Controller();
        // startApp is protected on the MIDlet, so it is made accessible and invoked as the
        // emulator would.
        Method startApp = Controller.class.getDeclaredMethod("startApp");
        startApp.setAccessible(true);
        startApp.invoke(controller);
        // Read only after startApp, which sets up the Display instance these come from.
        screen = Display.getInstance().getFontSystem();
        canvas = (GameCanvasView) GameScreen.getCanvas(screen);
    }

    private static void waitForEdt() {
        // The empty runnable runs only after everything queued before it on the EDT, so returning
        // means earlier key events have been handled.
        Display.getInstance().callSeriallyAndWait(new Runnable() {
            public void run() {
            }
        });
    }

    private static void key(int gameAction) {
        // The game action is mapped to this canvas's key code, and the key is both pressed and
        // released so the toolkit sees a complete key stroke.
        canvas.keyPressed(canvas.getKeyCode(gameAction));
        canvas.keyReleased(canvas.getKeyCode(gameAction));
        waitForEdt();
    }

    /** The component (a label, button or text box) with that text, or the first of that class, under c. */
    private static Component find(Component c, Object what) {
        // A Class matches by type; any other value matches only a Label (or subclass) whose text
        // equals it.
        if (what instanceof Class ? ((Class) what).isInstance(c) : c instanceof Label && what.equals(((Label) c).getText())) {
            return c;
        }
        // Depth-first through Panel children in order, so the first match in tree order wins.
        for (int i = 0; c instanceof Panel && i < ((Panel) c).getComponentCount(); i++) {
            Component found = find(((Panel) c).getChildAt(i), what);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Waits until the current form shows that component and returns it. */
    private static Component showing(Object what) throws InterruptedException {
        // Polls every 20 ms with no limit of its own; the test's timeout ends a wait for something
        // that never appears.
        for (;;) {
            Container form = Display.getInstance().getCurrent();
            // A form that is not yet ready is skipped, so the returned component is already laid
            // out.
            Component c = form == null || !form.isReady() ? null : find(form, what);
            if (c != null) {
                return c;
            }
            Thread.sleep(20);
        }
    }

    /** Moves the focus to c with the DOWN and UP keys. */
    private static void focus(Component c) {
        Container form = c.getContainer();
        // Up to 20 DOWN presses, then up to 20 UP, stopping as soon as c is focused; the assertion
        // fails if neither direction reaches it.
        for (int i = 0; i < 40 && form.getFocused() != c; i++) {
            key(i < 20 ? Canvas.DOWN : Canvas.UP);
        }
        assertTrue(form.getFocused() == c);
    }

    private static void press(Component c) {
        focus(c);
        key(Canvas.FIRE);
    }

    /** Types into the text box through the native editor. */
    private static void type(Object box, String text) throws InterruptedException {
        press(showing(box));
        // nameBox stays null until the editor has opened on another thread, so the loop waits for
        // it.
        while (screen.nameBox == null) {
            Thread.sleep(10);
        }
        screen.nameBox.setString(text);
        // Sending the okCommand to the canvas hands the editor's text back to the toolkit text
        // box, as the editor's OK key would.
        canvas.commandAction(GameScreen.okCommand, screen.nameBox);
        waitForEdt();
    }

    /** Presses the soft key of the current form's command with that name. */
    private static void softKey(String name) throws InterruptedException {
        // Matches any component, so this only waits until some ready form is current before its
        // commands are read.
        showing(Component.class);
        Vector commands = Display.getInstance().getCurrent().getCommands();
        for (int i = 0; i < commands.size(); i++) {
            Command c = (Command) commands.elementAt(i);
            if (c.getCommandName().equals(name)) {
                // The toolkit command is wrapped for the canvas so it is handled as if its soft
                // key had been pressed.
                canvas.commandAction(new CommandAdapter(canvas, c, 1), canvas);
                return;
            }
        }
        throw new AssertionError("no command " + name);
    }

    /** Waits for the message dialog with that text, checks its title and presses its OK. */
    private static void answer(String title, String text) throws InterruptedException {
        // The container of the label holding the text is the dialog; the first Label in its
        // content pane is taken as the title.
        Container dialog = showing(text).getContainer();
        assertTrue(dialog instanceof PopupDialog);
        assertEquals(title, ((Label) find(dialog.getContentPane(), Label.class)).getText());
        press(find(dialog, "OK"));
    }

    /** Sends a service request (0: stop cheque, 6: cash withdrawal) with that PIN on the EDT, as the PIN dialog's OK does. */
    private static void request(final int service, final String pin) {
        // Queued without waiting; the outcome is seen through the dialog that answer() waits for.
        Display.getInstance().callSerially(new Runnable() {
            public void run() {
                controller.setService(service);
                // The stop-cheque URL is set for every call, whichever service number is passed.
                controller.setCurrentUrl(STOP_CHEQUE);
                controller.setPIN(pin);
                controller.executeServiceRequest();
            }
        });
    }

    private static void showMainForm() throws InterruptedException {
        Display.getInstance().callSerially(new Runnable() {
            public void run() {
                controller.showMainForm();
            }
        });
        showing(MainForm.class);
    }

    /** The request trailer stored last. */
    private static long storedTrailer() {
        // A fresh Settings loaded from the record store gives the counter as persisted; tests add
        // 1 to it to predict the next request's trailer, e.g. 0 after activation gives 1.
        Settings stored = new Settings();
        new RecordStoreManager(stored).loadRequestCounter();
        return stored.getRequestCounter();
    }

    @Test(timeout = 30000)
    public void a_activationBySmsStoresTheCredentialsAndFetchesTheUpdates() throws Exception {
        // On first start the language form shows; its Save leads on to the activation screen with
        // a text box.
        press(showing("Save"));
        // "12345" is rejected, so Activate must show the error dialog checked next.
        type(TextBox.class, "12345");
        press(showing("Activate"));
        answer("Error", "Enter a valid mobile number");
        type(TextBox.class, "0712345678");
        press(showing("Activate"));
        // a phone that does not let the program register the SMS port for push
        Field push = PushRegistry.class.getDeclaredField("impl");
        push.setAccessible(true);
        Object host = push.get(null);
        push.set(null, Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { PushRegistryDelegate.class },
                (proxy, method, args) -> {
                    if (method.getName().equals("registerConnection")) {
                        throw new SecurityException();
                    }
                    return false;
                }));
        softKey("Activate");
        answer("Response", "Profile updated");
        // The real delegate is put back once the response has been acknowledged.
        push.set(null, host);
        assertTrue(Display.getInstance().getCurrent() instanceof LoginForm);
        Settings stored = new Settings();
        RecordStoreManager store = new RecordStoreManager(stored);
        // The EFT data and key are fetched after activation, so the store is polled until both
        // loaders return 3 and the key version is 1.
        while (store.loadEftData() != 3 || store.loadKey() != 3 || stored.getKeyVersion() != 1) {
            Thread.sleep(50);
        }
        // Each of the four loaders must also return 3, and their concatenation gives "3333".
        assertEquals("3333", "" + store.loadActivation() + store.loadPort() + store.loadProfile() + store.loadRequestCounter());
        assertTrue(stored.isActivated() && controller.checkActivationstatus());
        // Test d sends its SMS to this port.
        assertEquals(46512, stored.getPort());
        // A counter of 0 makes the first request's trailer 1.
        assertEquals(0, stored.getRequestCounter());
        assertTrue(stored.getProfileXml().indexOf("<msisdn>254712345678</msisdn>") > 0);
        assertTrue(stored.getKey().length() > 100);
        assertEquals(2, stored.getEftDataVersion());
        assertTrue(stored.getEftData().indexOf("Salary Card") > 0);
        assertEquals("254712345678", controller.getMSISDN());
    }

    @Test(timeout = 15000)
    public void b_stopChequeGoesOutEncryptedAsMsisdnAccountPinParamsTrailer() throws Exception {
        showMainForm();
        // In the account list, one UP from the focused entry reaches the stop-cheque entry, whose
        // text box takes the cheque number 123456.
        press(showing("My Account"));
        focus(showing(ListView.class));
        key(Canvas.UP);
        key(Canvas.FIRE);
        type(TextBox.class, "123456");
        press(showing("OK"));
        showing("Enter PIN");
        type(TextBox.class, "1234");
        // Read before OK, since sending the request stores the incremented counter.
        long trailer = storedTrailer() + 1;
        press(showing("OK"));
        answer("Response", "stopcheque request for account 0134567801 (123456) received. Reference 5678" + trailer);
        assertEquals(STOP_CHEQUE, bank.lastUri);
        // The body is "1.0:" followed by base64 characters with optional "=" padding.
        assertTrue(bank.lastBody.matches("1\\.0:[A-Za-z0-9+/]+=*"));
        // Layout msisdn|account|PIN|cheque number|trailer, e.g.
        // 254712345678|0134567801|1234|123456|1 right after activation.
        assertEquals("254712345678|0134567801|1234|123456|" + trailer, bank.lastPayload);
        // The payload, which holds the PIN, must never appear in printed output.
        assertFalse(printed.toString().contains(bank.lastPayload));
        assertTrue(Display.getInstance().getCurrent() instanceof MainForm);
    }

    @Test(timeout = 15000)
    public void c_cashWithdrawalGoesToTheGatewayInItsOwnForm() throws Exception {
        showMainForm();
        press(showing("Cash Withdrawal"));
        type(TextBox.class, "500");
        press(showing("OK"));
        showing("Enter PIN");
        type(TextBox.class, "1234");
        long trailer = storedTrailer() + 1;
        press(showing("OK"));
        answer("Response", "Cash withdrawal request for account 0134567801 (500) received. Reference 5678" + trailer);
        // Cash withdrawal goes to the gateway URI, not the stop-cheque URL.
        assertEquals("http://gateway.example/ussdSyncAPI/appProxyScript.php", bank.lastUri);
        // Here the body uses the URL-safe base64 alphabet, with no padding.
        assertTrue(bank.lastBody.matches("1\\.0:[A-Za-z0-9_-]+"));
        // The gateway payload starts with AG_BANKING and puts the amount, the trailer and 35 after
        // the PIN.
        assertEquals("AG_BANKING|254712345678|0134567801|1234|500|" + trailer + "|35", bank.lastPayload);
        assertFalse(printed.toString().contains(bank.lastPayload));
        assertTrue(Display.getInstance().getCurrent() instanceof MainForm);
    }

    @Test(timeout = 15000)
    public void d_anIncomingSmsThatIsNoActivationCodeIsShown() throws Exception {
        showMainForm();
        // The loopback connection delivers the message to port 46512, which activation stored.
        MessageConnection sms = (MessageConnection) new org.microemu.cldc.sms.Connection().openConnection("sms://5500:46512", Connector.WRITE, false);
        TextMessage text = (TextMessage) sms.newMessage(MessageConnection.TEXT_MESSAGE);
        // The text after the "2*0*" prefix is what the app shows in its Response dialog.
        text.setPayloadText("2*0*Your cheque book is ready");
        sms.send(text);
        sms.close();
        answer("Response", "Your cheque book is ready");
        assertTrue(Display.getInstance().getCurrent() instanceof MainForm);
    }

    @Test(timeout = 15000)
    public void serviceAnswersErrorsUnreadableBodiesAndNetworkFailuresAreShownWithTheirText() throws Exception {
        showMainForm();
        long trailer = storedTrailer() + 1;
        // The bank answers "Invalid PIN" for both short PINs; a request made this way carries no
        // parameters, so the payload is msisdn|account|PIN|trailer.
        request(0, "12");
        answer("Response", "Invalid PIN");
        assertEquals("254712345678|0134567801|12|" + trailer, bank.lastPayload);
        request(0, "1");
        answer("Response", "Invalid PIN");
        // A rejected request still uses up its trailer, so the second request carries trailer + 1.
        assertEquals("254712345678|0134567801|1|" + (trailer + 1), bank.lastPayload);
        // A second server on a free port answers whatever junk holds; moving the proxy port to it
        // sends the app's requests there instead of to the bank.
        HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        other.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = junk.getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        other.start();
        System.setProperty("http.proxyPort", String.valueOf(other.getAddress().getPort()));
        // A body that is not the expected answer gives the "getting a response" message, while
        // JSON with STATUS_CODE 0 gives the "processing" message.
        junk = "<html>Service Unavailable</html>";
        request(0, "1234");
        answer("Response", "Sorry, there was an error in getting a response, please try again later");
        junk = "{\"STATUS_CODE\":0}";
        request(0, "1234");
        answer("Response", "Sorry, there was an error in processing your request, please try again later");
        // With the server stopped, nothing listens at the proxy port, so both services end in the
        // network error dialog.
        other.stop(0);
        request(0, "1234");
        answer("Error", NETWORK_ERROR);
        request(6, "1234");
        answer("Error", NETWORK_ERROR);
        // The proxy goes back to the bank so later requests reach it again.
        System.setProperty("http.proxyPort", String.valueOf(bank.getPort()));
        assertTrue(Display.getInstance().getCurrent() instanceof MainForm);
    }
}
