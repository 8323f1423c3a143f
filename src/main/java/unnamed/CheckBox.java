package unnamed;

/** A button with a check mark that each press turns on or off. */
public class CheckBox extends Button {

	private boolean checked;

	public CheckBox(String text) {
		super(text, null);
		initComponentName("CheckBox");
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
		repaint();
	}

	public void onPress(int x, int y) {
		// The mark changes before the listeners run, so they read the new state.
		setChecked(!checked);
		super.onPress(x, y);
	}

	public void paint(Request g) {
		ThemeManager.getInstance().getLookAndFeel().drawCheckBox(g, this);
	}

	protected DisplaySize calcPreferredSize() {
		return ThemeManager.getInstance().getLookAndFeel().getCheckBoxPreferredSize(this);
	}
}
