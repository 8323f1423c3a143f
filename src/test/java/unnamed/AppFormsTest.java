/*
 * Boots the program in an emulator against a stub bank server and drives its screens the way a
 * user would, then checks the dialogs and forms that result. The setup in start runs once for the
 * class: it points the program's HTTP at the stub through proxy properties, starts the app by
 * reflection, and walks from the language form through activation to sign-in before any test runs.
 * The helpers poll the current form from the test thread, but they read the component tree on the
 * event thread through callSeriallyAndWait. Keys and soft keys go into the canvas, and text goes
 * in through the native editor. All tests share one controller, screen and canvas, and each test
 * begins by showing its own starting form or the main menu.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.net.DatagramSocket;
import java.net.ServerSocket;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.Timeout;

import bank.BankServer;

import com.galnoto.controller.Controller;

/** Sign-in and its siblings, the main menu and transfers, driven on the program's screens. */
public class AppFormsTest {

    /**
     * Caps the whole class, setup included, at 240 seconds, on top of each test's own timeout.
     */
    @ClassRule
    public static final Timeout CLASS_LIMIT = Timeout.seconds(240);

    /**
     * Set once in start and then shared by every test, so all tests run in the same app instance.
     */
    private static Controller controller;
    private static GameScreen screen;
    private static GameCanvasView canvas;

    @BeforeClass
    public static void start() throws Exception {
        // The emulator must be running before the controller or Display is touched.
        MicroEmu.start();
        // Binding port 0 picks a free TCP port, which is closed again so the stub server can take
        // it.
        ServerSocket free = new ServerSocket(0);
        int port = free.getLocalPort();
        free.close();
        DatagramSocket sms = new DatagramSocket(0);
        // The property holds the free UDP port minus 5500; for example, port 5512 gives "12".
        System.setProperty("sms.loopback.offset", String.valueOf(sms.getLocalPort() - 5500));
        sms.close();
        new BankServer("stubs/bank/rsa_private_key.pem").start(port);
        // These proxy properties send the program's HTTP requests to the stub on that port.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        controller = new Controller();
        // setAccessible lets the test call startApp whatever its declared access.
        Method startApp = Controller.class.getDeclaredMethod("startApp");
        startApp.setAccessible(true);
        startApp.invoke(controller);
        // The screen and canvas are kept for key, type and softKey.
        screen = Display.getInstance().getFontSystem();
        canvas = (GameCanvasView) GameScreen.getCanvas(screen);
        // The language form is the first screen to wait for; it shows that the app has started.
        await(LanguageForm.class, null);
        // Past activation as the program gets there: the language and the SMS port saved, then the bank's SMS
        // code arrives (Controller.run hands it to completeActivation) while the activation's progress shows.
        controller.saveLanguage("en");
        controller.registerSMSconnection();
        controller.setMSISDN("254712345678");
        // The progress indicator is shown on the event thread, and LoadingPanel is awaited, so the
        // activation code arrives while the progress is up.
        Display.getInstance().callSerially(() -> controller.showProgressIndicator());
        await(LoadingPanel.class, null);
        // getWalletService is static, which is why it is invoked with a null receiver.
        Method service = Controller.class.getDeclaredMethod("getWalletService", Controller.class);
        service.setAccessible(true);
        ((WalletService) service.invoke(null, controller)).completeActivation("123456");
        // Activation ends in a message dialog, and dismiss closes it and returns "title: text".
        assertEquals("Response: Profile updated", dismiss());
        await(LoginForm.class, null);
        // Waits for the background EFT update, whose "Salary Card" the another-card transfer test
        // selects.
        while (controller.getEftData().indexOf("Salary Card") < 0) {
            Thread.sleep(10);
        }
    }

    /**
     * Blocks the test thread until r has run on the event thread; an empty r just waits for the
     * events queued before it.
     */
    private static void onEdt(Runnable r) {
        Display.getInstance().callSeriallyAndWait(r);
    }

    private static void show(final Container form) throws InterruptedException {
        onEdt(() -> form.show());
        // The root itself is checked by collect, so this returns once the current form is of that
        // class.
        await(form.getClass(), null);
    }

