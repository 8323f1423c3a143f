/*
 * Draws each list row with one reusable panel: the value goes into the centre label, an arrow icon
 * sits on the east side and a one-unit separator runs along the bottom. Each renderItem call
 * overwrites the same labels and returns this panel, so a returned component shows only the most
 * recent row. The focus label is never added to the panel; it is flagged as focused and handed out
 * separately.
 */
package unnamed;

import com.galnoto.controller.Controller;

class ListItemRenderer extends Panel implements CellRenderer
{
	public Label textLabel;
	private Label arrow, westLabel, focusLabel;
	private final Container owner;
	
	public ListItemRenderer(Container owner) 
	{
		this.owner = owner;
		textLabel = new Label("");
		arrow = new Label("");
		westLabel = new Label("");
		focusLabel = new Label("");

		setLayout(new EdgeLayout());
		addComponent("East", arrow);
		addComponent("West", westLabel);
		ComponentStyle textStyle = textLabel.getStyle();
		textStyle.setBackgroundTransparency(0, false);
		ComponentStyle arrowStyle = arrow.getStyle();
		arrowStyle.setBackgroundTransparency(0, false);
		ComponentStyle westStyle = westLabel.getStyle();
		westStyle.setBackgroundTransparency(0, false);
		addComponent("Center", textLabel);
		setComponentName("ListRenderer");
		focusLabel.setComponentName("ListRendererFocus");
		focusLabel.setFocused(true);
		addComponent("South", ComponentFactory.createSeparator(1));
	}
	
	/**
	 * The value must be a String, since the cast throws ClassCastException for anything else; the
	 * arrow image is looked up again on every call.
	 */
	public Component renderItem(ListView list, Object value, int index, boolean selected) 
	{
		String label = (String) value;
		textLabel.setText(label);
		arrow.setIcon(Controller.getImage("listitem_arrow.png"));
		return this;
	}
	
	public final Component getFocusComponent() 
	{
		return focusLabel;
	}
}
