/*
 * Drives start-up and navigation through the Controller MIDlet: the emulator and one Controller
 * start once, and the tests run in name order on that instance. Test a makes the first-start
 * language choice that later tests build on, and z, which ends the MIDlet, runs last. Helpers
 * press keys or soft keys on the toolkit canvas and then wait for the EDT, and the showing helpers
 * poll until a ready form of the wanted type is current. The map screen is a native Displayable,
 * so its output is captured by painting it onto a Recorder Graphics and reading the strings drawn.
 * Lifecycle methods and the MIDlet's destroyed flag are reached by reflection.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.galnoto.controller.Controller;

/** Start, language, the main form, help / about / exit and the locator, driven through Controller. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AppStartTest {

    private static Controller controller;
    private static GameCanvasView canvas;

    @BeforeClass
    public static void start() throws Exception {
        MicroEmu.start();
        controller = new Controller();
        startApp(controller);
        // Taken after startApp, which initialises the Display it comes from.
        canvas = (GameCanvasView) GameScreen.getCanvas(Display.getInstance().getFontSystem());
    }

    /** Starts (or resumes) the MIDlet as MicroEmulator does (startApp is protected). */
    private static void startApp(MIDlet midlet) throws Exception {
        lifecycle(midlet, "startApp");
    }

    private static void lifecycle(MIDlet midlet, String name) throws Exception {
        // Looked up on Controller itself, so the method must be declared there, although the
        // parameter is any MIDlet.
        Method m = Controller.class.getDeclaredMethod(name);
        m.setAccessible(true);
        m.invoke(midlet);
    }

    private static void waitForEdt() {
        Display.getInstance().callSeriallyAndWait(new Runnable() {
            public void run() {
            }
        });
    }

    /** Waits for a form of that type to be current and laid out. */
    private static Container showing(Class type) throws InterruptedException {
        Container c;
        // The current form is read fresh on each pass, and the loop ends only when it has the type
        // and is laid out.
        while (!type.isInstance(c = Display.getInstance().getCurrent()) || !c.isReady()) {
            Thread.sleep(10);
        }
        return c;
    }

    private static void key(int gameAction) {
        canvas.keyPressed(canvas.getKeyCode(gameAction));
        canvas.keyReleased(canvas.getKeyCode(gameAction));
        waitForEdt();
    }

    /** The first component under c of that type whose text (for a label) is text, or null. */
    private static Component find(Component c, Class type, String text) {
        // A null text matches any component of the type; otherwise only a Label with exactly that
        // text matches.
        if (type.isInstance(c) && (text == null || c instanceof Label && text.equals(((Label) c).getText()))) {
            return c;
        }
        for (int i = 0; c instanceof Panel && i < ((Panel) c).getComponentCount(); i++) {
            Component found = find(((Panel) c).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Moves the focus to c by the arrow keys. */
    private static void focus(Component c) {
        Container form = Display.getInstance().getCurrent();
        // Tries up to 20 DOWN presses, then up to 20 UP, stopping when c has focus; assertSame
        // fails if neither reaches it.
        for (int i = 0; i < 20 && form.getFocused() != c; i++) {
            key(Canvas.DOWN);
        }
        for (int i = 0; i < 20 && form.getFocused() != c; i++) {
            key(Canvas.UP);
        }
        assertSame(c, form.getFocused());
    }

    /** Moves the focus to the button with that text and presses FIRE. */
    private static void pressButton(String text) {
        Component button = find(Display.getInstance().getCurrent(), Button.class, text);
        assertNotNull(text, button);
        focus(button);
        key(Canvas.FIRE);
    }

    /** Selects the entry with that text of the form's list by the arrow keys and presses FIRE. */
    private static void pressEntry(String text) {
        ListView list = (ListView) find(Display.getInstance().getCurrent(), ListView.class, null);
        focus(list);
        // Moves DOWN at most 20 times until the selected item's text equals the given one; FIRE is
        // pressed even if it was never found.
        for (int i = 0; i < 20 && !list.getModel().getItemAt(list.getSelectedIndex()).toString().equals(text); i++) {
            key(Canvas.DOWN);
        }
        key(Canvas.FIRE);
    }

    private static String commandNames() {
        Vector commands = Display.getInstance().getCurrent().getCommands();
        StringBuffer names = new StringBuffer();
        for (int i = 0; i < commands.size(); i++) {
            names.append(((Command) commands.elementAt(i)).getCommandName()).append(' ');
        }
        // Names are space-separated and trimmed, e.g. "Exit Back" for two commands.
        return names.toString().trim();
    }

    /** Presses the soft key of the current form's command with that name. */
    private static void softKey(String name) {
        Vector commands = Display.getInstance().getCurrent().getCommands();
        for (int i = 0; i < commands.size(); i++) {
            Command c = (Command) commands.elementAt(i);
            if (c.getCommandName().equals(name)) {
                // Every command with that name is fired, and the EDT is drained once afterwards.
                canvas.commandAction(new CommandAdapter(canvas, c, 1), canvas);
            }
        }
        waitForEdt();
    }

    /** The text of the message dialog showing. */
    private static String messageShown() throws InterruptedException {
        // The dialog's message is held in a TextBox, so its text is read from the first one found.
        return ((TextBox) find(showing(PopupDialog.class), TextBox.class, null)).getText();
    }

    private static void showMainForm() throws InterruptedException {
        Display.getInstance().callSerially(new Runnable() {
            public void run() {
                controller.showMainForm();
            }
        });
        showing(MainForm.class);
    }

    /** Records the strings painted through it. */
    static class Recorder extends Graphics {
        /**
         * Each drawn string is followed by a newline, so a check such as "Latitude: -\n" proves
         * the line ends there.
         */
        final StringBuffer text = new StringBuffer();

        public void drawString(String str, int x, int y, int anchor) {
            text.append(str).append('\n');
        }

        public void setColor(int rgb) {
        }

        public void fillRect(int x, int y, int width, int height) {
        }

        public void setFont(javax.microedition.lcdui.Font font) {
        }
    }

    /** What the map screen paints. */
    private static String painted(MapScreen map) throws Exception {
        // paint is not public, so it is invoked by reflection: first onto an image of the map's
        // size, then onto a Recorder to collect the text.
        Method paint = MapScreen.class.getDeclaredMethod("paint", Graphics.class);
        paint.setAccessible(true);
        paint.invoke(map, javax.microedition.lcdui.Image.createImage(map.getWidth(), map.getHeight()).getGraphics());
        Recorder g = new Recorder();
        paint.invoke(map, g);
        return g.text.toString();
    }

    /** Presses the map's Back command; the toolkit's canvas shows again. */
    private static void pressBack(MapScreen map) throws Exception {
        Method getCommands = Displayable.class.getDeclaredMethod("getCommands");
        getCommands.setAccessible(true);
        // getCommands is not public on Displayable; the map's first command is taken as Back.
        map.commandAction((javax.microedition.lcdui.Command) ((Vector) getCommands.invoke(map)).elementAt(0), map);
        // Done once the toolkit canvas is current again.
        while (Controller.getDisplay().getCurrent() != canvas) {
            Thread.sleep(10);
        }
    }

    /** The help form shows the text the locale resource has under that key. */
    private static void helpShows(String key) throws Exception {
        // The expected text is the English entry under that key in the locale resource.
        String text = (String) ResourceFile.open("/ecobank_locale.res").getLocaleTable("locale", "en").get(key);
        assertNotNull(key, text);
        assertNotNull(find(showing(HelpForm.class), Label.class, text));
    }

    @Test(timeout = 20000)
    public void a_firstStartAsksForTheLanguageAndSavesTheChoice() throws Exception {
        Container form = showing(LanguageForm.class);
        // On first start the language form offers only Exit and has no Home button.
        assertEquals("Exit", commandNames());
        assertEquals(null, find(form, Button.class, "Home"));
        pressButton("Save");
        // Saving on first start leads to the splash screen.
        showing(SplashScreen.class);
        assertEquals("en", controller.getLanguage());
    }

    @Test(timeout = 20000)
    public void b_mainFormReachesItsScreensAndDialogs() throws Exception {
        showMainForm();
        pressButton("My Account");
        showing(MainMenuForm.class);
        softKey("Back");
        showing(MainForm.class);
        pressButton("Transfers");
        showing(TransferForm.class);
        softKey("Back");
        showing(MainForm.class);
        pressButton("Cash Withdrawal");
        PopupDialog dialog = (PopupDialog) showing(PopupDialog.class);
        assertNotNull(find(dialog, Label.class, "Amount"));
        // The amount field accepts decimal input only.
        assertEquals(TextBox.DECIMAL, ((TextBox) find(dialog, TextBox.class, null)).getConstraint());
        pressButton("Cancel");
        showing(MainForm.class);
        pressButton("Help");
        helpShows("mainform");
        softKey("Back");
        showing(MainForm.class);
        pressButton("About");
        helpShows("about");
        softKey("Back");
        showing(MainForm.class);
    }

    @Test(timeout = 20000)
    public void c_languageFromTheMenuGoesBackToTheMenu() throws Exception {
        showMainForm();
        pressButton("My Account");
        showing(MainMenuForm.class);
        pressEntry("Language");
        Container form = showing(LanguageForm.class);
        // Reached from the menu, the same form adds Back and a Home button.
        assertEquals("Exit Back", commandNames());
        assertNotNull(find(form, Button.class, "Home"));
        pressButton("Save");
        // Saving from the menu shows a confirmation before returning to the menu.
        assertEquals("Your language has been saved. Thank you.", messageShown());
        pressButton("OK");
        showing(MainMenuForm.class);
        assertEquals("en", controller.getLanguage());
    }

    @Test(timeout = 20000)
    public void d_locatorShowsTheDevicePositionOrSaysItIsNotSupported() throws Exception {
        showMainForm();
        pressButton("Branch Locator");
        // With no location API version property the locator only shows this message.
        assertEquals("Sorry, device does not support Location API", messageShown());
        pressButton("OK");
        showing(MainForm.class);
        // With the version set, the fix in location.fix appears on the map, e.g.
        // "5.6037,-0.187,1.5,High Street" is shown as Latitude 5.6037, Longitude -0.187, Speed 1.5
        // m/s and Street High Street.
        System.setProperty("microedition.location.version", "1.0");
        System.setProperty("location.fix", "5.6037,-0.187,1.5,High Street,Accra");
        pressButton("Branch Locator");
        while (!(Controller.getDisplay().getCurrent() instanceof MapScreen)) {
            Thread.sleep(10);
        }
        MapScreen map = (MapScreen) Controller.getDisplay().getCurrent();
        String shown;
        // Repainted until "Available" shows, so the assertions see the screen after the fix has
        // arrived.
        while ((shown = painted(map)).indexOf("Available") < 0) {
            Thread.sleep(10);
        }
        assertTrue(shown.indexOf("Latitude: 5.6037") >= 0 && shown.indexOf("Longitude: -0.187") >= 0);
        assertTrue(shown.indexOf("Speed: 1.5 m/s") >= 0 && shown.indexOf("Street: High Street") >= 0);
        pressBack(map);
        // a device with no fix: the map says so
        System.getProperties().remove("location.fix");
        showing(MainForm.class);
        pressButton("Branch Locator");
        // Waits for a new MapScreen, not the one just left.
        while (Controller.getDisplay().getCurrent() == map || !(Controller.getDisplay().getCurrent() instanceof MapScreen)) {
            Thread.sleep(10);
        }
        map = (MapScreen) Controller.getDisplay().getCurrent();
        while ((shown = painted(map)).indexOf("Not valid location data") < 0) {
            Thread.sleep(10);
        }
        assertTrue(shown.indexOf("Latitude: -\n") >= 0);
        pressBack(map);
    }

    @Test(timeout = 20000)
    public void e_pauseForgetsThePinAndResumeKeepsTheScreen() throws Exception {
        showMainForm();
        // A PIN set before pauseApp must be null after startApp resumes, while MainForm stays
        // current.
        controller.setPIN("1234");
        lifecycle(controller, "pauseApp");
        startApp(controller);
        waitForEdt();
        assertEquals(null, controller.getPIN());
        assertTrue(Display.getInstance().getCurrent() instanceof MainForm);
    }

    @Test(timeout = 20000)
    public void z_exitEndsTheMidletAndTheNextStartGoesToTheSplash() throws Exception {
        showMainForm();
        pressButton("Exit");
        // MIDlet's private destroyed flag shows whether Exit ended the MIDlet.
        Field destroyed = MIDlet.class.getDeclaredField("destroyed");
        destroyed.setAccessible(true);
        assertTrue(destroyed.getBoolean(controller));
        // A new Controller started after exit goes straight to the splash, since a language was
        // saved in earlier tests.
        Controller next = new Controller();
        startApp(next);
        showing(SplashScreen.class);
    }
}