    /** The visible components of that type under root, in order; text (a button's name, else a label's text) if given. */
    private static void collect(Component c, Class type, String text, Vector found) {
        // A hidden component is skipped together with all its children, so hidden fields do not
        // shift the indexes that fill uses.
        if (!c.isVisible()) {
            return;
        }
        // With text given, any type other than Button is cast to Label, so only Button and Label
        // types can be matched by text.
        if (type.isInstance(c) && (text == null || text.equals(c instanceof Button ? ((Button) c).getName() : ((Label) c).getText()))) {
            found.addElement(c);
        }
        // Only Panels are descended, depth first, so found keeps the on-screen tree order.
        for (int i = 0; c instanceof Panel && i < ((Panel) c).getComponentCount(); i++) {
            collect(((Panel) c).getChildAt(i), type, text, found);
        }
    }

    private static Vector all(final Component root, final Class type, final String text) {
        final Vector found = new Vector();
        // The walk runs on the event thread so that it sees a consistent tree.
        onEdt(() -> collect(root, type, text, found));
        return found;
    }

    /** Waits until the current form (or dialog) shows such a component, and returns the first one. */
    private static Component await(Class type, String text) throws InterruptedException {
        // There is no limit of its own here; a component that never appears ends only at the
        // test's timeout.
        while (true) {
            Container current = Display.getInstance().getCurrent();
            Vector found = current == null ? new Vector() : all(current, type, text);
            if (!found.isEmpty()) {
                return (Component) found.elementAt(0);
            }
            Thread.sleep(10);
        }
    }

    private static void key(int gameAction) {
        // Both press and release are sent because TextBox opens its editor only on a release that
        // follows a FIRE press; the empty job then waits for the resulting events.
        canvas.keyPressed(canvas.getKeyCode(gameAction));
        canvas.keyReleased(canvas.getKeyCode(gameAction));
        onEdt(() -> { });
    }

    /** Moves the focus to c, as the arrow keys would, and presses FIRE. */
    private static void press(final Component c) {
        // Focus is set on the component's own container before FIRE reaches it.
        onEdt(() -> c.getContainer().setFocused(c));
        key(Canvas.FIRE);
    }

    private static void press(String name) throws InterruptedException {
        press(await(Button.class, name));
    }

    /** Types into the text box through the native editor. */
    private static void type(TextBox box, String text) throws InterruptedException {
        press(box);
        // The native editor opens asynchronously, and nameBox stays null until it does.
        while (screen.nameBox == null) {
            Thread.sleep(5);
        }
        javax.microedition.lcdui.TextBox editor = screen.nameBox;
        editor.setString(text);
        // OK hands the text back to the box on the event thread, and the empty job waits for that,
        // so the box holds the text before the next step.
        canvas.commandAction(GameScreen.okCommand, editor);
        onEdt(() -> { });
    }

