package unnamed;

/**
 * Panel showing a progress animation with a loading label.
 */
public final class LoadingPanel extends Panel {

	public LoadingPanel(ProgressAnimation image) {
		setLayout(new Insets(4));
		add(image);
		add(new Label("Loading..."));
	}
	
	/**
	 * This is the same container name that ConfirmDialogPanel reports.
	 */
	public final String getContainerName() {
		return "ProgressContainer";
	}
	
}
