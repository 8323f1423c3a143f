/*
 * Builds a form where the user picks an account type from two radio items and types start and end
 * dates into separate numeric day, month and year boxes. When Get Now fires, the form gathers
 * every problem into one text and shows it on an error screen. When all checks pass, it sets an
 * input type and opens a PIN dialog. selectedAccount is filled by the AccountSelectionListener
 * that both radio items share, so validation needs a choice made first. The same onCommand handles
 * the button and the soft commands, telling them apart by event source.
 */
package unnamed;

import com.galnoto.controller.Controller;

import java.util.Calendar;

public final class AccountStatementForm extends Container implements ActionListener {

	private Controller controller;
	private TextBox startDay;
	private TextBox startMonth;
	private TextBox startYear;
	private TextBox endDay;
	private TextBox endMonth;
	private TextBox endYear;
	private Button getNowButton;
	private Command backCommand;
	private Command homeCommand;
	private Command helpCommand;
	private Command exitCommand;
	/**
	 * Null or empty until a radio item is chosen; onCommand treats both as no account selected.
	 */
	String selectedAccount;
	
	public AccountStatementForm(Controller controller) {
		this.startDay = new TextBox(1, 2, TextBox.NUMERIC);
		this.startMonth = new TextBox(1, 2, TextBox.NUMERIC);
		this.startYear = new TextBox(1, 4, TextBox.NUMERIC);
		this.endDay = new TextBox(1, 2, TextBox.NUMERIC);
		this.endMonth = new TextBox(1, 2, TextBox.NUMERIC);
		this.endYear = new TextBox(1, 4, TextBox.NUMERIC);
		this.getNowButton = new Button("Get Now");
		this.backCommand = new Command("Back");
		this.homeCommand = new Command("Home");
		this.helpCommand = new Command("Help");
		this.exitCommand = new Command("Exit");
		this.controller = controller;
		this.setLayout(new LayoutManager(LayoutManager.Y_AXIS));
		this.addComponent(ComponentFactory.createHeader(this, controller, this, true));
		this.addComponent(ComponentFactory.createTitle("Account Statement"));
		// The group makes the two radio items mutually exclusive, and the one listener instance
		// writes the choice back into this form.
		final ItemSelectionGroup group = new ItemSelectionGroup();
		final AccountSelectionListener listener = new AccountSelectionListener(this);
		final RadioItem radioItem = new RadioItem("Salary");
		final RadioItem radioItem2 = new RadioItem("Remittance");
		final Panel panel = new Panel(new LayoutManager(LayoutManager.Y_AXIS));
		group.addItem(radioItem);
		group.addItem(radioItem2);
		panel.addComponent(radioItem);
		panel.addComponent(radioItem2);
		radioItem.addActionListener(listener);
		radioItem2.addActionListener(listener);
		final Panel panel2 = new Panel(new Insets(Insets.CENTER));
		panel2.addComponent(new Label("Select Account"));
		this.addComponent(panel2);
		final Panel panel3 = new Panel(new Insets(Insets.CENTER));
		panel3.addComponent(panel);
		this.addComponent(panel3);
		// Right padding of 2 on the day and month boxes spaces the three date parts in a row; the
		// year boxes, last in each row, get none.
		this.startDay.getUnselectedStyle().setPadding(ComponentStyle.RIGHT, 2, false);
		this.startDay.getSelectedStyle().setPadding(ComponentStyle.RIGHT, 2, false);
		this.startMonth.getUnselectedStyle().setPadding(ComponentStyle.RIGHT, 2, false);
		this.startMonth.getSelectedStyle().setPadding(ComponentStyle.RIGHT, 2, false);
		this.endDay.getUnselectedStyle().setPadding(ComponentStyle.RIGHT, 2, false);
		this.endDay.getSelectedStyle().setPadding(ComponentStyle.RIGHT, 2, false);
		this.endMonth.getUnselectedStyle().setPadding(ComponentStyle.RIGHT, 2, false);
		this.endMonth.getSelectedStyle().setPadding(ComponentStyle.RIGHT, 2, false);
		final Label label = new Label("Start (DD-MM-YYYY)");
		final Label label2 = new Label("End (DD-MM-YYYY)");
		final Panel panel4 = new Panel(new Insets(Insets.CENTER));
		panel4.addComponent(label);
		this.addComponent(panel4);
		final Panel panel5 = new Panel(new Insets(Insets.CENTER));
		panel5.addComponent(this.startDay);
		panel5.addComponent(this.startMonth);
		panel5.addComponent(this.startYear);
		this.addComponent(panel5);
		final Panel panel6 = new Panel(new Insets(Insets.CENTER));
		panel6.addComponent(label2);
		this.addComponent(panel6);
		final Panel panel7 = new Panel(new Insets(Insets.CENTER));
		panel7.addComponent(this.endDay);
		panel7.addComponent(this.endMonth);
		panel7.addComponent(this.endYear);
		this.addComponent(panel7);
		final Panel panel8 = new Panel(new Insets(Insets.CENTER));
		panel8.addComponent(this.getNowButton);
		this.addComponent(panel8);
		this.startDay.setSingleLine(true);
		this.startDay.setMaxSize(10);
		this.startMonth.setSingleLine(true);
		this.startMonth.setMaxSize(10);
		this.startYear.setSingleLine(true);
		this.startYear.setMaxSize(10);
		this.endDay.setSingleLine(true);
		this.endDay.setMaxSize(10);
		this.endMonth.setSingleLine(true);
		this.endMonth.setMaxSize(10);
		this.endYear.setSingleLine(true);
		this.endYear.setMaxSize(10);
		// The form listens to both the button and its commands, so onCommand tells them apart
		// by source.
		this.getNowButton.addActionListener(this);
		// Only Back and Exit are attached as commands here.
		this.addCommand(this.backCommand, 0);
		this.addCommand(this.exitCommand, 0);
		this.setCommandListener(this);
	}

