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
    private boolean showAgain;

    /**
     * The class constructor
     *
     * @param controller the event handler
     * @param title      the message title
     * @param message    the message body
     * @param showAgain  flag passed on to the next screen
     */
    public ProgressScreen(Controller controller, String title, String message, boolean showAgain) {
        this.controller = controller;
        this.showAgain = showAgain;

        setScrollable(true);
        setLayout(new LayoutManager(2));
        Panel labelPanel = new Panel(new Insets(4));
        Panel messagePanel = new Panel(new Insets(4));
        Panel buttonPanel = new Panel(new Insets(4));
        Label nameLabel = new Label(title);
        okButton = new Button("OK");
        messageField = new TextBox(message);
        messageField.setEditable(false);
        messageField.setStyleName("Label");
        messageField.setWidth(120);
        messageField.setHeight(120);
        labelPanel.add(nameLabel);
        messagePanel.add(messageField);
        buttonPanel.add(okButton);
        add(labelPanel);
        add(ComponentFactory.createSpacer(1));
        add(messagePanel);
        add(buttonPanel);
        setHeight(220);
        okButton.addActionListener(this);
    }

    public final String getTitle() {
        return "ProgressContainer";
    }

    @Override
    public final void onCommand(ActionEvent event) {
        Object source = event.getSource();
        if (source == okButton) {
            controller.hideMessageDialog();
            switch (controller.getAfterMsgAction()) {
                case 1:
                    {
                        OneTimePasswordScreen container = new OneTimePasswordScreen(controller, showAgain);
                        container.show();
                        break;
                    }
                case 2:
                    {
                        ReviewScreen container = new ReviewScreen(controller, showAgain);
                        container.show();
                        break;
                    }

                case 3:
                    {
                        LoginForm container = new LoginForm(controller, showAgain);
                        container.show();
                        break;
                    }
                case 4:
                    {
                        MainMenuForm container = new MainMenuForm(controller);
                        container.show();
                        break;
                    }
                case 5:
                    {
                        controller.showMainForm();
                        break;
                    }
            }
        }
    }
}
