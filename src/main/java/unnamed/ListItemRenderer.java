package unnamed;

import com.galnoto.controller.Controller;

class ListItemRenderer extends Panel implements CellRenderer
{
	public Label text;
	private Label arrow, westLabel, focusField;
	private final Container owner;
	
	public ListItemRenderer(Container owner) 
	{
		this.owner = owner;
		text = new Label("");
		arrow = new Label("");
		westLabel = new Label("");
		focusField = new Label("");

		setLayout(new EdgeLayout());
		addComponent((Object) "East", (Component) arrow);
		addComponent((Object) "West", (Component) westLabel);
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
		addComponent((Object) "Center", (Component) text);
		setComponentName("ListRenderer");
		focusField.setComponentName("ListRendererFocus");
		focusField.setFocused(true);
		addComponent((Object) "South", (Component) ComponentFactory.createSeparator(1));
	}
	
	public Component renderItem(ListView list, Object value, int index, boolean selected) 
	{
		String label = (String) value;
		text.setText(label);
		arrow.setIcon(Controller.getImage("listitem_arrow.png"));
		return this;
	}
	
	public final Component getFocusComponent() 
	{
		return focusField;
	}
}
