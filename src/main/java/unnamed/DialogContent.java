package unnamed;

/**
 * What Controller shows inside a PopupDialog: the message (ProgressScreen), PIN entry (PinEntryForm),
 * confirm (ConfirmDialogPanel) and progress (LoadingPanel) contents. They share the
 * "ProgressContainer" style.
 */
public abstract class DialogContent extends Panel {

	protected DialogContent() {
		// All four contents share this name, so restyling it restyles them all.
		initComponentName("ProgressContainer");
	}
}
