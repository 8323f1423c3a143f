/*
 * Shows only the selected item of a list and, when FIRE is pressed or it is clicked while enabled,
 * opens a PopupDialog holding a second ListView over the same model. The constructor renames the
 * renderer and its focus component and turns off numbering, scrolling and input on focus;
 * setComponentName keeps those names in step later. showPopup gets its list from createPopupList
 * and sets the parent container's tint to 0 while the dialog is open. It shows the dialog as a
 * bottom spinner, a centered packed box or a dropdown placed beside the box, then restores the
 * tint and, on cancel, the earlier selection. Painting and preferred size come from the theme's
 * look and feel.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

public class ComboBox extends ListView
{
	/**
	 * When true, showPopup shows the list as a spinner sliding in from the bottom instead of a
	 * dropdown.
	 */
	private boolean spinnerEnabled;
	/**
	 * When true, showPopup gives the dialog a cancel back command plus cancel and select soft
	 * commands, or on touch screens an optional in-body cancel button.
	 */
	private boolean popupEnabled;
	/**
	 * Copied into popupEnabled by each constructor, so changing it only affects boxes made
	 * afterwards; the static block sets it true.
	 */
	private static boolean defaultPopupFlag;
	
	public ComboBox(Object[] items)
	{
		this(new ItemListModel(items));
	}
	
	public ComboBox()
	{
		this(new ItemListModel());
	}
	
	/**
	 * The cast below requires the superclass to have installed a DefaultItemRenderer by this
	 * point.
	 */
	private ComboBox(ItemListModel model)
	{
		super(model);
		spinnerEnabled = false;
		
		popupEnabled = ComboBox.defaultPopupFlag;
		
		// The item and focus names set below follow the same "Item" and "Focus" suffix scheme that
		// setComponentName applies.
		super.setComponentName("ComboBox");
		((DefaultItemRenderer)super.getRenderer()).setShowNumbers(false);
		setInputOnFocus(false);
		setScrollVisible(false);
		// createPopupList copies this fixed-selection mode into the popup list.
		setFixedSelection(1);
		
		if(getRenderer() instanceof Component) {
			((Component) getRenderer()).setComponentName("ComboBoxItem");
		}
		Component focus;
		if((focus = getRenderer().getFocusComponent()) != null)
			focus.setComponentName("ComboBoxFocus");
	}
	
	/**
	 * Keeps sub-component names derived from the box's name: "City" yields "CityItem" and
	 * "CityFocus", and showPopup later builds "CityPopup" and "CityPopupTitle" from it.
	 */
	public final void setComponentName(String s)
	{
		super.setComponentName(s);
		if(getRenderer() instanceof Component) {
			((Component) getRenderer()).setComponentName(new StringBuffer().append(s).append("Item").toString());
		}
		Component focus;
		if((focus = getRenderer().getFocusComponent()) != null)
			focus.setComponentName(new StringBuffer().append(s).append("Focus").toString());
	}
	
	protected final void clearState() { }
	
	public final void setSelectedIndex(int index)
	{
		super.setSelectedIndex(index, false);
	}
	
	/**
	 * The scroll argument is not passed on; both overloads set the selection with scrolling off.
	 */
	public final void setSelectedIndex(int index, boolean scroll)
	{
		super.setSelectedIndex(index, false);
	}
	
	public final void onLayoutChanged(int[] aint, int[] aint_0_) { }
	
	public final void onDataChanged(int[] aint, int[] aint_2_) { }
	
	/**
	 * The tint restore and the cancel check at the end run only after show or showPacked returns
	 * the command that closed the dialog.
	 */
	protected final void showPopup()
	{
		int savedTint;
		Container container;
		ListView popupList;
		PopupDialog popup;
		popupList = createPopupList();
		// Sharing the listener list and naming this box as event source makes a pick in the popup
		// notify the box's own listeners; the dialog closes on selection.
		popupList.actionListeners = actionListeners;
		popupList.eventSource = this;
		popupList.disposeDialogOnSelection = true;
		container = getContainer();
		// The tint is forced to 0 for the popup's lifetime and put back at the end of this method.
		savedTint = container.getTintColor();
		container.setTintColor(0);
		
		popup = new PopupDialog(new StringBuffer().append(getComponentName()).append("Popup").toString(),
						new StringBuffer().append(getComponentName()).append("PopupTitle").toString());
		popup.setScrollable(false);
		popup.getContentPane().setComponentName("PopupContentPane");
		popup.setDisposeWhenPointerOutOfBounds(true);
		popup.setTransitionIn(Transitions.createEmpty());
		popup.setTransitionOut(Transitions.createEmpty());
		popup.setLayout(new EdgeLayout());
		popup.addComponent("Center", popupList);
		// The popup list shares this box's model, so moving in it can change this box's selection;
		// this saved index is put back if the dialog ends with cancel.
		int savedIndex = getSelectedIndex();
		
		// the title flag is read but has no effect
		if(ThemeManager.getInstance().getThemeFlag("popupTitleBool", false)) { }
		
		if(popupEnabled) {
			popup.setBackCommand(popup.getMenuBar().getCancelCommand());
			
			if(Display.getInstance().isTouchScreen())
			{
				if(ThemeManager.getInstance().getThemeFlag("popupCancelBodyBool", false)) {
					popup.placeButtonCommands(new Command[] {
							popup.getMenuBar().getCancelCommand()
						});
				}
			} else {
				Command command;
				// The two soft commands are added in opposite order depending on whether a third
				// soft button exists.
				if(Display.getInstance().isThirdSoftButton()) {
					command = popup.getMenuBar().getSelectCommand();
					popup.addCommand(command, 0);
					command = popup.getMenuBar().getCancelCommand();
					popup.addCommand(command, 0);
				} else {
					command = popup.getMenuBar().getCancelCommand();
					popup.addCommand(command, 0);
					command = popup.getMenuBar().getSelectCommand();
					popup.addCommand(command, 0);
				}
			}
		}
		Command popupResult = null;
		// Spinner mode: its own fixed-selection mode, an overlay style with zero margins, a
		// default overlay painter only when the theme supplies none, plain "Container" names and
		// 200 ms slides in both directions.
		if(spinnerEnabled) {
			popupList.setFixedSelection(12);
			popupList.setComponentName("Spinner");
			popupList.spinnerOverlay = ThemeManager.getInstance().getComponentStyle("SpinnerOverlay");
			popupList.spinnerOverlay.setMargin(0, 0, 0, 0);

			ComponentStyle overlay = popupList.spinnerOverlay;
			if(overlay.getBackgroundPainter() == null)
				overlay.setBackgroundPainter(new SpinnerOverlayPainter(popupList, overlay));
			
			popup.setDialogComponentName("Container");
			popup.setComponentName("Container");
			popup.getTitleArea().setComponentName("Container");
			popup.setTransitionIn(Transitions.createSlide(1, true, 200));
			popup.setTransitionOut(Transitions.createSlide(1, false, 200));
			
			// The first argument is the display height minus the title's preferred height.
			popupResult = popup.show(Display.getInstance().getDisplayHeight() - popup.getTitleComponent().getPreferredSize().getHeight(), 0, 0, 0, true, true);
		} else {
			if(ThemeManager.getInstance().getThemeFlag("centeredPopupBool", false)) {
				popupResult = popup.showPacked("Center", true);
			} else {
				// Dropdown mode: width is the larger of the box and the list's preference plus a
				// scrollbar, capped by the content pane; e.g. 100 and 120 plus 6 gives 126, kept
				// if the pane is 240 wide.
				Container popupContainer = getContainer();

				int width = Math.max(getWidth(), popupList.getPreferredSize().getWidth());
				width += ThemeManager.getInstance().getLookAndFeel().getVerticalScrollWidth();
				width = Math.min(width, popupContainer.getContentPane().getWidth());

				// height taken by the title, the label and the list of the dialog
				int maxHeight = 0;
				
				Component titleItem = popup.getTitleComponent();
				ComponentStyle titleFrame = titleItem.getStyle();
				maxHeight += titleItem.getPreferredSize().getHeight();
				maxHeight += titleFrame.getMargin(false, ComponentStyle.TOP);
				maxHeight += titleFrame.getMargin(false, ComponentStyle.BOTTOM);
				
				Component contentItem = popup.bodyLabel;
				maxHeight += contentItem.getPreferredSize().getHeight();
				maxHeight += contentItem.getStyle().getMargin(false, ComponentStyle.TOP);
				maxHeight += contentItem.getStyle().getMargin(false, ComponentStyle.BOTTOM);
				maxHeight += popupList.getPreferredSize().getHeight();
				
				int x = 0;
				int y = getAbsoluteY();
				int totalHeight = popupContainer.getHeight();

				int extraHeight = 0;
				// With more than one child, the first child's height and its top and bottom
				// padding are taken out of the space the popup may use.
				if(popupContainer.getComponentCount() > 1) {
					Component firstItem = popupContainer.getChildAt(0);
					totalHeight -= firstItem.getHeight();
					ComponentStyle firstItemFrame = firstItem.getStyle();
					totalHeight -= (firstItemFrame.getPadding(ComponentStyle.TOP) + firstItemFrame.getPadding(ComponentStyle.BOTTOM));
				}
				
				// open above the combo box when it sits in the lower half
				if(maxHeight < ( totalHeight )) {
					// Worked example with totalHeight 300 and maxHeight 100: a box at y 200 is
					// past the midpoint, so the popup starts at 100 with extraHeight 100; a box 30
					// high at y 50 gives y 80 and extraHeight 120. A popup at least as tall as the
					// area starts at 0 with extraHeight left at 0.
					if(y > totalHeight / 2) {
						extraHeight = totalHeight - y;
						y = y - maxHeight;
					} else {
						y += getHeight();
						extraHeight = totalHeight - y - maxHeight;
					}
				} else {
					y = 0;
				}

				x += getAbsoluteX();
				// Right-edge overflow shifts the popup left: area 240, x 180 and width 126 give
				// extraWidth -66, so x becomes 114 and extraWidth 0.
				int extraWidth = popupContainer.getWidth() - x - width;
				if(extraWidth < 0) {
					x += extraWidth;
					extraWidth = 0;
				}
				
				// All four offsets are clamped to non-negative before showing.
				y = Math.max(y, 0);
				extraHeight = Math.max(extraHeight, 0);
				x = Math.max(x, 0);
				extraWidth = Math.max(extraWidth, 0);
				
				// Set here as well, so the dropdown can be cancelled even when popupEnabled is
				// false.
				popup.setBackCommand(popup.getMenuBar().getCancelCommand());

				popupResult = popup.show(y, extraHeight, x, extraWidth, false, true);
			}
		}

		container.setTintColor(savedTint);
		// Compared by reference with the menu bar's cancel command.
		if(popupResult == popup.getMenuBar().getCancelCommand())
		{
			super.setSelectedIndex(savedIndex, false);
		}
	}
	
	/**
	 * Overridable hook; the default list shares this box's model and renderer instance and copies
	 * its fixed-selection mode and item gap, unless a theme flag asks for a separate renderer
	 * named "PopupItem".
	 */
	protected ListView createPopupList()
	{
		ListView list = new ListView(getModel());
		

		list.setFixedSelection(getFixedSelection());
		list.setRenderer(getRenderer());
		list.setItemGap(getItemGap());
		list.setComponentName("ComboBoxList");
		if(ThemeManager.getInstance().getThemeFlag("otherPopupRendererBool", false))
		{
			DefaultItemRenderer renderer = new DefaultItemRenderer();
			renderer.setComponentName("PopupItem");
			renderer.getFocusComponent().setComponentName("PopupFocus");
			list.setRenderer(renderer);
		}
		return list;
	}
	
	public final void onKeyPressed(int keyCode)
	{
		// FIRE opens the popup
		if(Display.getInstance().getGameAction(keyCode) == Canvas.FIRE)
			showPopup();
		else
			super.onKeyPressed(keyCode);
	}
	
	final void setPopupState(int i) { }
	
	/**
	 * Press and release are swallowed so only a full click reacts.
	 */
	public final void onMouseDown(int x, int y) { }
	
	public final void onMouseUp(int x, int y) { }
	
	public final void onMouseClick(int x, int y)
	{
		if(isEnabled())
			showPopup();
	}
	
	public final void paint(Request g)
	{
		ThemeManager.getInstance().getLookAndFeel().drawComboBox(g, this);
	}
	
	protected final DisplaySize calcPreferredSize()
	{
		return ThemeManager.getInstance().getLookAndFeel().getComboBoxPreferredSize(this);
	}
	
	public final int getStyleId()
	{
		return 2;
	}
	
	static {
		defaultPopupFlag = true;
	}
}
