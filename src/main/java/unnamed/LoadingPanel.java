package unnamed;

/**
 * Panel showing a progress animation with a loading label. The animation's image turns a quarter
 * every 150 ms while the panel is on the current form.
 */
public final class LoadingPanel extends Panel implements Tickable {

	private final Label image;
	private Image[] frames;
	private int frame;
	private long lastTurn;

	public LoadingPanel(Label image) {
		setLayout(new Insets(4));
		add(image);
		add(new Label("Loading..."));
		this.image = image;
	}

	public boolean tick() {
		long now = System.currentTimeMillis();
		if (image.getIcon() == null || now - lastTurn < 150) {
			return false;
		}
		if (frames == null) {
			Image icon = image.getIcon();
			frames = new Image[] { icon, icon.rotate(90), icon.rotate(180), icon.rotate(270) };
		}
		lastTurn = now;
		frame = (frame + 1) % frames.length;
		image.setIcon(frames[frame]);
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
