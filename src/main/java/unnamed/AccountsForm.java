package unnamed;

import java.util.Vector;

import com.galnoto.controller.Controller;

/**
 * Edit Profile: the mobile number, the default account (the one service requests carry) and the
 * language. Pressing the account opens the profile's accounts (the &lt;account&gt; entries of the
 * profile); the one pressed there becomes the default account.
 */
public final class AccountsForm extends Container implements ActionListener {

	private final Controller controller;
	private final Label titleLabel = ComponentFactory.createTitle(ScreenStates.getDefault().title);
	private final Panel body = new Panel(new LayoutManager(LayoutManager.Y_AXIS));
	private final Panel profilePanel = new Panel(new LayoutManager(LayoutManager.Y_AXIS));
	private final Label msisdnLabel = new Label("");
	private final Label languageLabel = new Label("");
	private final AccountList accountList = new AccountList();
	private final Command backCommand = new Command("Back");
	private final Command exitCommand = new Command("Exit");
	private ScreenStates state = ScreenStates.getDefault();
	private String account;

	public AccountsForm(Controller controller) {
		this.controller = controller;
		setLayout(new LayoutManager(LayoutManager.Y_AXIS));
		addComponent(ComponentFactory.createHeader(this, controller, this, true));
		addComponent(titleLabel);
		addComponent(body);
		// Labels and values pair by index, so both arrays must keep the same order and length.
		String[] labels = { "Mobile Number", "Default Account", "Language" };
		Component[] values = { msisdnLabel, accountList.getView(), languageLabel };
		for (int i = 0; i < labels.length; i++) {
			// Each label and each value gets its own centred row, one under the other.
			Panel row = new Panel(new Insets(Insets.CENTER));
			row.addComponent(new Label(labels[i]));
			profilePanel.addComponent(row);
			row = new Panel(new Insets(Insets.CENTER));
			row.addComponent(values[i]);
			profilePanel.addComponent(row);
		}
		// The default-account button and every radio item forward their presses here, and
		// activateButton tells them apart.
		accountList.getView().addActionListener(new CommandForwarder(this, accountList.getView()));
		ItemSelectionGroup group = new ItemSelectionGroup();
		// The radio items are built once, from the profile as it is now. With no account tags, the
		// accounts screen is empty.
		String[] accounts = profileValues(controller.getProfileXML(), "account");
		for (int i = 0; i < accounts.length; i++) {
			RadioItem item = new RadioItem(accounts[i]);
			group.addItem(item);
			item.addActionListener(new CommandForwarder(this, item));
			accountList.addComponent(item);
		}
		addCommand(backCommand, 0);
		addCommand(exitCommand, 0);
		setCommandListener(this);
		// Queued to run later on the event thread, after construction has finished.
		Display.getInstance().callSerially(new AccountRefreshTask(this));
	}

	/** The texts of the profile's &lt;tag&gt; entries. */
	public static String[] profileValues(String xml, String tag) {
		// The search for each tag starts where the last closing tag ends, so entries come out in
		// document order. "<account>1</account><account>2</account>" gives {"1", "2"}.
		Vector found = new Vector();
		int start;
		int end = 0;
		// A null document gives an empty array. An opening tag with no closing tag ends the
		// search. Only the bare "<tag>" form matches, so a tag with attributes is skipped.
		while (xml != null && (start = xml.indexOf("<" + tag + ">", end)) >= 0 && (end = xml.indexOf("</" + tag + ">", start)) >= 0) {
			// tag.length() + 2 skips "<", the tag and ">": for "account" that is 9 characters.
			found.addElement(xml.substring(start + tag.length() + 2, end));
		}
		String[] accounts = new String[found.size()];
		found.copyInto(accounts);
		return accounts;
	}

	/** A press on the default account opens the accounts; a press on an account makes it the default. */
	static void activateButton(AccountsForm form, Button item) {
		if (item == form.accountList.getView()) {
			// The title is set before the screen is swapped, so both show the accounts state.
			form.updateFrom(ScreenStates.ACCOUNTS);
			form.showScreen(ScreenStates.ACCOUNTS);
			// The radio item of the account is selected.
			form.accountList.selectAccount(form.account);
		} else {
			// The pressed radio's text becomes the controller's account. The form reloads on a
			// later event-thread turn.
			form.controller.setAccount(item.getText());
			Display.getInstance().callSerially(new ReloadTask(form));
		}
	}

	static String readAccount(AccountsForm form) {
		return form.controller.getAccount();
	}

	static void setAccount(AccountsForm form, String account) {
		form.account = account;
	}

	static String getAccountNumber(AccountsForm form) {
		return form.account;
	}

	/** The number without surrounding blanks; with no account, a prompt to press it. */
	static String normalizeAccount(AccountsForm form, String number) {
		// "  " and null both give "Select account". " 123 " gives "123".
		return number == null || number.trim().length() == 0 ? "Select account" : number.trim();
	}

	static AccountList getAccountList(AccountsForm form) {
		return form.accountList;
	}

	/** Takes the state's title. */
	void updateFrom(ScreenStates state) {
		// The remembered state decides what Back does in onCommand.
		this.state = state;
		titleLabel.setText(state.title);
	}

	/** Shows the state's screen: the profile or the accounts. */
	void showScreen(ScreenStates state) {
		// The body holds only one screen at a time.
		body.removeAll();
		body.addComponent(state == ScreenStates.ACCOUNTS ? accountList : profilePanel);
		// Layout and focus are redone because the focusable components just changed.
		revalidate();
		initFocus();
	}

	/** Shows the mobile number and the saved language. */
	void loadSettings() {
		msisdnLabel.setText(controller.getMSISDN());
		languageLabel.setText(controller.getLanguage());
	}

	public void onCommand(ActionEvent event) {
		Object source = event.getSource();
		if (source == backCommand) {
			// Back from the accounts screen stays on this form and queues AccountRefreshTask. From
			// the profile it opens the main menu.
			if (state == ScreenStates.ACCOUNTS) {
				Display.getInstance().callSerially(new AccountRefreshTask(this));
			} else {
				new MainMenuForm(controller).show();
			}
		} else if (source == exitCommand) {
			controller.executeExitApp();
		} else if (source instanceof Button && ((Button) source).getName().equals("home")) {
			controller.showMainForm();
		}
	}

	/** The profile's accounts as radio items, and the button on the profile screen showing the default one. */
	static final class AccountList extends Panel {

		private final Button view = new Button("");

		/** Selects the radio item of the account. */
		void selectAccount(String account) {
			for (int i = 0; i < getComponentCount(); i++) {
				// Every child is cast to RadioItem, so the list must hold only radio items.
				if (((RadioItem) getChildAt(i)).getText().equals(account)) {
					((RadioItem) getChildAt(i)).setSelected(true);
				}
			}
		}

		Button getView() {
			return view;
		}
	}
}
