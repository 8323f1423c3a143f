package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.Hashtable;

import org.junit.BeforeClass;
import org.junit.Test;

public class ResourcesTest {

    @BeforeClass
    public static void start() {
        MicroEmu.start();
        Display.init(new ToolkitTest.App());
    }

    private static void setTheme(final Hashtable theme) {
        Display.getInstance().callSeriallyAndWait(new Runnable() {
            public void run() {
                ThemeManager.getInstance().setTheme(theme);
            }
        });
    }

    @Test
    public void firstThemeRestylesTheShownForm() throws IOException {
        ResourceFile res = ResourceFile.open("/ecobank.res");
        Container form = new Container("Title");
        Button button = new Button("OK");
        form.addComponent(button);
        form.show();
        assertEquals(1, button.getUnselectedStyle().getBorder().getThickness());
        try {
            setTheme(res.getTheme(res.getThemeNames()[0]));
            ComponentStyle s = button.getUnselectedStyle();
            assertEquals(0xdc7e27, s.getBackgroundColor());
            assertEquals(0, s.getBorder().getThickness());
            assertEquals(6, s.getPadding(ComponentStyle.LEFT));
            assertEquals(3, s.getPadding(ComponentStyle.TOP));
            assertEquals(0xdc7e27, form.getTitleComponent().getStyle().getBackgroundColor());
            assertTrue(ThemeManager.getInstance().getThemeFlag("centeredPopupBool", false));
        } finally {
            setTheme(null);
        }
    }

    @Test
    public void everyImageTheProgramLoadsHasItsPlaceholderSize() throws IOException {
        ResourceFile res = ResourceFile.open("/ecobank_images.res");
        String[] names = { "show.png", "hide.png", "listitem_arrow.png", "wait-circle.png" };
        int[] sizes = { 16, 16, 16, 32 };
        for (int i = 0; i < names.length; i++) {
            Image image = res.getImage(names[i]);
            assertEquals(names[i], sizes[i], image.getWidth());
            assertEquals(names[i], sizes[i], image.getHeight());
        }
    }

    @Test
    public void everyLocaleKeyHasTextInEveryLanguage() throws Exception {
        ResourceFile res = ResourceFile.open("/ecobank_locale.res");
        String[] languages = res.getLanguages("locale");
        assertEquals("en", languages[0]);
        String[] keys = { "about", "mainform", "changepin", "fullstmt" };
        for (int l = 0; l < languages.length; l++) {
            Hashtable table = res.getLocaleTable("locale", languages[l]);
            for (int i = 0; i < keys.length; i++) {
                assertTrue(keys[i], ((String) table.get(keys[i])).length() > 0);
            }
        }
        JSONArray branches = new JSONArray(new ResourceLoader().loadText("/ecobank_eft_branches_temp.json"));
        assertEquals("Mama", ((JsonObject) branches.get(0)).getString("name"));
    }

    @Test(expected = IOException.class)
    public void missingFileThrows() throws IOException {
        ResourceFile.open("/nothing.res");
    }
}
