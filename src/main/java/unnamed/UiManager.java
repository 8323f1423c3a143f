package unnamed;

/** Another name of Display, as some toolkit files call it; it adds nothing. */
final class UiManager extends Display {

	/**
	 * The private constructor keeps it from being created; Display stands in for it.
	 */
	private UiManager() {
	}
}
