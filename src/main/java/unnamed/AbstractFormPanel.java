package unnamed;

/**
 * Abstract implementation that holds two panels.
 */
public abstract class AbstractFormPanel implements FormPanel {
	
	private Component second;
	
	private Component first;
	
	/**
	 * Set both panels; panels are invalidated when set.
	 */
	public final void setPanels(Component a, Component b) {
		this.first = a;
		this.second = b;
		// Only Panel instances are invalidated; other components and null are stored unchanged.
		if ((a != null) && (a instanceof Panel)) ((Panel)a).invalidate();
		if ((b != null) && (b instanceof Panel)) ((Panel)b).invalidate();
	}
	
	/**
	 * Called on activation; does nothing by default.
	 */
	public void onActivate() {
		
	}
	
	public final Component getSecond() {
		return second;
	}
	
	public final Component getFirst() {
		return first;
	}
	
	public abstract boolean isInteractive();

	public abstract void render(Request frame);
	
	public void clearPanels() {
		this.first = null;
		this.second = null;
	}

	/**
	 * The flag is ignored; returning this lets calls be chained.
	 */
	public AbstractFormPanel setActive(boolean active) {
		return this;
	}
	
	
}
