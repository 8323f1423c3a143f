package unnamed;

public class ComboBox extends ListView
{
	private boolean spinnerEnabled;
	private boolean popupEnabled;
	private static boolean defaultPopupFlag;
	
	public ComboBox(Object[] items)
	{
		this(new ItemListModel(items));
	}
	
	public ComboBox()
	{
		this(new ItemListModel());
	}
	
	private ComboBox(ItemListModel model)
	{
		super(model);
		spinnerEnabled = false;
		
		popupEnabled = ComboBox.defaultPopupFlag;
		
		super.setComponentName("ComboBox");
		((DefaultItemRenderer)super.getRenderer()).setShowNumbers(false);
		setInputOnFocus(false);
		setScrollVisible(false);
		setFixedSelection(1);
		
		CellRenderer renderer;
		if((renderer = getRenderer()) instanceof Component) {
			Component item;
			(item = (Component) getRenderer()).setComponentName("ComboBoxItem");
		}
		Component focus;
		if((focus = getRenderer().getFocusComponent()) != null)
			focus.setComponentName("ComboBoxFocus");
	}
	
	public final void setComponentName(String s)
	{
		super.setComponentName(s);
		CellRenderer renderer;
		if((renderer = getRenderer()) instanceof Component) {
			Component item;
			(item = (Component) getRenderer()).setComponentName(new StringBuffer().append(s).append("Item").toString());
		}
		Component focus;
		if((focus = getRenderer().getFocusComponent()) != null)
			focus.setComponentName(new StringBuffer().append(s).append("Focus").toString());
	}
	
	protected final void clearState() { }
	
	public final void setSelectedIndex(int i)
	{
		super.setSelectedIndex(i, false);
	}
	
	public final void setSelectedIndex(int i, boolean flag)
	{
		super.setSelectedIndex(i, false);
	}
	
	public final void onLayoutChanged(int[] aint, int[] aint_0_) { }
	
	public final void onDataChanged(int[] aint, int[] aint_2_) { }
	
