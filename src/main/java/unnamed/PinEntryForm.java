/*
 * Single-field dialog whose field kind and OK behaviour both depend on the controller's current
 * single-input type. OK with null or empty text writes a prompt into the message label and keeps
 * the dialog open. Otherwise the dialog is hidden and, by type, a PIN is stored and the request
 * runs, an amount or number is stored and a PIN dialog follows, or the stored response text is
 * shown. Cancel only hides the dialog.
 */
package unnamed;

import com.galnoto.controller.Controller;

public final class PinEntryForm extends DialogContent implements ActionListener {
	private Controller controller;
	private Button okButton, cancelButton;
	private TextBox inputField;
	private Label messageLabel;
	private String responseText;

	public PinEntryForm(Controller controller, String prompt, String responseText) {
		this.controller = controller;
		this.responseText = responseText;
		setLayout(new LayoutManager(LayoutManager.Y_AXIS));
		
		Panel panel0 = new Panel(new Insets(Insets.CENTER));
		Panel panel1 = new Panel(new Insets(Insets.CENTER));
		Panel panel2 = new Panel(new Insets(Insets.CENTER));
			
		okButton = new Button("OK");
		
		cancelButton = new Button("Cancel");
		messageLabel = new Label(prompt);
		messageLabel.setWrapText(true);
		
		// Types 1, 4 and 5 get a masked numeric field, type 2 a decimal field and type 3 a plain
		// numeric field; the same type is read again in onCommand to decide what OK does.
		switch(controller.getSingleInputType())
		{
		case 1:
		case 4:
		case 5:
				
			inputField = new TextBox(1, 8, TextBox.NUMERIC | TextBox.PASSWORD);
			break;
		case 2:
			inputField = new TextBox(1, 14, TextBox.DECIMAL);
			break;
		case 3:
			inputField = new TextBox(1, 14, TextBox.NUMERIC);
			break;
		}
		
		panel0.addComponent(messageLabel);
		panel1.addComponent(inputField);
		panel2.addComponent(okButton);
		panel2.addComponent(cancelButton);
	
		addComponent(panel0);
		addComponent(panel1);
		addComponent(panel2);
		
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
	}

	public String getContainerName()
	{
	    return "ProgressContainer";
	}
	
	public void onCommand(ActionEvent event) 
	{
		Object source = event.getSource();
		 
		// Every OK branch first requires non-null, non-empty text; on failure it only updates the
		// label, so the user can retry in the same dialog.
		if (source == okButton)
		{
			String input;
			boolean processCommand = false;
			switch(controller.getSingleInputType())
			{
			case 1:
				
				// Type 1 is the final step: the text becomes the PIN and the service request is
				// executed.
				if((input = inputField.getText()) != null && input.length() > 0)
				{
					controller.setPIN(input);
					controller.hideInputDialog();
					controller.executeServiceRequest();
					processCommand = true;
					
				}else
				{
					messageLabel.setText("Please enter PIN");
					messageLabel.refresh();
				}
						
				// Returning or breaking here has the same effect, since nothing follows the
				// switch.
				if(processCommand) return;
						
				break;
			case 2:
					
				if((input = inputField.getText()) != null && input.length() > 0)
				{
					// Type 2 stores the amount, then reopens the dialog as a PIN entry by
					// switching the type to 1, so the next OK runs the type 1 branch.
					controller.buildCurrentParams(input);
					controller.hideInputDialog();
					controller.setSingleInputType((byte) 1);
					controller.showInputDialog("Enter PIN", null);
					
				}else
				{
					messageLabel.setText("Please enter amount");
					messageLabel.refresh();
				}
				return;
			case 3:
				
				if((input = inputField.getText()) != null && input.length() > 0)
				{
					controller.buildCurrentParams(input);
					
					// Type 3 skips the PIN step when the controller already holds a PIN; with none
					// it chains to a type 1 dialog, as type 2 does.
					if(controller.getPIN() != null)
					{
						controller.hideInputDialog();
						controller.executeServiceRequest();
						processCommand = true;
					}else
					{
						controller.hideInputDialog();
						controller.setSingleInputType((byte) 1);
						controller.showInputDialog("Enter PIN", null);
					}
					
				}else
				{
					messageLabel.setText("Please enter cheque number");
					messageLabel.refresh();
				}
				
				if(processCommand) return;
				
				break;
			case 4:
			
				if((input = inputField.getText()) != null && input.length() > 0)
				{
					// Types 4 and 5 check only that something was typed; the text is never passed
					// on, and only the stored response text is shown.
					controller.hideInputDialog();
					controller.displayResponse("Response", responseText, true);
					
				}else
				{
					messageLabel.setText("Please enter your mobile banking PIN");
					messageLabel.refresh();
				}
				return;
			case 5:
				
				if((input = inputField.getText()) != null && input.length() > 0)
				{
					controller.hideInputDialog();
					controller.displayMessageScreen("Response", responseText, true);
				
				}else
				{
					messageLabel.setText("Please enter your mobile banking PIN");
					messageLabel.refresh();
				}
				return;
			}
		
		}else if(source == cancelButton)
		{
			// Only the listed types react to Cancel; any other type value leaves the dialog open.
			switch(controller.getSingleInputType())
			{
			case 1: 
			case 5:
			case 4:
			case 2:
			case 3:
				controller.hideInputDialog();
				return;
			}
		}
		
	}

}
