/*
 * Exercises toolkit pieces on their own, with Display initialised by ToolkitTest.App instead of
 * the app's controller. The tests cover the round trip through the native text editor, showConfirm
 * answered both from the EDT and from another thread, and a modal dialog's show returning after
 * dispose. Each test shows its own form first, so they do not depend on one another's screens.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

public class DialogTextTest {

    private static GameScreen screen;
    private static GameCanvasView canvas;

    @BeforeClass
    public static void start() {
        MicroEmu.start();
        Display.init(new ToolkitTest.App());
        screen = Display.getInstance().getFontSystem();
        canvas = (GameCanvasView) GameScreen.getCanvas(screen);
    }

    private static void showForm(Container form) {
        // After show, the empty runnable drains the EDT so the form is current before keys are
        // sent.
        form.show();
        Display.getInstance().callSeriallyAndWait(new Runnable() {
            public void run() {
            }
        });
    }

    private static PopupDialog dialogShowing() throws InterruptedException {
        // Polls until a dialog is current and laid out.
        while (!(Display.getInstance().getCurrent() instanceof PopupDialog) || !Display.getInstance().getCurrent().isReady()) {
            Thread.sleep(10);
        }
        return (PopupDialog) Display.getInstance().getCurrent();
    }

    /** Presses the soft key of the showing dialog's command with that name. */
    private static void press(String name) throws InterruptedException {
        Vector commands = dialogShowing().getCommands();
        for (int i = 0; i < commands.size(); i++) {
            Command c = (Command) commands.elementAt(i);
            if (c.getCommandName().equals(name)) {
                // The command is handled as if its soft key were pressed; every command with that
                // name is fired.
                canvas.commandAction(new CommandAdapter(canvas, c, 1), canvas);
            }
        }
    }

    @Test(timeout = 10000)
    public void textBoxTakesTheTextTypedInTheNativeEditorAndKeepsItsConstraint() throws Exception {
        Container form = new Container();
        TextBox pin = new TextBox(1, 8, TextBox.NUMERIC | TextBox.PASSWORD);
        form.addComponent(pin);
        showForm(form);
        // FIRE on the form's only component, the text box, opens the native editor.
        canvas.keyPressed(canvas.getKeyCode(Canvas.FIRE));
        canvas.keyReleased(canvas.getKeyCode(Canvas.FIRE));
        while (screen.nameBox == null) {
            Thread.sleep(10);
        }
        javax.microedition.lcdui.TextBox box = screen.nameBox;
        // The native editor gets the same NUMERIC | PASSWORD constraints as the toolkit box.
        assertEquals(TextBox.NUMERIC | TextBox.PASSWORD, box.getConstraints());
        box.setString("4321");
        canvas.commandAction(GameScreen.okCommand, box);
        // Showing the form again drains the EDT, so the edited text has reached the box before it
        // is checked.
        showForm(form);
        assertEquals("4321", pin.getText());
        // A password box shows one asterisk per character, so "4321" displays as "****".
        assertEquals("****", pin.getDisplayText());
        assertEquals(TextBox.NUMERIC | TextBox.PASSWORD, pin.getConstraint());
    }

    @Test(timeout = 10000)
    public void showConfirmReturnsTrueForOkAndFalseForCancel() throws Exception {
        showForm(new Container());
        final Boolean[] answers = new Boolean[2];
        Display.getInstance().callSerially(new Runnable() {
            public void run() {
                // Called on the EDT, showConfirm blocks this runnable until the test thread
                // presses Yes.
                answers[0] = PopupDialog.showConfirm("Transfer", "Send 10?", "Yes", "No") ? Boolean.TRUE : Boolean.FALSE;
            }
        });
        press("Yes");
        while (answers[0] == null) {
            Thread.sleep(10);
        }
        // The second call comes from an ordinary thread, which must also block until No is
        // pressed; join waits for its answer.
        Thread other = new Thread() {
            public void run() {
                answers[1] = PopupDialog.showConfirm("Transfer", "Send 10?", "Yes", "No") ? Boolean.TRUE : Boolean.FALSE;
            }
        };
        other.start();
        press("No");
        other.join();
        assertEquals(Boolean.TRUE, answers[0]);
        assertEquals(Boolean.FALSE, answers[1]);
    }

    @Test(timeout = 10000)
    public void showReturnsToItsCallerAfterDispose() throws Exception {
        Container form = new Container();
        showForm(form);
        final PopupDialog dialog = new PopupDialog("Please wait");
        dialog.addContent(new Label("Working"));
        final boolean[] returned = new boolean[1];
        // show blocks this EDT runnable while the dialog is modal, so returned stays false until
        // dispose.
        Display.getInstance().callSerially(new Runnable() {
            public void run() {
                dialog.show();
                returned[0] = true;
            }
        });
        assertSame(dialog, dialogShowing());
        assertFalse(returned[0]);
        dialog.dispose();
        while (!returned[0]) {
            Thread.sleep(10);
        }
        // After dispose, the form that was showing before is current again.
        assertSame(form, Display.getInstance().getCurrent());
    }
}