	protected final void showPopup()
	{
		int savedState;
		Container container;
		ListView popupList;
		PopupDialog popup;
		popupList = createPopupList();
		popupList.actionListeners = actionListeners;
		popupList.eventSource = this;
		popupList.disposeDialogOnSelection = true;
		savedState = (container = getContainer()).getTintColor();
		container.setTintColor(0);
		ListView popupListCopy = popupList;
		ComboBox combo = this;
		
		(popup = new PopupDialog(new StringBuffer().append(combo.getComponentName()).append("Popup").toString(),
						new StringBuffer().append(combo.getComponentName()).append("PopupTitle").toString()))
					.setScrollable(false);
		popup.getContentPane().setComponentName("PopupContentPane");
		popup.setDisposeWhenPointerOutOfBounds(true);
		popup.setTransitionIn(Transitions.createEmpty());
		popup.setTransitionOut(Transitions.createEmpty());
		popup.setLayout(new EdgeLayout());
		popup.addComponent((Object) "Center", (Component) popupListCopy);
		PopupDialog popupCopy = popup;
		int savedState2 = getSelectedIndex();
		ListView popupListCopy2 = popupList;
		PopupDialog popupCopy2 = popupCopy;
		
		// the title flag is read but has no effect
		if(ThemeManager.getInstance().getThemeFlag("popupTitleBool", false)) { }
		
		if(combo.popupEnabled) {
			popupCopy2.setBackCommand(popupCopy2.getMenuBar().getCancelCommand());
			
			if(Display.getInstance().isTouchScreen())
			{
				if(ThemeManager.getInstance().getThemeFlag("popupCancelBodyBool", false)) {
					popupCopy2.placeButtonCommands(new Command[] {
							popupCopy2.getMenuBar().getCancelCommand()
						});
				}
			} else {
				Command firstCr;
				if(Display.getInstance().isThirdSoftButton()) {
					firstCr = popupCopy2.getMenuBar().getSelectCommand();
					PopupDialog popupCopy4 = popupCopy2;
					popupCopy2.addCommand(firstCr, 0);
					firstCr = popupCopy2.getMenuBar().getCancelCommand();
					PopupDialog popupCopy5 = popupCopy2;
					popupCopy2.addCommand(firstCr, 0);
				} else {
					firstCr = popupCopy2.getMenuBar().getCancelCommand();
					PopupDialog popupCopy4 = popupCopy2;
					popupCopy2.addCommand(firstCr, 0);
					firstCr = popupCopy2.getMenuBar().getSelectCommand();
					PopupDialog popupCopy5 = popupCopy2;
					popupCopy2.addCommand(firstCr, 0);
				}
			}
		}
		Command popupResult = null;
		if(combo.spinnerEnabled) {
			popupListCopy2.setFixedSelection(12);
			popupListCopy2.setComponentName("Spinner");
			popupListCopy2.spinnerOverlay = ThemeManager.getInstance().getComponentStyle("SpinnerOverlay");
			popupListCopy2.spinnerOverlay.setMargin(0, 0, 0, 0);

			ComponentStyle overlay = popupListCopy2.spinnerOverlay;
			ListView spinnerList = popupListCopy2;
			if(overlay.getBackgroundPainter() == null)
				overlay.setBackgroundPainter(new SpinnerOverlayPainter(spinnerList, overlay));
			
			popupCopy2.setDialogComponentName("Container");
			popupCopy2.setComponentName("Container");
			popupCopy2.getTitleArea().setComponentName("Container");
			popupCopy2.setTransitionIn(Transitions.createSlide(1, true, 200));
			popupCopy2.setTransitionOut(Transitions.createSlide(1, false, 200));
			
			Label titleBar;
			popupResult = popupCopy2.show(Display.getInstance().getDisplayHeight() - (titleBar = popupCopy2.getTitleComponent()).getPreferredSize().getHeight(), 0, 0, 0, true, true);
		} else {
			if(ThemeManager.getInstance().getThemeFlag("centeredPopupBool", false)) {
				popupResult = popupCopy2.showPacked("Center", true);
			} else {
				Container popupContainer = combo.getContainer();

				int preferredWidth;
				int width = Math.max(preferredWidth = combo.getWidth(), popupListCopy2.getPreferredSize().getWidth());
				width += ThemeManager.getInstance().getLookAndFeel().getVerticalScrollWidth();
				width = Math.min(width, popupContainer.getContentPane().getWidth());

				// height taken by the title, the label and the list of the dialog
				int maxHeight = 0;
				
				Component titleItem;
				ComponentStyle titleFrame = (titleItem = popupCopy2.getTitleComponent()).getStyle();
				Label titleH = (Label) titleItem;
				maxHeight += titleItem.getPreferredSize().getHeight();
				maxHeight += titleFrame.getMargin(false, 0);
				maxHeight += titleFrame.getMargin(false, 2);
				
				Component contentItem = popupCopy2.bodyLabel;
				Label contentH = (Label) contentItem;
				maxHeight += contentItem.getPreferredSize().getHeight();
				maxHeight += contentItem.getStyle().getMargin(false, 0);
				maxHeight += contentItem.getStyle().getMargin(false, 2);
				maxHeight += popupListCopy2.getPreferredSize().getHeight();
				
				int x = 0;
				int y = combo.getAbsoluteY();
				int totalHeight = popupContainer.getHeight();

				int extraHeight = 0;
				if(popupContainer.getComponentCount() > 1) {
					Component firstItem = popupContainer.getChildAt(0);
					totalHeight -= firstItem.getHeight();
					ComponentStyle firstItemFrame = firstItem.getStyle();
					totalHeight -= (firstItemFrame.getPadding(0) + firstItemFrame.getPadding(2));
				}
				
				// open above the combo box when it sits in the lower half
				if(maxHeight < ( totalHeight )) {
					if(y > totalHeight / 2) {
						extraHeight = totalHeight - y;
						y = y - maxHeight;
					} else {
						y += combo.getHeight();
						extraHeight = totalHeight - y - maxHeight;
					}
				} else {
					y = 0;
				}

				x += combo.getAbsoluteX();
				int extraWidth = popupContainer.getWidth() - x - width;
				if(extraWidth < 0) {
					x += extraWidth;
					extraWidth = 0;
				}
				
				y = Math.max(y, 0);
				extraHeight = Math.max(extraHeight, 0);
				x = Math.max(x, 0);
				extraWidth = Math.max(extraWidth, 0);
				
				popupCopy2.setBackCommand(popupCopy2.getMenuBar().getCancelCommand());

				popupResult = popupCopy2.show(y, extraHeight, x, extraWidth, false, true);
			}
		}

		Command result = popupResult;
		container.setTintColor(savedState);
		if(result == popupCopy.getMenuBar().getCancelCommand())
		{
			int index = savedState2;
			ComboBox self = this;
			super.setSelectedIndex(index, false);
		}
	}
	
	protected ListView createPopupList()
	{
		ListView list;
		list = new ListView(getModel());
		

		list.setFixedSelection(getFixedSelection());
		list.setRenderer(getRenderer());
		list.setItemGap(getItemGap());
		list.setComponentName("ComboBoxList");
		if(ThemeManager.getInstance().getThemeFlag("otherPopupRendererBool", false))
		{
			DefaultItemRenderer renderer;
			(renderer = new DefaultItemRenderer()).setComponentName("PopupItem");
			renderer.getFocusComponent().setComponentName("PopupFocus");
			list.setRenderer(renderer);
		}
		return list;
	}
	
	public final void onKeyPressed(int i)
	{
		int key;
		// game action 8 opens the popup
		if((key = Display.getInstance().getGameAction(i)) == 8)
			showPopup();
		else
			super.onKeyPressed(i);
	}
	
	final void setPopupState(int i) { }
	
	public final void onMouseDown(int i, int i_80_) { }
	
	public final void onMouseUp(int i, int i_81_) { }
	
	public final void onMouseClick(int i, int i_82_)
	{
		if(isEnabled())
			showPopup();
	}
	
	public final void paint(Request listener)
	{
		ThemeManager.getInstance().getLookAndFeel().drawComboBox(listener, this);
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
