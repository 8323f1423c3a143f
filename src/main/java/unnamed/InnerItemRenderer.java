package unnamed;

final class InnerItemRenderer extends DefaultItemRenderer
{
	private DefaultItemRenderer inner;
	private ItemList activeList;
	private final RendererContext owner;
	
	public InnerItemRenderer(RendererContext owner) 
	{
		super(owner);
		this.owner = owner;
		inner = new DefaultItemRenderer(this.owner);
	}
	
	public final boolean validateEntry() 
	{
		if (activeList != null && activeList.getParentForm() != null && inner.editor.isEditing() && inner.editor.update()) 
		{
			activeList.repaint();
		}

		return super.validateEntry();
	}
	
	public final UiComponent renderItem(ItemList list, Object value, int index, boolean selected) 
	{
		if (selected) 
		{
			inner.renderItem(list, value, index, selected);

			if (index == list.getSelectedIndex()) 
			{
				if (inner.editor.isEditable()) 
				{
					if (!inner.editor.isEditing()) 
					{
						activeList = list;
						list.getParentForm().registerAnimated((Animated) this);
						inner.editor.startEditing(DisplayManager.getInstance().getCurrent().getFocused(), true);
					}
				} 
				else if (inner.editor.isEditing()) 
				{
					inner.editor.stopEditing();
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
