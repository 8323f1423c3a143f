/*
 * Lets a user recover a forgotten username or reset a password by opening one of two collapsible
 * sections, filling in identity details and submitting them. The constructor builds a header, two
 * toggle buttons and two empty panels, and every later action arrives through onCommand. A toggle
 * fills its own panel with fresh input fields and a submit button and empties the other panel, so
 * at most one section is open at a time. A submit checks the fields of its own section and
 * collects every problem into one error screen. On success it records an after-message code with
 * the controller and shows a response dialog.
 */
package unnamed;

import com.galnoto.controller.Controller;

import java.util.Calendar;

public final class ForgotCredentialsForm extends Container implements ActionListener {
    private Controller controller;
    /**
     * Inputs for the retrieve section, assigned only when that section opens, so they are null
     * before the first opening. Each reopening replaces them with empty boxes, and earlier text is
     * lost. The submit branch reads them without null checks because its submit button is created
     * in the same step as these boxes.
     */
    private TextBox cardNumberField;
    /**
     * Belongs to the reset section like the reset date, passport and ID boxes below. It is filled
     * only when that section opens, and on submit it is checked for null as well as for being
     * empty.
     */
    private TextBox usernameField;
    /**
     * Date boxes hold 2, 2 and 4 numeric characters and are read in day, month, year order,
     * matching the DD-MM-YYYY hint label.
     */
    private TextBox dayField;
    private TextBox monthField;
    private TextBox yearField;
    /**
     * Reset-section counterparts of the date, passport and ID boxes above, with the same
     * lifecycle.
     */
    private TextBox resetDayField;
    private TextBox resetMonthField;
    private TextBox resetYearField;
    private TextBox passportField;
    private TextBox resetPassportField;
    private TextBox idField;
    private TextBox resetIdField;
    /**
     * Recreated on every opening of its section; onCommand compares the event source with the
     * current instance.
     */
    private Button retrieveSubmitButton;
    private Button resetSubmitButton;
    /**
     * Kept as fields so that opening one section can switch the other section's icon back to
     * show.png.
     */
    private Button retrieveToggleButton;
    private Button resetToggleButton;
    /**
     * An empty section means closed. onCommand uses getComponentCount() > 0 as the open flag, so
     * only the toggle code should add anything to these panels.
     */
    private Panel retrieveSection = new Panel(new LayoutManager(LayoutManager.Y_AXIS));
    private Panel resetSection = new Panel(new LayoutManager(LayoutManager.Y_AXIS));
    /**
     * Told apart from other sources by identity in onCommand.
     */
    private Command backCommand;
    private Command helpCommand;
    private Command exitCommand;
    /**
     * Passed unchanged to LoginForm on Back and to both success dialogs.
     */
    private boolean isRoot;

    public ForgotCredentialsForm(final Controller controller, final boolean isRoot) {
        super();
        this.backCommand = new Command("Back");
        this.helpCommand = new Command("Help");
        this.exitCommand = new Command("Exit");
        this.controller = controller;
        this.isRoot = isRoot;
        // Components added below are stacked vertically in the order they are added.
        this.setLayout(new LayoutManager(LayoutManager.Y_AXIS));
        final Panel header = ComponentFactory.createHeader(this, controller, this, false);

        this.addComponent(header);


        //Retrieve Username - toggle button and its section.
        this.retrieveToggleButton = ComponentFactory.createToggleButton(this.getContentPane(), "Retrieve Username", "retrieve_username", "show.png", this);
        // The toggle button's name "retrieve_username" is what onCommand matches on. Changing it
        // here needs the same change there.
        this.addComponent(this.retrieveSection);


        //Reset Password - toggle button and its section.
        this.resetToggleButton = ComponentFactory.createToggleButton(this.getContentPane(), "Reset Password", "reset_password", "show.png", this);
        // Named "reset_password" and matched by that name in onCommand in the same way.
        this.addComponent(this.resetSection);

        this.addCommand(this.backCommand, 0);
        this.addCommand(this.exitCommand, 0);
        // Commands and buttons all reach onCommand. It tells them apart by identity first, then by
        // Button name.
        this.setCommandListener(this);
    }

