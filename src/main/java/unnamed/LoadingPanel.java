package unnamed;

/**
 * Panel showing a progress animation with a loading label. The animation's image turns a quarter
 * every 150 ms while the panel is on the current form.
 */
public final class LoadingPanel extends Panel implements Tickable {

	private final Label iconLabel;
	private Image[] frames;
	private int frame;
	private long lastTurn;

	public LoadingPanel(Label iconLabel) {
		setLayout(new Insets(Insets.CENTER));
		add(iconLabel);
		add(new Label("Loading..."));
		this.iconLabel = iconLabel;
	}

	public boolean tick() {
		long now = System.currentTimeMillis();
		if (iconLabel.getIcon() == null || now - lastTurn < 150) {
			return false;
		}
		if (frames == null) {
			Image icon = iconLabel.getIcon();
			frames = new Image[] { icon, icon.rotate(90), icon.rotate(180), icon.rotate(270) };
		}
		lastTurn = now;
		frame = (frame + 1) % frames.length;
		iconLabel.setIcon(frames[frame]);
		return true;
	}

	void onAttach() {
		super.onAttach();
		getContainer().registerTickable(this);
	}

	void onDetach() {
		getContainer().deregisterTickable(this);
		super.onDetach();
	}
	
	/**
	 * This is the same container name that ConfirmDialogPanel reports.
	 */
	public final String getContainerName() {
		return "ProgressContainer";
	}
	
}
