package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

public class ListComboTest {

    /** Records the selected index of the list each action event comes from. */
    static class Recorder implements ActionListener {
        final Vector fired = new Vector();

        public void onCommand(ActionEvent event) {
            fired.addElement(new Integer(((ListView) event.getSource()).getSelectedIndex()));
        }
    }

    private static GameCanvasView canvas;

    @BeforeClass
    public static void start() {
        MicroEmu.start();
        if (Display.getInstance().getFontSystem() == null) {
            Display.init(new ToolkitTest.App());
        }
        canvas = (GameCanvasView) GameScreen.getCanvas(Display.getInstance().getFontSystem());
    }

    private static void waitForEdt() {
        Display.getInstance().callSeriallyAndWait(new Runnable() {
            public void run() {
            }
        });
    }

    private static void keys(int[] gameActions) {
        for (int i = 0; i < gameActions.length; i++) {
            canvas.keyPressed(canvas.getKeyCode(gameActions[i]));
            canvas.keyReleased(canvas.getKeyCode(gameActions[i]));
            waitForEdt();
        }
    }

    @Test
    public void keysMoveTheSelectionCyclicallyAndFireWithTheSelectedIndex() {
        ListView list = new ListView(new Object[] { "One", "Two", "Three" });
        list.setCyclic(true);
        Recorder recorder = new Recorder();
        list.addActionListener(recorder);
        Container form = new Container();
        form.addComponent(list);
        form.addComponent(new Button("Below"));
        form.show();
        keys(new int[] { Canvas.UP });
        assertEquals(2, list.getSelectedIndex());
        keys(new int[] { Canvas.DOWN, Canvas.DOWN, Canvas.FIRE });
        assertEquals(1, list.getSelectedIndex());
        assertEquals("[1]", recorder.fired.toString());
        list.setCyclic(false);
        keys(new int[] { Canvas.DOWN, Canvas.DOWN });
        assertEquals(2, list.getSelectedIndex());
        assertEquals("Below", ((Button) form.getFocused()).getText());
    }

    @Test
    public void choosingInTheComboPopupSelectsAndCancelKeepsTheOldIndex() throws Exception {
        ComboBox combo = new ComboBox(new Object[] { "One", "Two", "Three" });
        Container form = new Container();
        form.addComponent(combo);
        form.show();
        keys(new int[] { Canvas.FIRE, Canvas.DOWN, Canvas.FIRE });
        assertEquals(1, combo.getSelectedIndex());
        assertEquals(form, Display.getInstance().getCurrent());
        keys(new int[] { Canvas.FIRE, Canvas.DOWN });
        Display.getInstance().callSerially(new Runnable() {
            public void run() {
                PopupDialog dialog = (PopupDialog) Display.getInstance().getCurrent();
                dialog.dispatchCommand(dialog.getBackCommand());
            }
        });
        for (int i = 0; i < 100 && Display.getInstance().getCurrent() != form; i++) {
            Thread.sleep(20);
        }
        waitForEdt();
        assertEquals(1, combo.getSelectedIndex());
    }
}
