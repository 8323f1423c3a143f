/*
 * Builds a dialog with a centered title, a read-only message box and an OK button stacked
 * vertically. When OK is pressed it hides the message dialog and opens whichever screen the
 * controller's after-message action code selects. The isRoot flag given at construction is passed
 * on to three of those screens.
 */
package unnamed;

import com.galnoto.controller.Controller;

/** Container showing a message with an OK button */
public final class ProgressScreen extends DialogContent implements ActionListener {
    /**
     * The event handler
     */
    private Controller controller;
    /**
     * The ok button
     */
    private Button okButton;
    /**
     * The message field
     */
    private TextBox messageField;
    /**
     * Flag passed on to the screen opened after the message
     */
    private boolean isRoot;

    /**
     * The class constructor
     *
     * @param controller the event handler
     * @param title      the message title
     * @param message    the message body
     * @param isRoot     flag passed on to the next screen
     */
    public ProgressScreen(Controller controller, String title, String message, boolean isRoot) {
        // isRoot is kept only to be handed to the screen opened after OK is pressed.
        this.controller = controller;
        this.isRoot = isRoot;

        // Each part sits in its own centered panel, so title, message and button are centered one
        // by one in the vertical layout. Scrolling lets content taller than the height of 220 set
        // below still be reached.
        setScrollable(true);
        setLayout(new LayoutManager(LayoutManager.Y_AXIS));
        Panel labelPanel = new Panel(new Insets(Insets.CENTER));
        Panel messagePanel = new Panel(new Insets(Insets.CENTER));
        Panel buttonPanel = new Panel(new Insets(Insets.CENTER));
        Label titleLabel = new Label(title);
        okButton = new Button("OK");
        messageField = new TextBox(message);
        // The message box is made read-only and given the label style, and its size is fixed at
        // 120 by 120.
        messageField.setEditable(false);
        messageField.setStyle("Label");
        messageField.setWidth(120);
        messageField.setHeight(120);
        labelPanel.add(titleLabel);
        messagePanel.add(messageField);
        buttonPanel.add(okButton);
        add(labelPanel);
        add(ComponentFactory.createSpacer(1));
        add(messagePanel);
        add(buttonPanel);
        setHeight(220);
        // The screen listens to its own button, and onCommand filters the events by source.
        okButton.addActionListener(this);
    }

    public final String getContainerName() {
        return "ProgressContainer";
    }

    @Override
    public final void onCommand(ActionEvent event) {
        Object source = event.getSource();
        // Only the OK button is handled; events from any other source are ignored.
        if (source == okButton) {
            // The dialog is hidden whatever action follows, even for an action code outside 1 to
            // 5, for which no new screen is opened.
            controller.hideMessageDialog();
            switch (controller.getAfterMsgAction()) {
                case 1:
                    {
                        OneTimePasswordScreen container = new OneTimePasswordScreen(controller, isRoot);
                        container.show();
                        break;
                    }
                case 2:
                    {
                        ReviewScreen container = new ReviewScreen(controller, isRoot);
                        container.show();
                        break;
                    }

                case 3:
                    {
                        LoginForm container = new LoginForm(controller, isRoot);
                        container.show();
                        break;
                    }
                case 4:
                    {
                        // Unlike cases 1 to 3, this screen is built without the isRoot flag.
                        MainMenuForm container = new MainMenuForm(controller);
                        container.show();
                        break;
                    }
                case 5:
                    {
                        // The controller shows its own main form here instead of a screen built in
                        // this method.
                        controller.showMainForm();
                        break;
                    }
            }
        }
    }
}
