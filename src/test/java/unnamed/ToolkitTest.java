package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import org.junit.BeforeClass;
import org.junit.Test;

public class ToolkitTest {

    public static class App extends MIDlet {
        protected void startApp() {
        }

        protected void pauseApp() {
        }

        protected void destroyApp(boolean unconditional) {
        }
    }

    /** Records the sources of the events it hears and whether they came on the EDT. */
    static class Recorder implements ActionListener, KeyListener {
        final Vector sources = new Vector();
        boolean allOnEdt = true;

        public void onCommand(ActionEvent event) {
            sources.addElement(event.getSource());
            allOnEdt &= Display.getInstance().isDispatchThread();
        }

        public void dataChanged(int value1, int value2) {
            sources.addElement(value1 + "," + value2);
            allOnEdt &= Display.getInstance().isDispatchThread();
        }
    }

    private static GameCanvasView canvas;

    @BeforeClass
    public static void start() {
        MicroEmu.start();
        Display.init(new App());
        canvas = (GameCanvasView) GameScreen.getCanvas(Display.getInstance().getFontSystem());
    }

    private static void waitForEdt() {
        Display.getInstance().callSeriallyAndWait(new Runnable() {
            public void run() {
            }
        });
    }

    private static void key(int gameAction) {
        canvas.keyPressed(canvas.getKeyCode(gameAction));
        canvas.keyReleased(canvas.getKeyCode(gameAction));
    }

