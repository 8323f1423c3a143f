/*
 * Builds a vertically stacked confirm dialog with a title, a read-only text box and OK and Cancel
 * buttons, and handles both buttons itself. What a press does depends on the controller's confirm
 * dialog type, read at the moment of the press; OK then opens a follow-up dialog carrying the
 * stored response text.
 */
package unnamed;

import com.galnoto.controller.Controller;

/**
 * Confirmation dialog with OK and Cancel buttons.
 */
public final class ConfirmDialogPanel extends DialogContent implements ActionListener {
	
	private Button okButton;
	
	private Button cancelButton;
	
	private TextBox textField;

	private String responseText;
	
	private Controller controller;
	
	public ConfirmDialogPanel(Controller controller, String text, String responseText) {
		
		this.controller = controller;
		{
		
		this.responseText = responseText;
		
		}
		
		// Initialize layout
		this.setLayout(new LayoutManager(LayoutManager.Y_AXIS));
		
		Panel titleRow = new Panel(new Insets(Insets.CENTER));
		
		Panel textRow = new Panel(new Insets(Insets.CENTER));
		
		Panel buttonRow = new Panel(new Insets(Insets.CENTER));

		{
		
		Label title = new Label("Confirm");
		okButton = new Button("OK");
		cancelButton = new Button("Cancel");
		
		{
		// The text appears in a read-only 120 by 120 text box styled as a label.
		textField = new TextBox(text);
		textField.setEditable(false);
		textField.setStyle("Label");
		textField.setWidth(120);
		textField.setHeight(120);
		}
		
		titleRow.add(title);
		textRow.add(textField);
		buttonRow.add(okButton);
		buttonRow.add(cancelButton);
		
		}
		
		add(titleRow);
		add(ComponentFactory.createSpacer(1));
		add(textRow);
		add(buttonRow);
		
		this.setHeight(220);
		
		// The dialog is its own listener, so onCommand tells the buttons apart by identity against
		// these two fields.
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
		
	}
	
	public final String getContainerName() {
		return "ProgressContainer";
	}

	public final void onCommand(ActionEvent event) {
		Object source = event.getSource();
		if(source == okButton) {
			
			// Type 1 leads to an input dialog of single input type 4, type 2 to a response dialog
			// after setting after-message action 4; any other type leaves OK without effect.
			switch(controller.getConfirmDialogType()) {
			case 1:
				controller.hideCustomConfirmDialog();
				// Ask for the PIN
				controller.setSingleInputType((byte) 4);
				controller.showInputDialog("Enter PIN", this.responseText);
				break;
			case 2:
				controller.hideCustomConfirmDialog();
				// Set context for after-message action
				controller.setAfterMsgAction((byte) 4);
				controller.displayResponseDialog("Response", this.responseText, true);
				break;
			default:
				
			}
		} else if(source == cancelButton) {
			// Cancel closes the dialog only for types 1 and 2; any other type leaves it open.
			switch(controller.getConfirmDialogType()) {
			case 1:
			case 2:
				controller.hideCustomConfirmDialog();
				break;
			default:
			}
		}
		
	}

		
}
