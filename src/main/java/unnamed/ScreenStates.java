package unnamed;

/**
 * The screens AccountsForm shows, each with its title: the profile (the default) and the choice of
 * the default account.
 */
final class ScreenStates {

	static final ScreenStates PROFILE = new ScreenStates("Edit Profile");
	static final ScreenStates ACCOUNTS = new ScreenStates("Default Account");

	final String title;

	/**
	 * Only the two instances exist, so states compare with ==.
	 */
	private ScreenStates(String title) {
		this.title = title;
	}

	static ScreenStates getDefault() {
		return PROFILE;
	}
}
