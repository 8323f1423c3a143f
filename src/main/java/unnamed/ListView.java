package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * A list: the entries of an ItemListModel one under the other, each painted at its row by the
 * CellRenderer. UP and DOWN move the selection (wrapping round when cyclic; at an end of a list
 * that is not, the form moves the focus on); FIRE or a click fires the action listeners. With a
 * fixed selection (above 1) the selected row stays in the middle and the entries move under it.
 * The selected index is the model's.
 */
public class ListView extends Component {

	EventBroadcaster actionListeners = new EventBroadcaster();
	/** The source of the action events. */
	Object eventSource = this;
	/** Whether firing closes the popup dialog the list is on. */
	boolean disposeDialogOnSelection;
	/** The style a spinner's painter lays over its selected row. */
	ComponentStyle spinnerOverlay;
	private ItemListModel model;
	private CellRenderer renderer = new DefaultItemRenderer();
	private boolean cyclic;
	private int fixedSelection;
	private int itemGap = 2;
	private boolean scrollVisible = true;
	private boolean inputOnFocus = true;
	/**
	 * Cleared by a click so the list does not jump to the clicked row; any other selection sets it
	 * again.
	 */
	private boolean follow = true;
	/**
	 * Pixel offset of the content shown at the top; recomputed on every paint.
	 */
	private int scrollTop;

	public ListView(Object[] items) {
		this(new ItemListModel(items));
	}

	public ListView(ItemListModel model) {
		initComponentName("List");
		setFocusable(true);
		this.model = model;
	}

	public ItemListModel getModel() {
		return model;
	}

	public void setModel(ItemListModel model) {
		this.model = model;
		invalidate();
		repaint();
	}

	public CellRenderer getRenderer() {
		return renderer;
	}

	public void setRenderer(CellRenderer renderer) {
		this.renderer = renderer;
		invalidate();
		repaint();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
	}

	/** 0 or 1: the selection moves over the rows; above: it stays in the middle (a spinner). */
	public void setFixedSelection(int fixedSelection) {
		this.fixedSelection = fixedSelection;
	}

	public int getFixedSelection() {
		return fixedSelection;
	}

	/** Pixels between two rows. */
	public void setItemGap(int gap) {
		itemGap = gap;
		invalidate();
	}

	public int getItemGap() {
		return itemGap;
	}

	public void setScrollVisible(boolean visible) {
		scrollVisible = visible;
	}

	/** Whether the list takes UP and DOWN while it has the focus. */
	public void setInputOnFocus(boolean input) {
		inputOnFocus = input;
	}

	public int getSelectedIndex() {
		return model.getSelectedIndex();
	}

	public void setSelectedIndex(int index) {
		setSelectedIndex(index, true);
	}

	/** Selects the entry; scroll: the list brings it into view. */
	public void setSelectedIndex(int index, boolean scroll) {
		model.setSelectedIndex(index);
		follow = scroll;
		repaint();
	}

	/** A model listener's call: the selection moved from oldIndex to newIndex; bring it into view. */
	void selectionChanged(int oldIndex, int newIndex) {
		setSelectedIndex(newIndex, true);
	}

	/** A model listener's call: the data changed; lay the list out again. */
	void dataChanged() {
		// Back to the top, since the old offset may lie past the new content.
		scrollTop = 0;
		invalidate();
		repaint();
	}

	public void addActionListener(ActionListener l) {
		actionListeners.addListener(l);
	}

	/** l hears each change of the selection: old index, new index. */
	public void addSelectionListener(PointerListener l) {
		model.addSelectionListener(l);
	}

	/** A list on a popup closes it; then the action listeners hear the selection. */
	void fireAction() {
		if (disposeDialogOnSelection && getContainer() instanceof PopupDialog) {
			((PopupDialog) getContainer()).dispose();
		}
		actionListeners.fireAction(new ActionEvent(eventSource));
	}

	/** The index dir rows from the selection; -1 past an end of a list that is not cyclic. */
	private int step(int dir) {
		int size = model.getSize();
		int next = getSelectedIndex() + dir;
		// Example, cyclic with 5 entries: DOWN from 4 gives 5 % 5 = 0, UP from 0 gives (-1 + 5) %
		// 5 = 4. An empty list always gives -1.
		return next >= 0 && next < size ? next : cyclic && size > 0 ? (next + size) % size : -1;
	}

	public boolean handlesNavigation(int action) {
		// Always false with inputOnFocus off, and for any action but UP and DOWN.
		return inputOnFocus && (action == Canvas.UP && step(-1) >= 0 || action == Canvas.DOWN && step(1) >= 0);
	}

	public void onKeyPressed(int keyCode) {
		int action = Display.getInstance().getGameAction(keyCode);
		// Any key but UP is treated as DOWN here, but next is used only for UP and DOWN.
		int next = step(action == Canvas.UP ? -1 : 1);
		if (action == Canvas.FIRE) {
			fireAction();
		} else if ((action == Canvas.UP || action == Canvas.DOWN) && next >= 0) {
			setSelectedIndex(next);
		}
	}