    /** Types into the current form's text boxes in order (null leaves one as it is). */
    private static void fill(String... texts) throws InterruptedException {
        // The boxes are collected once, so an index counts the visible boxes in tree order;
        // fill(null, "pw1", "pw1") leaves the first box and types into the next two.
        Vector boxes = all(Display.getInstance().getCurrent(), TextBox.class, null);
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] != null) {
                type((TextBox) boxes.elementAt(i), texts[i]);
            }
        }
    }

    private static void softKey(String name) {
        Vector commands = Display.getInstance().getCurrent().getCommands();
        for (int i = 0; i < commands.size(); i++) {
            Command c = (Command) commands.elementAt(i);
            // Every command of that name is fired, and an unknown name fires nothing.
            if (c.getCommandName().equals(name)) {
                canvas.commandAction(new CommandAdapter(canvas, c, 1), canvas);
            }
        }
        onEdt(() -> { });
    }

    /** The message dialog's "title: text", closed with its OK. */
    private static String dismiss() throws InterruptedException {
        // The message dialog's content is a ProgressScreen; its first Label is the title and its
        // first TextBox is the text, giving for example "Error: Amount is missing\n".
        Component content = await(ProgressScreen.class, null);
        String text = ((Label) all(content, Label.class, null).elementAt(0)).getText() + ": "
                + ((TextBox) all(content, TextBox.class, null).elementAt(0)).getText();
        press((Component) all(content, Button.class, "OK").elementAt(0));
        return text;
    }

    /** Answers the input dialog showing that prompt with the text, by its OK. */
    private static void input(String prompt, String text) throws InterruptedException {
        Component content = await(PinEntryForm.class, null);
        assertEquals(prompt, ((Label) all(content, Label.class, null).elementAt(0)).getText());
        type((TextBox) all(content, TextBox.class, null).elementAt(0), text);
        press((Component) all(content, Button.class, "OK").elementAt(0));
    }

    /** Opens entry i of My Account's menu: DOWN (the list is cyclic) until it is selected, then FIRE. */
    private static void menu(int i) throws InterruptedException {
        Component form = await(MainMenuForm.class, null);
        ListView list = (ListView) all(form, ListView.class, null).elementAt(0);
        onEdt(() -> list.getContainer().setFocused(list));
        // The list is cyclic, so DOWN reaches any valid index; an index past the end loops until
        // the timeout.
        while (list.getSelectedIndex() != i) {
            key(Canvas.DOWN);
        }
        key(Canvas.FIRE);
    }

    private static void openMenu() throws InterruptedException {
        onEdt(() -> controller.showMainForm());
        press("My Account");
    }

    @Test(timeout = 30000)
    public void signInNeedsUsernameAndPasswordThenOpensTheMainForm() throws Exception {
        show(new LoginForm(controller, true));
        press("Sign In");
        // Both empty fields are reported in one message, each line ending in "\n".
        assertEquals("Error: Username is missing\nPassword is missing\n", dismiss());
        fill("demo", "secret");
        press("Sign In");
        await(MainForm.class, null);
    }

    @Test(timeout = 30000)
    public void signUpChecksTheCardThenThePasswordsAndLeadsBackToSignIn() throws Exception {
        show(new LoginForm(controller, true));
        press("sign_up");
        // Fifteen digits fail the 16-digit card check, and the empty authentication code is
        // reported too.
        fill("123456789012345", "");
        press("Sign Up");
        assertEquals("Error: Please enter a card number with 16 digits\nAuthentication code is missing\n", dismiss());
        fill("1234567890123456", "9999");
        press("Sign Up");
        await(SignUpScreen.class, null);
        // The three boxes are the username, the password and its repetition.
        fill("demo", "pw1", "pw2");
        press("Sign Up");
        assertEquals("Error: The passwords do not match\n", dismiss());
        fill(null, "pw1", "pw1");
        press("Sign Up");
        assertTrue(dismiss().startsWith("Response: Your sign up was successful."));
        await(LoginForm.class, null);
    }

    @Test(timeout = 30000)
    public void forgottenUsernameAndPasswordGoThroughTheOneTimePassword() throws Exception {
        show(new LoginForm(controller, true));
        press("Forgot Username/Password?");
        press("retrieve_username");
        // A birth year of 2999 lies in the future; the sixth box is filled on the retry.
        fill("1234567890123456", "01", "01", "2999", "", "");
        press("Submit");
        assertEquals("Error: Date of birth cannot be in the future\n", dismiss());
        fill(null, "", "", "", "", "ID123");
        press("Submit");
        assertTrue(dismiss().startsWith("Response: Your request was successful. A one time password"));
        await(OneTimePasswordScreen.class, null);
        press("Submit");
        assertEquals("Error: One time password is missing\n", dismiss());
        fill("4321");
        press("Submit");
        // The one-time password leads to a message that names the stored username "demo".
        assertTrue(dismiss().indexOf("your username \"demo\"") > 0);
        press("Forgot Username/Password?");
        press("reset_password");
        fill("", "", "", "", "P123", "");
        press("Submit");
        assertEquals("Error: Username is missing\n", dismiss());
        fill("demo");
        press("Submit");
        // The reset request's message is closed before the review screen takes the one-time
        // password and the new password twice.
        dismiss();
        await(ReviewScreen.class, null);
        fill("4321", "new", "new");
        press("Submit");
        assertTrue(dismiss().startsWith("Response: Your password has been changed."));
        await(LoginForm.class, null);
    }

    @Test(timeout = 60000)
    public void eachMenuEntryOpensItsOwnFormOrDialog() throws Exception {
        openMenu();
        menu(0);
        assertEquals("Enter PIN", ((Label) all(await(PinEntryForm.class, null), Label.class, null).elementAt(0)).getText());
        press("Cancel");
        // Entries 1 to 7 each open a form, and the Back soft key returns to the menu for the next
        // entry.
        Class[] forms = { MiniStatementForm.class, AccountStatementForm.class, ActivateCardForm.class, LockCardForm.class,
                AccountsForm.class, ChangePinForm.class, LanguageForm.class };
        for (int i = 0; i < forms.length; i++) {
            menu(i + 1);
            assertEquals(forms[i], await(Container.class, null).getClass());
            softKey("Back");
        }
        // Entries 8 and 9 only answer that the service is not available.
        for (int i = 8; i <= 9; i++) {
            menu(i);
            assertEquals("Response: Sorry, service is not yet available", dismiss());
        }
    }

    @Test(timeout = 30000)
    public void accountStatementChecksTheAccountAndDates() throws Exception {
        openMenu();
        menu(2);
        press("Get Now");
        assertEquals("Error: Select account\nEnter valid start date\nEnter valid end date\n", dismiss());
        press("Salary");
        // Start 02/02/2099 and end 01/01/2020 break both date rules at once.
        fill("02", "02", "2099", "01", "01", "2020");
        press("Get Now");
        assertEquals("Error: Start date should be before end date\nStart date should not be in the future\n", dismiss());
        // Only the three start-date boxes are retyped, which gives 01/01/2019 to 01/01/2020.
        fill("01", "01", "2019");
        press("Get Now");
        input("Enter PIN", "1234");
        assertEquals("Response: Sorry, service is not yet available", dismiss());
    }

    @Test(timeout = 30000)
    public void transferBetweenOwnAccountsIsConfirmedThenAsksThePin() throws Exception {
        TransferForm form = new TransferForm(controller);
        show(form);
        press("my_account");
        press("Transfer Now");
        assertEquals("Error: Amount is missing\n", dismiss());
        // Clearing the field first shows that pressing "Salary" is what sets it.
        form.mySourceAccount = null;
        press("Salary");
        assertEquals("Salary", form.mySourceAccount);
        fill("250");
        press("Transfer Now");
        Component confirm = await(ConfirmDialogPanel.class, null);
        assertTrue(((TextBox) all(confirm, TextBox.class, null).elementAt(0)).getText()
                .startsWith("You are about to transfer AED 250 to Remittance."));
        press((Component) all(confirm, Button.class, "OK").elementAt(0));
        Component pin = await(PinEntryForm.class, null);
        // OK with an empty PIN leaves the PIN dialog showing with the same prompt.
        press((Component) all(pin, Button.class, "OK").elementAt(0));
        assertEquals("Please enter your mobile banking PIN", ((Label) all(pin, Label.class, null).elementAt(0)).getText());
        input("Please enter your mobile banking PIN", "1234");
        assertTrue(dismiss().startsWith("Response: Dear Dana, you have successfully trasferred AED 250 to Remittance"));
        await(MainForm.class, null);
    }

    @Test(timeout = 30000)
    public void transferToAnotherCardTakesASavedCardOrATypedCardNumber() throws Exception {
        TransferForm form = new TransferForm(controller);
        show(form);
        press("another_card");
        press("Transfer Now");
        assertEquals("Error: Select source account\nPlease select a saved card or enter a Cardora card number with 16 digits\n"
                + "Amount is missing\n", dismiss());
        press("Salary");
        assertEquals("Salary Card", form.savedCardList.getModel().getItemAt(form.savedCardList.getSelectedIndex()));
        press("Enter Cardora Card");
        // "1234" is too short for a card number, and the amount 75 is kept through the later
        // steps, as the confirmations show.
        fill("1234", "75");
        press("Save Card");
        press("Transfer Now");
        assertEquals("Error: Please enter a Cardora card number with 16 digits\nCard alias is missing\n", dismiss());
        press("Save Card");
        press("Mama");
        // Choosing a saved card hides every typed-card field.
        assertFalse(form.cardNumberField.isVisible() || form.cardAliasField.isVisible() || form.saveCardCheckbox.isVisible());
        press("Transfer Now");
        Component confirm = await(ConfirmDialogPanel.class, null);
        assertTrue(((TextBox) all(confirm, TextBox.class, null).elementAt(0)).getText()
                .startsWith("You are about to transfer AED 75 to Mama."));
        press((Component) all(confirm, Button.class, "Cancel").elementAt(0));
        press("Enter Cardora Card");
        assertTrue(form.cardNumberField.isVisible() && form.cardAliasField.isVisible());
        // Only the card number box is retyped; the amount stays 75.
        fill("1234567890123456");
        press("Transfer Now");
        confirm = await(ConfirmDialogPanel.class, null);
        assertTrue(((TextBox) all(confirm, TextBox.class, null).elementAt(0)).getText()
                .startsWith("You are about to transfer AED 75 to 1234567890123456."));
        press((Component) all(confirm, Button.class, "Cancel").elementAt(0));
        await(TransferForm.class, null);
    }
}