	@Override
	public final void onCommand(final ActionEvent actionEvent) {
		final Object source = actionEvent.getSource();
		if (source == this.getNowButton) {
			// Clears the controller's current params before any check, so this happens even when
			// validation later fails.
			this.controller.resetCurrentParams();
			boolean valid = true;
			final StringBuffer sb = new StringBuffer();
			if (this.selectedAccount == null || this.selectedAccount.length() == 0) {
				valid = false;
				sb.append("Select account\n");
			}
			final String startDayText = this.startDay.getText();
			final String startMonthText = this.startMonth.getText();
			final String startYearText = this.startYear.getText();
			final String endDayText = this.endDay.getText();
			final String endMonthText = this.endMonth.getText();
			final String endYearText = this.endYear.getText();
			// Both dates are checked even when the account is missing, so the message lists every
			// error at once, one per line.
			if (!this.controller.validateDate(startDayText, startMonthText, startYearText)) {
				sb.append("Enter valid start date\n");
				valid = false;
			}
			if (!this.controller.validateDate(endDayText, endMonthText, endYearText)) {
				sb.append("Enter valid end date\n");
				valid = false;
			}
			// month holds the start month and is then reused for the end month; parsing runs only
			// when the earlier checks passed, and any parse failure lands in the catch blocks.
			int month = 0;
			try {
				if (valid) {
					final Calendar start = Calendar.getInstance();
					final Calendar end = Calendar.getInstance();
					final int startYearValue = Integer.parseInt(startYearText);
					month = Integer.parseInt(startMonthText);
					final int startDayValue = Integer.parseInt(startDayText);
					// Calendar months are zero-based, so "03" sets 2. Calendar is lenient by
					// default, so out-of-range values roll over rather than throw.
					start.set(Calendar.YEAR, startYearValue);
					start.set(Calendar.MONTH, month - 1);
					start.set(Calendar.DAY_OF_MONTH, startDayValue);
					final int endYearValue = Integer.parseInt(endYearText);
					month = Integer.parseInt(endMonthText);
					final int endDayValue = Integer.parseInt(endDayText);
					end.set(Calendar.YEAR, endYearValue);
					end.set(Calendar.MONTH, month - 1);
					end.set(Calendar.DAY_OF_MONTH, endDayValue);
					// start and end keep the time of day from their own getInstance calls, which
					// happen before now is read, so entering today's date for both passes all
					// three checks.
					final Calendar now = Calendar.getInstance();
					if (start.after(end)) {
						valid = false;
						sb.append("Start date should be before end date\n");
					}
					// Start and end are each checked against the current moment; a date after
					// today makes now.before true and adds that line.
					if (now.before(start)) {
						valid = false;
						sb.append("Start date should not be in the future\n");
					}
					if (now.before(end)) {
						valid = false;
						sb.append("End date should not be in the future\n");
					}
				}
			}
			catch (NumberFormatException ex) {
				// Both catch blocks add the same line; the narrower NumberFormatException is
				// caught first.
				valid = false;
				sb.append("Enter valid date values\n");
			}
			catch (Exception ex2) {
				valid = false;
				sb.append("Enter valid date values\n");
			}
			// Any failure ends here with one error screen that carries all collected lines.
			if (!valid) {
				this.controller.displayMessageScreen("Error", sb.toString(), false);
				return;
			}
			// On success the input type is set to 5 and the PIN dialog opens with the two given
			// texts; no statement request is made in this method.
			this.controller.setSingleInputType((byte)5);
			this.controller.showInputDialog("Enter PIN", "Sorry, service is not yet available");
		}
		else if (source == this.backCommand) {
			// Back builds a fresh MainMenuForm rather than returning to an earlier instance.
			new MainMenuForm(this.controller).show();
		}
		else if (source == this.homeCommand) {
			this.controller.showMainForm();
		}
		else if (source == this.helpCommand) {
			this.controller.showHelp(this.controller.getMessage("fullstmt"), this);
		}
		else {
			// A Button other than getNowButton ends here: one named home shows the main form, and
			// every other name, help included, just returns.
			if (source instanceof Button) {
				if (!((Button)source).getName().equals("help") && ((Button)source).getName().equals("home")) {
					this.controller.showMainForm();
					return;
				}
				return;
			}
			else if (source == this.exitCommand) {
				this.controller.executeExitApp();
			}
		}
	}
}
