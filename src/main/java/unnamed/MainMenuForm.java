package unnamed;

import com.galnoto.controller.Controller;

/**
 * Main menu screen. The index of the selected entry decides the action in onCommand.
 */
public final class MainMenuForm extends Container implements ActionListener {

	Controller controller;
	
	private Command backCommand = new Command("Back");

	{
		new Command("Accounts");
	}
	private Command aboutCommand = new Command("About");
	private Command helpCommand = new Command("Help");
	private Command exitCommand = new Command("Exit");
	
	private Handler menuList;
	/**
	 * An entry's position here is the index that onCommand switches on, so reordering entries
	 * changes which action each one runs.
	 */
	private MenuItem[] menuItems = { 
			new MenuItem(this, "Balance", null),
		    new MenuItem(this, "Mini Card Statement", null),
		    new MenuItem(this, "Account Statement", null),
		    new MenuItem(this, "Activate Card", null),
		    new MenuItem(this, "Lock Card", null),
		    new MenuItem(this, "Edit Profile", null),
		    new MenuItem(this, "Change Mobile PIN", null),
		    new MenuItem(this, "Language", null),
		    new MenuItem(this, "Edit Saved Cards", null)
		};
	
	public MainMenuForm(Controller controller) {
		this.controller = controller;
		setLayout(new FormLayout());
		setScrollable(false);
		Panel copyright = new Panel(new LayoutManager(2));
		copyright.add(ComponentFactory.create(this, controller, this, true));
		copyright.add(ComponentFactory.create("My Account"));
		
		add("North",(Item) copyright);

		
		menuList = new Handler(menuItems);
		// The selection starts at the first entry.
		menuList.getSelection().select(0, false);
		menuList.setSelectionListener(new ForwardingPipeline(this));
		menuList.setIndex(0);
		menuList.setCyclic(true);
		menuList.setCommandListener(this);		
		
		
		this.add("Center", (Item) menuList);
		this.addCommand(backCommand, 0);
		this.addCommand(exitCommand, 0);

		this.setCommandListener(this);
	}

	public final void onCommand(ActionEvent ae) {
		Object o = ae.getSource();		
		if (o == menuList) {
			// Current params are cleared before every menu action so that none carry over from the
			// previous one.
			controller.resetCurrentParams();
			switch (menuList.getSelectedIndex()) {
			case 0: {					
				controller.setSingleInputType((byte) 5);
				controller.showInputDialog("Enter PIN", "Sorry, service is not yet available");
				return;
			}
			
			case 1: {
				controller.setSingleInputType((byte) 5);
				controller.showInputDialog("Enter PIN", "Sorry, service is not yet available");
				return;
			}
			
			case 2: {				
				AccountStatementForm asf = new AccountStatementForm(controller);
				asf.show();
				return;
			}
			
			case 3: {
				MiniStatementForm msf = new MiniStatementForm(controller);
                msf.show();
			    return;
			}
                
			case 4: {  		
				ActivateCardForm acf = new ActivateCardForm(controller);
				acf.show();
				return;
			}
			
			case 5: {				
				LockCardForm lcf = new LockCardForm(controller);
				lcf.show();
				return;
			}
			case 6: {
                ChangePinForm cpf = new ChangePinForm(controller);
                cpf.show();
                return;
            }
			
			case 7: {				
                LanguageForm lng = new LanguageForm(controller, false);
                lng.show();				
                return;
            }
			
			case 8: {
				controller.displayMessageScreen("Response", "Sorry, service is not yet available", true);
                return;
            }
			
			case 9: {
				return;
			}
			
			case 10: {	
				controller.setCurrentUrl("http://server.example/J2MEWallet/BANK/processorScripts/stopcheque11.php");
				controller.setSingleInputType((byte) 3);
				controller.showInputDialog("Cheque Number", null);
				break;
			}		
			}
			return;
		}
		if (o == backCommand) {
			controller.showMainForm();
			return;
		}
			
		
		if (o == this.aboutCommand) {
			controller.showHelp(controller.getMessage("about"), this);
			return;
		}
						
			
		if (o == this.helpCommand) {
			controller.showHelp(controller.getMessage("mainform"), this);
			return;
		}
			
		
		// Buttons other than "home" are consumed here and do nothing, including "help".
		if (o instanceof Button) {
			Button b = ((Button) o);
			if (!b.getName().equals("help")) {
				if (b.getName().equals("home")) {					
					controller.showMainForm();
					return;
				}
			} 
			return;
		}
		// Exit is checked last, and only after every other branch has returned.
		if (o == exitCommand) {
			controller.executeExitApp();
		}	
	}
}
