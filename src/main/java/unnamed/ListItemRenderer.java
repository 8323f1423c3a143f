package unnamed;

import com.galnoto.controller.Controller;

class ListItemRenderer extends Panel implements CellRenderer
{
	public TextLabel text;
	private TextLabel arrow, westLabel, focusField;
	private final ListContext owner;
	
	public ListItemRenderer(ListContext owner) 
	{
		this.owner = owner;
		text = new TextLabel("");
		arrow = new TextLabel("");
		westLabel = new TextLabel("");
		focusField = new TextLabel("");

		setLayout(new EdgeLayout());
		placeComponent((Object) "East", (UiComponent) arrow);
		placeComponent((Object) "West", (UiComponent) westLabel);
		ComponentStyle aDoc = text.getStyle();
		int start = 0;
		ComponentStyle aDocRef = aDoc;
		aDoc.setBackgroundTransparency(start, false);
		ComponentStyle bDoc = arrow.getStyle();
		int start1 = 0;
		ComponentStyle bDocRef = bDoc;
		bDoc.setBackgroundTransparency(start1, false);
		ComponentStyle cDoc = westLabel.getStyle();
		int start2 = 0;
		ComponentStyle cDocRef = cDoc;
		cDoc.setBackgroundTransparency(start2, false);
		placeComponent((Object) "Center", (UiComponent) text);
		setStyleId("ListRenderer");
		focusField.setStyleId("ListRendererFocus");
		focusField.setFocused(true);
		placeComponent((Object) "South", (UiComponent) UiFactory.createSeparator(1));
	}
	
	public UiComponent renderItem(ItemList list, Object value, int index, boolean selected) 
	{
		String label = (String) value;
		text.setText(label);
		arrow.setIcon(Controller.getImage("listitem_arrow.png"));
		return this;
	}
	
	public final UiComponent getFocusField() 
	{
		return focusField;
	}
}
