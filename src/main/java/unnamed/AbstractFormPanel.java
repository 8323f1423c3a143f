package unnamed;

/**
 * Abstract implementation that holds two panels.
 */
public abstract class AbstractFormPanel implements FormPanel {
	
	private Component destination;
	
	private Component source;
	
	/**
	 * Set both panels; panels are invalidated when set.
	 */
	public final void setPanels(Component source, Component destination) {
		this.source = source;
		this.destination = destination;
		// Only Panel instances are invalidated; other components and null are stored unchanged.
		if ((source != null) && (source instanceof Panel)) ((Panel)source).invalidate();
		if ((destination != null) && (destination instanceof Panel)) ((Panel)destination).invalidate();
	}
	
	/**
	 * Called on activation; does nothing by default.
	 */
	public void onActivate() {
		
	}
	
	public final Component getDestination() {
		return destination;
	}
	
	public final Component getSource() {
		return source;
	}
	
	public abstract boolean animate();

	public abstract void render(Request frame);
	
	public void clearPanels() {
		this.source = null;
		this.destination = null;
	}

	/**
	 * The transition to run, reversed when going back; this one ignores the flag and returns itself.
	 */
	public AbstractFormPanel copy(boolean reverse) {
		return this;
	}
	
	
}
