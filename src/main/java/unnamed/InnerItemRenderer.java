/*
 * Renders list rows, sending each selected row to an inner renderer whose ticker is driven through
 * this object's own tick, while other rows use the inherited rendering. When the list's selected
 * row is drawn and the inner renderer asks for its ticker, this object records the list, registers
 * itself with the list's container and starts that ticker at the look-and-feel speed.
 */
package unnamed;

final class InnerItemRenderer extends DefaultItemRenderer
{
	private DefaultItemRenderer inner;
	private ListView activeList;
	private final Container owner;
	
	public InnerItemRenderer(Container owner) 
	{
		super();
		this.owner = owner;
		inner = new DefaultItemRenderer();
	}
	
	public final boolean tick() 
	{
		// Repaints only while the recorded list still has a container and the running inner ticker
		// reports a change; the inherited tick result is returned either way.
		if (activeList != null && activeList.getContainer() != null && inner.isTickerRunning() && inner.tick()) 
		{
			activeList.repaint();
		}

		return super.tick();
	}
	
	public final Component renderItem(ListView list, Object value, int index, boolean selected) 
	{
		if (selected) 
		{
			inner.renderItem(list, value, index, selected);

			// Only the row at the list's current selected index starts or stops the ticker; any
			// other row flagged as selected is still drawn by the inner renderer.
			if (index == list.getSelectedIndex()) 
			{
				if (inner.shouldStartTicker()) 
				{
					if (!inner.isTickerRunning()) 
					{
						activeList = list;
						list.getContainer().registerTickable(this);
						inner.startTicker(ThemeManager.getInstance().getLookAndFeel().getTickerSpeed(), true);
					}
				} 
				else if (inner.isTickerRunning()) 
				{
					inner.stopTicker();
				}
			}

			return inner;
		} 
		else 
		{
			return super.renderItem(list, value, index, selected);
		}
	}
}