    private static int darkPixels(int[] rgb, int width, Component c) {
        int n = 0;
        for (int y = c.getAbsoluteY(); y < c.getAbsoluteY() + c.getHeight(); y++) {
            for (int x = c.getAbsoluteX(); x < c.getAbsoluteX() + c.getWidth(); x++) {
                n += (rgb[y * width + x] & 0xff) < 0x80 ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    public void formPaintsItsLabelsWhereTheyAreLaidOut() {
        Container form = new Container();
        form.setLayout(new LayoutManager(LayoutManager.Y_AXIS));
        Label hello = new Label("Hello");
        Label blank = new Label("");
        form.addComponent(hello);
        form.addComponent(new Button("OK"));
        form.addComponent(blank);
        form.layoutForm(120, 100);
        Image image = Image.createImage(120, 100);
        form.paintComponent(image.getGraphics());
        int[] rgb = image.getRGB();
        assertTrue(hello.getHeight() > 0 && blank.getY() > hello.getY());
        assertTrue(darkPixels(rgb, 120, hello) > 10);
        assertEquals(0, darkPixels(rgb, 120, blank));
    }

    @Test
    public void keysMoveFocusAndFireTheFocusedButtonOnTheEdt() {
        Container form = new Container();
        Button first = new Button("First");
        Button second = new Button("Second");
        Recorder recorder = new Recorder();
        first.addActionListener(recorder);
        second.addActionListener(recorder);
        form.addComponent(new Label("Title"));
        form.addComponent(first);
        form.addComponent(second);
        form.show();
        waitForEdt();
        assertEquals(first, form.getFocused());
        key(Canvas.DOWN);
        key(Canvas.FIRE);
        waitForEdt();
        assertEquals(second, form.getFocused());
        assertEquals(1, recorder.sources.size());
        assertEquals(second, recorder.sources.elementAt(0));
        assertTrue(recorder.allOnEdt);
    }

    @Test
    public void softKeyFiresTheFormCommand() throws Exception {
        Container form = new Container();
        Command back = new Command("Back");
        Command exit = new Command("Exit");
        Recorder recorder = new Recorder();
        form.addCommand(back, 0);
        form.addCommand(exit, 0);
        form.setCommandListener(recorder);
        form.show();
        waitForEdt();
        Method getCommands = Displayable.class.getDeclaredMethod("getCommands");
        getCommands.setAccessible(true);
        Vector natives = (Vector) getCommands.invoke(canvas);
        assertEquals(2, natives.size());
        for (int i = 0; i < natives.size(); i++) {
            CommandAdapter c = (CommandAdapter) natives.elementAt(i);
            if (c.getLabel().equals("Exit")) {
                canvas.commandAction(c, canvas);
            }
        }
        waitForEdt();
        assertEquals(1, recorder.sources.size());
        assertEquals(exit, recorder.sources.elementAt(0));
        assertTrue(recorder.allOnEdt);
    }

    @Test
    public void callSeriallyFromAnotherThreadRunsOnTheEdt() throws Exception {
        final boolean[] ran = new boolean[2];
        Thread t = new Thread() {
            public void run() {
                Display.getInstance().callSerially(new Runnable() {
                    public void run() {
                        ran[0] = true;
                        ran[1] = Display.getInstance().isDispatchThread();
                    }
                });
            }
        };
        t.start();
        t.join();
        waitForEdt();
        assertTrue(ran[0] && ran[1]);
        assertTrue(!Display.getInstance().isDispatchThread());
    }

    @Test
    public void dataChangesKeepTheirOrderOnAndOffTheEdt() {
        final EventBroadcaster broadcaster = new EventBroadcaster();
        Recorder recorder = new Recorder();
        broadcaster.addListener(recorder);
        broadcaster.fireDataChanged(3, 7);
        Display.getInstance().callSeriallyAndWait(new Runnable() {
            public void run() {
                broadcaster.fireDataChanged(4, 9);
            }
        });
        assertEquals("3,7", recorder.sources.elementAt(0));
        assertEquals("4,9", recorder.sources.elementAt(1));
        assertTrue(recorder.allOnEdt);
    }

    @Test
    public void styleChangesFromAnotherThreadReachTheListener() {
        final String[] heard = new String[1];
        EventBroadcaster broadcaster = new EventBroadcaster();
        broadcaster.addListener(new Button("B") {
            public void styleChanged(String property, ComponentStyle source) {
                heard[0] = property;
            }
        });
        broadcaster.fireStyleChanged("fgColor", null);
        waitForEdt();
        assertEquals("fgColor", heard[0]);
    }

    @Test(timeout = 5000)
    public void waitingInvokerReturnsOnceItsTaskIsDone() {
        BackgroundInvoker task = new BackgroundInvoker(new Thread(), 0);
        task.run();
        new BackgroundInvoker(task, 2).run();
    }

    @Test
    public void indexedImageCropsAndScales() {
        int[] palette = { 0xff000000, 0xffff0000, 0xff00ff00, 0xff0000ff };
        byte[] pixels = { 0, 1, 2, 3, 1, 2, 3, 0, 2, 3, 0, 1, 3, 0, 1, 2 };
        IndexedImage image = new IndexedImage(4, 4, palette, pixels);
        IndexedImage cropped = (IndexedImage) image.crop(1, 2, 2, 2, false);
        assertEquals(2, cropped.getWidth());
        assertEquals("ff0000ff,ff000000,ff000000,ffff0000", hex(cropped.toPixelArray()));
        IndexedImage scaled = (IndexedImage) cropped.getScaledImage(4, 2);
        assertEquals("ff0000ff,ff0000ff,ff000000,ff000000,ff000000,ff000000,ffff0000,ffff0000", hex(scaled.toPixelArray()));
        assertTrue(image.isOpaque());
    }

    private static String hex(int[] rgb) {
        StringBuffer s = new StringBuffer();
        for (int i = 0; i < rgb.length; i++) {
            s.append(i > 0 ? "," : "").append(Integer.toHexString(rgb[i]));
        }
        return s.toString();
    }

    @Test
    public void animatedImageDecodesAndTicksThroughItsFrames() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(2);
        out.writeInt(0xffff0000);
        out.writeInt(0xff0000ff);
        out.writeShort(2);
        out.writeShort(2);
        out.writeByte(3);
        out.writeInt(1000);
        out.writeBoolean(false);
        out.write(new byte[] { 0, 0, 0, 0 });
        out.writeInt(20); // frame 1: row 1 turns blue
        out.writeBoolean(false);
        out.writeBoolean(false);
        out.writeShort(1);
        out.write(new byte[] { 1, 1 });
        out.writeShort(-1);
        out.writeInt(500); // frame 2: all blue
        out.writeBoolean(true);
        out.write(new byte[] { 1, 1, 1, 1 });
        AnimatedImage anim = AnimatedImage.read(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        assertEquals(2, anim.getWidth());
        assertTrue(!anim.tick());
        assertEquals("ffff0000,ffff0000,ffff0000,ffff0000", hex(paint(anim)));
        Thread.sleep(60);
        assertTrue(anim.tick());
        assertEquals("ffff0000,ffff0000,ff0000ff,ff0000ff", hex(paint(anim)));
        Image scaled = anim.getScaledImage(4, 4);
        assertEquals("ffff0000,ff0000ff", hex(new int[] { paint(scaled)[4], paint(scaled)[8] }));
    }

    @Test
    public void oneFrameAnimatedImageTicksWithoutChange() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(1);
        out.writeInt(0xffff0000);
        out.writeShort(1);
        out.writeShort(1);
        out.writeByte(1);
        out.writeInt(1000);
        out.writeBoolean(true);
        out.writeByte(0);
        AnimatedImage anim = AnimatedImage.read(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        assertTrue(!anim.tick() && !anim.tick());
    }

    @Test
    public void spriteSheetWithPaddingBelowCutsWholeFramesOnly() {
        AnimatedSprite sprite = AnimatedSprite.createFromImage(Image.createImage(96, 80), 0, 0);
        sprite.setFrameLayout(32, 32, 100);
        assertEquals(32, sprite.getCurrentFrame().getHeight());
    }

    private static int[] paint(Image image) {
        Image target = Image.createImage(image.getWidth(), image.getHeight());
        target.getGraphics().drawImage(image, 0, 0);
        return target.getRGB();
    }

    @Test
    public void radioGroupKeepsExactlyOneSelected() {
        ItemSelectionGroup group = new ItemSelectionGroup();
        RadioItem[] items = { new RadioItem("A"), new RadioItem("B"), new RadioItem("C") };
        for (int i = 0; i < items.length; i++) {
            group.addItem(items[i]);
        }
        items[0].setSelected(true);
        items[2].setSelected(true);
        items[1].onPress(0, 0);
        items[1].onPress(0, 0);
        assertTrue(!items[0].isSelected() && items[1].isSelected() && !items[2].isSelected());
    }

    @Test
    public void radioItemRemovedFromItsFormLeavesItsGroup() {
        Container form = new Container();
        RadioItem a = new RadioItem("A");
        RadioItem b = new RadioItem("B");
        a.setAttribute("$group", "g");
        b.setAttribute("$group", "g");
        form.addComponent(a);
        form.addComponent(b);
        b.setSelected(true);
        form.removeComponent(a);
        a.setSelected(true);
        assertTrue(b.isSelected());
    }
}
