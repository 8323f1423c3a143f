package unnamed;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.app.Common;
import org.microemu.app.ui.DisplayRepaintListener;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.MutableImage;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/** Test helper: starts MicroEmulator once, headless, with in-memory RMS and offscreen lcdui images. */
public final class MicroEmu {

    private static Common common;

    private MicroEmu() {
    }

    public static synchronized Common start() {
        if (common == null) {
            EmulatorContext context = new EmulatorContext() {
                private final DeviceDisplay display = new J2SEDeviceDisplay(this);
                private final FontManager fonts = new J2SEFontManager();
                private final InputMethod input = new J2SEInputMethod();

                // Nowhere to show the screen: repaint requests are dropped.
                private final DisplayComponent screen = new DisplayComponent() {
                    public void addDisplayRepaintListener(DisplayRepaintListener l) {
                    }

                    public void removeDisplayRepaintListener(DisplayRepaintListener l) {
                    }

                    public MutableImage getDisplayImage() {
                        return null;
                    }

                    public void repaintRequest(int x, int y, int w, int h) {
                    }
                };

                public DisplayComponent getDisplayComponent() {
                    return screen;
                }

                public InputMethod getDeviceInputMethod() {
                    return input;
                }

                public DeviceDisplay getDeviceDisplay() {
                    return display;
                }

                public FontManager getDeviceFontManager() {
                    return fonts;
                }

                public InputStream getResourceAsStream(String name) {
                    return MicroEmu.class.getResourceAsStream(name.startsWith("/") ? name : "/" + name);
                }

                public boolean platformRequest(String url) {
                    return false;
                }
            };
            common = new Common(context);
            common.initParams(new ArrayList(Arrays.asList(new String[] {"--rms", "memory"})),
                    new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false),
                    J2SEDevice.class);
        }
        return common;
    }
}
