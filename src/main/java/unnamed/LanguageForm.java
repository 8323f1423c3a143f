/*
 * Builds a form that lists the languages from the bundled locale resource as radio items, with the
 * saved language (or else the first listed) preselected. Choosing an item only records its text.
 * Save asks the controller to store that text and then shows the splash screen on first start, or
 * a response dialog otherwise. The header, Back (absent on first start) and Exit all reach the
 * same onCommand.
 */
package unnamed;

import com.galnoto.controller.Controller;

import java.io.IOException;

/**
 * Lets the user choose one of the languages the locale resource holds and saves the choice. On the
 * first start it leads on to the splash screen; opened from the main menu it goes back there.
 */
public final class LanguageForm extends Container implements ActionListener {

	private Controller controller;
	private boolean firstStart;
	private String selectedLanguage;
	private Button saveButton = new Button("Save");
	private Command backCommand = new Command("Back");
	private Command exitCommand = new Command("Exit");

	public LanguageForm(Controller controller, boolean firstStart) {
		this.controller = controller;
		this.firstStart = firstStart;
		setLayout(new LayoutManager(LayoutManager.Y_AXIS));
		addComponent(ComponentFactory.createHeader(this, controller, this, !firstStart));
		addComponent(ComponentFactory.createTitle("Language"));
		// If the resource cannot be read the list stays empty and selectedLanguage may stay null,
		// which Save then reports as an error.
		String[] languages = new String[0];
		try {
			languages = ResourceFile.open("/ecobank_locale.res").getLanguages("locale");
		} catch (IOException ex) {
		}
		selectedLanguage = controller.getLanguage();
		if (selectedLanguage == null && languages.length > 0) {
			selectedLanguage = languages[0];
		}
		ItemSelectionGroup group = new ItemSelectionGroup();
		Panel list = new Panel(new LayoutManager(LayoutManager.Y_AXIS));
		for (int i = 0; i < languages.length; i++) {
			RadioItem item = new RadioItem(languages[i]);
			item.setSelected(languages[i].equals(selectedLanguage));
			group.addItem(item);
			// Each item reports to onCommand, so selectedLanguage follows the last item chosen.
			item.addActionListener(this);
			list.addComponent(item);
		}
		Panel row = new Panel(new Insets(Insets.CENTER));
		row.addComponent(new Label("Select Language"));
		addComponent(row);
		row = new Panel(new Insets(Insets.CENTER));
		row.addComponent(list);
		addComponent(row);
		row = new Panel(new Insets(Insets.CENTER));
		row.addComponent(saveButton);
		addComponent(row);
		saveButton.addActionListener(this);
		if (!firstStart) {
			addCommand(backCommand, 0);
		}
		addCommand(exitCommand, 0);
		setCommandListener(this);
	}

	public void onCommand(ActionEvent event) {
		Object source = event.getSource();
		if (source instanceof RadioItem) {
			selectedLanguage = ((RadioItem) source).getText();
		} else if (source == saveButton) {
			if (selectedLanguage == null || selectedLanguage.length() == 0) {
				controller.displayMessageScreen("Error", "Select language\n", false);
			} else if (!controller.saveLanguage(selectedLanguage)) {
				controller.displayMessageScreen("Error", "Sorry, the language could not be saved, please try again", false);
			} else if (firstStart) {
				new SplashScreen(controller, true).show();
			} else {
				controller.setAfterMsgAction((byte) 4);
				controller.displayResponseDialog("Response", "Your language has been saved. Thank you.", true);
			}
		} else if (source == backCommand) {
			new MainMenuForm(controller).show();
		} else if (source instanceof Button) {
			if (((Button) source).getName().equals("home")) {
				controller.showMainForm();
			}
		} else if (source == exitCommand) {
			controller.executeExitApp();
		}
	}
}
