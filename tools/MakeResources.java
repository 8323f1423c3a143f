import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import javax.imageio.ImageIO;

/**
 * Writes the program's resource files in unnamed.ResourceFile's format (see its javadoc):
 * src/main/resources/ecobank.res (theme), ecobank_images.res (images), ecobank_locale.res (texts).
 * To add a theme key, an image or a text, add one line to the lists below, then rerun from the
 * project folder and commit the .res files:   java tools/MakeResources.java
 */
public class MakeResources {

    static final String DIR = "src/main/resources/";

    /** ThemeManager keys: "Name.attr" unselected style, "Name.sel#attr" selected, "*." any name, "@x" constants. */
    static final String[] THEME = {
        "*.fgColor=0xffffff", "*.bgColor=0x1f3b4d", "*.transparency=255", "*.padding=2", "*.margin=1",
        "*.sel#fgColor=0xffffff", "*.sel#bgColor=0xdc7e27", "*.sel#transparency=255",
        "Form.padding=0", "Form.margin=0", "ContentPane.padding=2", "ContentPane.margin=0",
        "Container.padding=0", "Container.margin=0",
        "Title.bgColor=0xdc7e27", "Title.font=0,1,0", "Title.padding=4",
        "Label.transparency=0",
        "Button.bgColor=0xdc7e27", "Button.font=0,1,0", "Button.padding=3,3,6,6", "Button.border=0",
        "Button.sel#fgColor=0xdc7e27", "Button.sel#bgColor=0xffffff", "Button.sel#border=1,0xdc7e27",
        "CheckBox.transparency=0", "RadioButton.transparency=0",
        "TextBox.fgColor=0x222222", "TextBox.bgColor=0xffffff", "TextBox.border=1,0x808080",
        "TextBox.sel#fgColor=0x222222", "TextBox.sel#bgColor=0xffffff", "TextBox.sel#border=2,0xdc7e27",
        "TextField.fgColor=0x222222", "TextField.bgColor=0xffffff", "TextField.border=1,0x808080",
        "TextField.sel#fgColor=0x222222", "TextField.sel#bgColor=0xffffff", "TextField.sel#border=2,0xdc7e27",
        "VKBTextInput.fgColor=0x222222", "VKBTextInput.bgColor=0xffffff", "VKBTextInput.border=1,0x808080",
        "VKBTextInput.sel#fgColor=0x222222", "VKBTextInput.sel#bgColor=0xffffff", "VKBTextInput.sel#border=2,0xdc7e27",
        "ComboBox.fgColor=0x222222", "ComboBox.bgColor=0xffffff", "ComboBox.border=1,0x808080",
        "ComboBox.sel#fgColor=0x222222", "ComboBox.sel#bgColor=0xffffff", "ComboBox.sel#border=2,0xdc7e27",
        "ComboBoxItem.fgColor=0x222222", "ComboBoxItem.transparency=0",
        "ComboBoxItem.sel#fgColor=0x222222", "ComboBoxItem.sel#transparency=0",
        "ComboBoxFocus.fgColor=0x222222", "ComboBoxFocus.transparency=0",
        "ComboBoxFocus.sel#fgColor=0x222222", "ComboBoxFocus.sel#transparency=0",
        "ComboBoxList.padding=0", "ComboBoxPopup.border=1,0xdc7e27", "ComboBoxPopupTitle.bgColor=0xdc7e27",
        "PopupContentPane.padding=0", "PopupItem.padding=3", "PopupFocus.padding=3", "PopupFocus.bgColor=0xdc7e27",
        "ListRenderer.padding=3", "ListRenderer.transparency=0", "List.sel#bgColor=0x1f3b4d", "ComboBoxList.sel#bgColor=0x1f3b4d", "ListRendererFocus.padding=3", "ListRendererFocus.bgColor=0xdc7e27",
        "Spinner.padding=0", "SpinnerOverlay.bgColor=0xdc7e27", "SpinnerOverlay.transparency=80",
        "ProgressContainer.padding=6",
        "@popupTitleBool=true", "@centeredPopupBool=true", "@otherPopupRendererBool=true",
        "@popupCancelBodyBool=false", "@radioOppositeSideBool=false", "@scrollWidthInt=3", "@tickerSpeedInt=50",
    };

    /** Blank placeholder images: name width height. */
    static final String[] IMAGES = {
        "show.png 16 16", "hide.png 16 16", "listitem_arrow.png 16 16", "wait-circle.png 32 32",
    };

    /** Table "locale", language "en": key=text ("\n" is a line break). */
    static final String[] LOCALE_EN = {
        "about=Mobile Banking 1.0\\nYour account on your phone: balance, statements, transfers, cash withdrawal and the locator.",
        "mainform=Choose a service from the list and press Select. Back returns to the main form.",
        "changepin=Sign in with your username and password. If you forgot them, choose Forgot Username/Password: a one-time password lets you retrieve your username or reset your password.",
        "fullstmt=Choose an account, enter the start and end dates (day, month, year) and press Submit. The start date must come before the end date, and neither may be in the future.",
    };

    public static void main(String[] args) throws IOException {
        DataOutputStream out = open("ecobank.res");
        entry(out, 't', "theme", text(THEME));
        out.close();
        out = open("ecobank_images.res");
        for (int i = 0; i < IMAGES.length; i++) {
            String[] p = IMAGES[i].split(" ");
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(Integer.parseInt(p[1]), Integer.parseInt(p[2]), BufferedImage.TYPE_INT_ARGB), "png", png);
            entry(out, 'i', p[0], png.toByteArray());
        }
        out.close();
        out = open("ecobank_locale.res");
        entry(out, 'l', "locale/en", text(LOCALE_EN));
        out.close();
    }

    static DataOutputStream open(String name) throws IOException {
        return new DataOutputStream(new FileOutputStream(DIR + name));
    }

    static byte[] text(String[] lines) throws IOException {
        return String.join("\n", lines).getBytes("UTF-8");
    }

    static void entry(DataOutputStream out, char kind, String name, byte[] data) throws IOException {
        out.writeByte(kind);
        out.writeUTF(name);
        out.writeInt(data.length);
        out.write(data);
    }
}
