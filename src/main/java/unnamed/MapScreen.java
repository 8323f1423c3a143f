/*
 * A canvas that keeps the last status and location handed to its setters and draws them as six
 * text lines on each paint. The setters store values without repainting, so a change shows at the
 * next paint. Back detaches the provider's listener through LocationHelper and restores the screen
 * captured when this one was built.
 */
package unnamed;

import com.galnoto.controller.Controller;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.location.AddressInfo;
import javax.microedition.location.QualifiedCoordinates;

/**
 * The locator's status view: provider status, coordinates, speed and address of the last update.
 * Back stops the updates and returns to the screen that was current when it was made.
 */
public final class MapScreen extends Canvas implements CommandListener {
	private final Displayable previous;
	private final Command back = new Command("Back", Command.BACK, 1);
	private String status = "Waiting";
	private AddressInfo address;
	private QualifiedCoordinates coordinates;
	/**
	 * NaN stands for no known speed; paint shows it as "unknown".
	 */
	private float speed = Float.NaN;

	public MapScreen() {
		// Read at construction, so the screen must be built before it is made current, or Back
		// would return to itself.
		previous = Controller.getDisplay().getCurrent();
		setTitle("Locator");
		addCommand(back);
		setCommandListener(this);
	}

	final void setStatus(String status) {
		this.status = status;
	}

	final void setLocation(AddressInfo address, QualifiedCoordinates coordinates, float speed) {
		this.address = address;
		this.coordinates = coordinates;
		this.speed = speed;
	}

	protected final void paint(Graphics g) {
		g.setColor(0xffffff);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(0x000000);
		Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		g.setFont(font);
		String[] lines = {
			"Status: " + status,
			"Latitude: " + (coordinates == null ? "-" : String.valueOf(coordinates.getLatitude())),
			"Longitude: " + (coordinates == null ? "-" : String.valueOf(coordinates.getLongitude())),
			"Speed: " + (Float.isNaN(speed) ? "unknown" : speed + " m/s"),
			"Street: " + field(AddressInfo.STREET),
			"City: " + field(AddressInfo.CITY)
		};
		for (int i = 0; i < lines.length; i++) {
			// Lines are spaced by font height plus 2 pixels: with a 12-pixel font, the third line
			// (i = 2) starts at y = 4 + 2 * 14 = 32.
			g.drawString(lines[i], 4, 4 + i * (font.getHeight() + 2), Graphics.TOP | Graphics.LEFT);
		}
	}

	private String field(int field) {
		String value = address == null ? null : address.getField(field);
		// A missing address, a null field and an empty field all show as "-".
		return value == null || value.length() == 0 ? "-" : value;
	}

	public final void commandAction(Command c, Displayable d) {
		if (c == back) {
			LocationHelper.getInstance().stopLocating();
			Controller.getDisplay().setCurrent(previous);
		}
	}
}