	public void onMouseClick(int x, int y) {
		int[] h = rowHeights();
		// ry is the click's offset within the content. The loop subtracts each row and its gap, so
		// a click in a gap or past the last row selects nothing; x is ignored.
		int ry = y - getAbsoluteY() - getStyle().getPadding(ComponentStyle.TOP) + scrollTop;
		for (int i = 0; i < h.length; ry -= h[i++] + itemGap) {
			if (ry >= 0 && ry < h[i]) {
				setSelectedIndex(i, false);
				fireAction();
				return;
			}
		}
	}

	/** The renderer's size for entry i. */
	DisplaySize cellSize(int i) {
		// Measured in the unselected look, so a selected look that is larger is not allowed for.
		return renderer.renderItem(this, model.getItemAt(i), i, false).getPreferredSize();
	}

	private int[] rowHeights() {
		int[] h = new int[model.getSize()];
		for (int i = 0; i < h.length; i++) {
			h[i] = cellSize(i).getHeight();
		}
		return h;
	}

	protected DisplaySize calcPreferredSize() {
		ComponentStyle s = getStyle();
		int w = 0;
		int h = 0;
		for (int i = 0; i < model.getSize(); i++) {
			w = Math.max(w, cellSize(i).getWidth());
			// Gaps come only between rows: three 20-pixel rows with gap 2 give 64.
			h += cellSize(i).getHeight() + (i > 0 ? itemGap : 0);
		}
		return new DisplaySize(w + s.getPadding(ComponentStyle.LEFT) + s.getPadding(ComponentStyle.RIGHT),
				h + s.getPadding(ComponentStyle.TOP) + s.getPadding(ComponentStyle.BOTTOM));
	}

	public void paint(Request g) {
		int[] h = rowHeights();
		int sel = getSelectedIndex();
		// An empty list or an out-of-range selection paints nothing, scrollbar included.
		if (sel < 0 || sel >= h.length) {
			return;
		}
		ComponentStyle s = getStyle();
		int x = s.getPadding(ComponentStyle.LEFT);
		int w = getWidth() - x - s.getPadding(ComponentStyle.RIGHT);
		int top = s.getPadding(ComponentStyle.TOP);
		int view = getHeight() - top - s.getPadding(ComponentStyle.BOTTOM);
		int selTop = 0;
		// Starts at -itemGap so the sum holds n - 1 gaps, the same height calcPreferredSize gives.
		int content = -itemGap;
		for (int i = 0; i < h.length; i++) {
			selTop += i < sel ? h[i] + itemGap : 0;
			content += h[i] + itemGap;
		}
		if (fixedSelection > 1) {
			// Spinner: the selected row is centred, and the offset is not clamped. Example: view
			// 100, row 20, selTop 0 give scrollTop -40, leaving space above the first row.
			scrollTop = selTop - (view - h[sel]) / 2;
		} else {
			if (follow) {
				// Scrolls just enough to show the whole selected row; a row taller than the view
				// shows its top.
				scrollTop = Math.min(Math.max(scrollTop, selTop + h[sel] - view), selTop);
			}
			// Clamped to 0 to content - view; content that fits always gives 0.
			scrollTop = Math.max(0, Math.min(scrollTop, content - view));
		}
		int y = top - scrollTop;
		for (int i = 0; i < h.length; y += h[i++] + itemGap) {
			// Only rows overlapping the component are painted.
			if (y + h[i] > 0 && y < getHeight()) {
				paintRow(g, i, x, y, w, h[i], i == sel);
			}
		}
		if (spinnerOverlay != null && spinnerOverlay.getBackgroundPainter() != null) {
			spinnerOverlay.getBackgroundPainter().paint(g, new Response(0, 0, new DisplaySize(getWidth(), getHeight())));
		}
		// No scrollbar in spinner mode, whose offset can lie outside the content.
		if (scrollVisible && fixedSelection <= 1 && content > view) {
			ThemeManager.getInstance().getLookAndFeel().drawVerticalScroll(g, this, scrollTop, content);
		}
	}

	/** Paints entry i in the rectangle through the renderer, over its focus component if selected. */
	void paintRow(Request g, int i, int x, int y, int w, int h, boolean selected) {
		// The focus component is painted first, so the entry's cell draws over it.
		if (selected && renderer.getFocusComponent() != null) {
			paintCell(g, renderer.getFocusComponent(), x, y, w, h);
		}
		paintCell(g, renderer.renderItem(this, model.getItemAt(i), i, selected), x, y, w, h);
	}

	private static void paintCell(Request g, Component c, int x, int y, int w, int h) {
		// The clip is saved here and restored below, because it is narrowed to the cell before
		// painting.
		int cx = g.getClipX();
		int cy = g.getClipY();
		int cw = g.getClipWidth();
		int ch = g.getClipHeight();
		// The cell is sized at the origin, and translate moves it to its row.
		c.setBounds(0, 0, w, h);
		// A panel cell must lay its children out for the new size before it paints.
		if (c instanceof Panel) {
			((Panel) c).layoutContainer();
		}
		g.clipRect(x, y, w, h);
		g.translate(x, y);
		c.paintComponent(g);
		g.translate(-x, -y);
		g.setClip(cx, cy, cw, ch);
	}
}