    /**
     * Identity checks for the submit buttons and the back and help commands come before the
     * generic Button branch. Submit buttons are Buttons too, so without this order they would fall
     * into name matching and do nothing.
     */
    public final void onCommand(final ActionEvent actionEvent) {
        final Object actionEventSource = actionEvent.getSource();
        if (actionEventSource == this.retrieveSubmitButton) {
            // Current params and PIN are cleared before validation runs, so even a rejected submit
            // leaves them cleared.
            controller.resetCurrentParams();
            controller.setPIN(null);
            // Each failed check appends one line and clears formValidationResult without returning
            // early, so all problems are shown at once. For example, card "1234" with every
            // identity box empty gives two lines.
            final StringBuffer errorBuffer = new StringBuffer();

            boolean formValidationResult = true;

            //Validation here
            final String cardNumber = this.cardNumberField.getText();

            final String day = this.dayField.getText();
            final String month = this.monthField.getText();
            final String year = this.yearField.getText();
            final String passport = this.passportField.getText();
            final String id = this.idField.getText();

            // Exactly 16 characters are required, so 15 and 17 both fail. Only the length is
            // checked here.
            if (cardNumber.length() < 16 || cardNumber.length() > 16) {
                formValidationResult = false;
                errorBuffer.append("Please enter a card number with 16 digits\n");
            }

            // Identity rule: either a complete date of birth, a passport number or an ID number.
            // For example, day and month typed, year blank, passport blank and ID "123" passes
            // this check.
            if (((day.length() == 0 || month.length() == 0 || year.length() == 0) && passport.length() == 0) && id.length() == 0) {
                formValidationResult = false;
                errorBuffer.append("Please provide either your date of birth, passport number, or ID number\n");
            }
            // The date is checked only when some of it was typed, so a passport or ID alone passes.
            if (day.length() + month.length() + year.length() > 0 && !controller.validateDate(day, month, year)) {
                errorBuffer.append("Enter valid date\n");
                formValidationResult = false;
            }

            try {

                // Skipped once any earlier check has failed, so the future-date message never
                // appears with other errors. Also skipped when day is blank.
                if (formValidationResult && day.length() > 0) {
                    final Calendar dob = Calendar.getInstance();
                    final int yearValue = Integer.parseInt(year);
                    final int monthValue = Integer.parseInt(month);
                    final int dayValue = Integer.parseInt(day);
                    // MONTH is zero-based, so "03" becomes 2 (March). Hour, minute and second keep
                    // the current time.
                    dob.set(Calendar.YEAR, yearValue);
                    dob.set(Calendar.MONTH, monthValue - 1);
                    dob.set(Calendar.DAY_OF_MONTH, dayValue);
                    final Calendar current = Calendar.getInstance();
                    // dob keeps the time of day taken just before current, so a birth date of
                    // today is not before now and passes. Any later date fails.
                    if (current.before(dob)) {
                        formValidationResult = false;
                        errorBuffer.append("Date of birth cannot be in the future\n");
                    }
                }

            } catch (final NumberFormatException nfe) {
                formValidationResult = false;
                errorBuffer.append("Enter valid date values\n");
            } catch (final Exception e) {
                formValidationResult = false;
                errorBuffer.append("Enter valid date values\n");
            }
            // Any failure stops here, before the after-message code is set or the success dialog
            // opens.
            if (!formValidationResult) {
                controller.displayMessageScreen("Error", errorBuffer.toString(), false);
                return;
            }
            // Stores 1 for this branch, against 2 in the reset branch, before the response dialog
            // is shown.
            controller.setAfterMsgAction((byte) 1);
            controller.displayResponseDialog("Response",
                    "Your request was successful. A one time password will be sent to your mobile "
                            + "number. You will be prompted to enter it for you to see your username. Thank you."
                    , this.isRoot);
        } else if (actionEventSource == this.resetSubmitButton) {
            // Same sequence as the retrieve branch, with a username in place of the card number.
            controller.resetCurrentParams();
            controller.setPIN(null);
            final StringBuffer errorBuffer = new StringBuffer();
            boolean formValidationResult = true;

            final String username = this.usernameField.getText();

            final String day = this.resetDayField.getText();
            final String month = this.resetMonthField.getText();
            final String year = this.resetYearField.getText();
            final String passport = this.resetPassportField.getText();
            final String id = this.resetIdField.getText();

            // Any username of non-zero length passes; its format is not checked.
            if (username == null || username.length() == 0) {
                formValidationResult = false;
                errorBuffer.append("Username is missing\n");
            }

            if (((day.length() == 0 || month.length() == 0 || year.length() == 0) && passport.length() == 0) && id.length() == 0) {
                formValidationResult = false;
                errorBuffer.append("Please provide either your date of birth, passport number, or ID number\n");
            }
            if (day.length() + month.length() + year.length() > 0 && !controller.validateDate(day, month, year)) {
                errorBuffer.append("Enter valid date\n");
                formValidationResult = false;
            }

            try {

                // As in the retrieve branch, dob is parsed only when all earlier checks passed.
                // The same zero-based month applies.
                if (formValidationResult && day.length() > 0) {
                    final Calendar dob = Calendar.getInstance();
                    final int yearValue = Integer.parseInt(year);
                    final int monthValue = Integer.parseInt(month);
                    final int dayValue = Integer.parseInt(day);
                    dob.set(Calendar.YEAR, yearValue);
                    dob.set(Calendar.MONTH, monthValue - 1);
                    dob.set(Calendar.DAY_OF_MONTH, dayValue);
                    final Calendar current = Calendar.getInstance();
                    if (current.before(dob)) {
                        formValidationResult = false;
                        errorBuffer.append("Date of birth cannot be in the future\n");
                    }
                }

            } catch (final NumberFormatException nfe) {
                formValidationResult = false;
                errorBuffer.append("Enter valid date values\n");
            } catch (final Exception e) {
                formValidationResult = false;
                errorBuffer.append("Enter valid date values\n");
            }
            if (!formValidationResult) {
                controller.displayMessageScreen("Error", errorBuffer.toString(), false);
                return;
            }
            // Stores 2 for the reset flow, before the dialog is shown.
            controller.setAfterMsgAction((byte) 2);
            controller.displayResponseDialog("Response",
                    "Your request was successful. A one time password"
                            + " will be sent to your mobile number. You will be prompted to enter it and change it immediately by providing a new password. Thank you",
                    isRoot);
        } else if (actionEventSource == this.backCommand) {
            // Back builds a fresh LoginForm and passes isRoot through unchanged.
            new LoginForm(this.controller, this.isRoot).show();
        } else if (actionEventSource == this.helpCommand) {
            // Fetches help text under the key "changepin" from the controller and passes this form
            // along with it.
            controller.showHelp(controller.getMessage("changepin"), this);
        } else if (actionEventSource instanceof Button) {
            final Button button = (Button) actionEventSource;
            // Buttons named help or home are passed over here. A button with any other name
            // besides the two toggle names also falls through with no effect.
            if (!button.getName().equals("help") && !button.getName().equals("home")) {
                if (button.getName().equals("retrieve_username")) {
                    //If it contains something, hide it by removing its component
                    if (this.retrieveSection.getComponentCount() > 0) {
                        this.retrieveSection.removeAll();
                        //Also the image on the toggle button should change from hide to show
                        button.setIcon(Controller.getImage("show.png"));
                    } else { //its empty
                        //Then  populate it and be sure to change the image of the toggle button
                        this.cardNumberField = new TextBox(1, 17, 3);
                        this.dayField = new TextBox(1, 2, TextBox.NUMERIC);
                        this.monthField = new TextBox(1, 2, TextBox.NUMERIC);
                        this.yearField = new TextBox(1, 4, TextBox.NUMERIC);

                        this.passportField = new TextBox(1, 16, TextBox.ANY);
                        this.idField = new TextBox(1, 16, TextBox.ANY);
                        final Label cardNumberLabel = new Label("Card Number");
                        final Label dobLabel = new Label("Date of Birth");
                        final Label dobFormatLabel = new Label("(DD-MM-YYYY)");
                        final Label passportLabel = new Label("Passport Number");
                        final Label idLabel = new Label("ID No.");
                        this.retrieveSubmitButton = new Button("Submit");
                        // Each label and input sits in its own centred panel. They are added top
                        // to bottom in display order: card number, date of birth with its format
                        // hint, the date boxes, passport, ID, and then submit.
                        final Panel cardNumberLabelPanel = new Panel(new Insets(Insets.CENTER));
                        cardNumberLabelPanel.addComponent(cardNumberLabel);
                        this.retrieveSection.addComponent(cardNumberLabelPanel);
                        final Panel cardNumberTextBoxPanel = new Panel(new Insets(Insets.CENTER));
                        cardNumberTextBoxPanel.addComponent(this.cardNumberField);
                        this.retrieveSection.addComponent(cardNumberTextBoxPanel);

                        final Panel dobLabelPanel = new Panel(new Insets(Insets.CENTER));
                        dobLabelPanel.addComponent(dobLabel);
                        final Panel dobFormatLabelPanel = new Panel(new Insets(Insets.CENTER));
                        dobFormatLabelPanel.addComponent(dobFormatLabel);
                        this.retrieveSection.addComponent(dobLabelPanel);
                        this.retrieveSection.addComponent(dobFormatLabelPanel);

                        // Day, month and year boxes share one panel, unlike every other input,
                        // which gets a panel to itself.
                        final Panel dateInputPanel = new Panel(new Insets(Insets.CENTER));
                        dateInputPanel.addComponent(this.dayField);
                        dateInputPanel.addComponent(this.monthField);
                        dateInputPanel.addComponent(this.yearField);

                        this.retrieveSection.addComponent(dateInputPanel);

                        final Panel passportLabelPanel = new Panel(new Insets(Insets.CENTER));
                        passportLabelPanel.addComponent(passportLabel);
                        this.retrieveSection.addComponent(passportLabelPanel);

                        final Panel passportFieldPanel = new Panel(new Insets(Insets.CENTER));
                        passportFieldPanel.addComponent(this.passportField);
                        this.retrieveSection.addComponent(passportFieldPanel);

                        final Panel idLabelPanel = new Panel(new Insets(Insets.CENTER));
                        idLabelPanel.addComponent(idLabel);
                        this.retrieveSection.addComponent(idLabelPanel);

                        final Panel idFieldPanel = new Panel(new Insets(Insets.CENTER));
                        idFieldPanel.addComponent(this.idField);
                        this.retrieveSection.addComponent(idFieldPanel);


                        final Panel submitButtonPanel = new Panel(new Insets(Insets.CENTER));
                        submitButtonPanel.addComponent(this.retrieveSubmitButton);
                        this.retrieveSection.addComponent(submitButtonPanel);
                        // The submit button reaches onCommand only once this listener is set.
                        this.retrieveSubmitButton.addActionListener(this);
                        // The icon switches to hide.png only after the section has been filled, so
                        // icon and content agree.
                        button.setIcon(Controller.getImage("hide.png"));

                        // Closes the reset section so that only one section is open. Its boxes are
                        // discarded and rebuilt the next time it opens.
                        this.resetSection.removeAll();
                        this.resetToggleButton.setIcon(Controller.getImage("show.png"));

                    }
                    // Runs after both opening and closing so the changed layout is drawn.
                    this.refresh();
                } else if (button.getName().equals("reset_password")) {
                    //If it contains something, hide it by removing its component
                    if (this.resetSection.getComponentCount() > 0) {
                        this.resetSection.removeAll();
                        //Also the image on the toggle button should change from hide to show
                        button.setIcon(Controller.getImage("show.png"));
                    } else { //its empty
                        //Then  populate it and be sure to change the image of the toggle button
                        this.usernameField = new TextBox(1, 17, TextBox.ANY);
                        this.resetDayField = new TextBox(1, 2, TextBox.NUMERIC);
                        this.resetMonthField = new TextBox(1, 2, TextBox.NUMERIC);
                        this.resetYearField = new TextBox(1, 4, TextBox.NUMERIC);

                        this.resetPassportField = new TextBox(1, 16, TextBox.ANY);
                        this.resetIdField = new TextBox(1, 16, TextBox.ANY);
                        final Label usernameLabel = new Label("Username");
                        final Label dobLabel = new Label("Date of Birth");
                        final Label dobFormatLabel = new Label("(DD-MM-YYYY)");
                        final Label passportLabel = new Label("Passport Number");
                        final Label idLabel = new Label("ID No.");
                        this.resetSubmitButton = new Button("Submit");
                        final Panel usernameLabelPanel = new Panel(new Insets(Insets.CENTER));
                        usernameLabelPanel.addComponent(usernameLabel);
                        this.resetSection.addComponent(usernameLabelPanel);
                        final Panel usernameTextBoxPanel = new Panel(new Insets(Insets.CENTER));
                        usernameTextBoxPanel.addComponent(this.usernameField);
                        this.resetSection.addComponent(usernameTextBoxPanel);


                        // The format panel is built before the label panel, but the label is added
                        // first, so the on-screen order matches the retrieve section.
                        final Panel dobFormatLabelPanel = new Panel(new Insets(Insets.CENTER));
                        dobFormatLabelPanel.addComponent(dobFormatLabel);
                        final Panel dobLabelPanel = new Panel(new Insets(Insets.CENTER));
                        dobLabelPanel.addComponent(dobLabel);
                        this.resetSection.addComponent(dobLabelPanel);
                        this.resetSection.addComponent(dobFormatLabelPanel);

                        final Panel dateInputPanel = new Panel(new Insets(Insets.CENTER));
                        dateInputPanel.addComponent(this.resetDayField);
                        dateInputPanel.addComponent(this.resetMonthField);
                        dateInputPanel.addComponent(this.resetYearField);

                        this.resetSection.addComponent(dateInputPanel);

                        final Panel passportLabelPanel = new Panel(new Insets(Insets.CENTER));
                        passportLabelPanel.addComponent(passportLabel);
                        this.resetSection.addComponent(passportLabelPanel);

                        final Panel passportFieldPanel = new Panel(new Insets(Insets.CENTER));
                        passportFieldPanel.addComponent(this.resetPassportField);
                        this.resetSection.addComponent(passportFieldPanel);

                        final Panel idLabelPanel = new Panel(new Insets(Insets.CENTER));
                        idLabelPanel.addComponent(idLabel);
                        this.resetSection.addComponent(idLabelPanel);

                        final Panel idFieldPanel = new Panel(new Insets(Insets.CENTER));
                        idFieldPanel.addComponent(this.resetIdField);
                        this.resetSection.addComponent(idFieldPanel);

                        final Panel submitButtonPanel = new Panel(new Insets(Insets.CENTER));
                        submitButtonPanel.addComponent(this.resetSubmitButton);
                        this.resetSection.addComponent(submitButtonPanel);
                        this.resetSubmitButton.addActionListener(this);
                        button.setIcon(Controller.getImage("hide.png"));

                        // Closes the retrieve section, mirroring what opening the retrieve section
                        // does to this one.
                        this.retrieveSection.removeAll();
                        this.retrieveToggleButton.setIcon(Controller.getImage("show.png"));
                    }
                    this.refresh();
                }
            }
        } else if (actionEventSource == this.exitCommand) {
            // Exit is checked last, after the Button branch.
            controller.executeExitApp();

        }
    }
}
