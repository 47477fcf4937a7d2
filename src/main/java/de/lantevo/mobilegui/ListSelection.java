/*
 * Draws the rows of a list from the scroll position downward, highlights the selected row with its
 * own colors and font, and moves the selection with the keyboard. Changing the selection scrolls
 * it into view using the number of rows the last paint fitted, then notifies item listeners with a
 * deselect event followed by a select event. Enter sends action listeners the selected row's
 * display text, which comes from the overridable toString(List, Object, int, boolean).
 */
package de.lantevo.mobilegui;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.ItemSelectable;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * A component that shows a scrollable list of values. <i>Classes that subclass
 * this one may override the method
 * {@link #toString(List, Object, int, boolean)} to generate the display
 * strings.</i>
 * <p>
 * This component can be used in conjunction with a
 * {@link java.awt.TextField} to allow synchronized selection (completion) of
 * the list elements. This combined selection component is called
 * {@link ListChooser}.
 */
public class ListSelection extends Canvas implements ItemSelectable,
		KeyListener, FocusListener {
	private static final long serialVersionUID = -4171457413204889702L;

	private final Vector itemListeners = new Vector();
	private final Vector actionListeners = new Vector();

	private List list;

	/**
	 * Index of the first row drawn; setScrollPosition keeps it within 0 to rows-1.
	 */
	private int scrollPosition = 0;
	/**
	 * Index of the selected row. Its range is kept by the callers: the keyboard handlers clamp it,
	 * and getSelectedItem returns null when it lies outside the list.
	 */
	private int selectionPosition = 0;

	private Color selectionForeground;
	private Color selectionBackground;
	private Font selectionFont;

	private int cellBorder = 1;
	private Dimension preferredSize;

	private Rectangle cell;

	/**
	 * Rows drawn by the last paint. Scrolling and paging depend on it.
	 */
	private int visibleRows = 0;

	public ListSelection() {
		this.cell = new Rectangle();
		this.preferredSize = new Dimension(100, 200);
		addKeyListener(this);
		addFocusListener(this);
		setBackground(UILayout.getInstance().getColor("default.background"));
		setForeground(UILayout.getInstance().getColor("default.foreground"));
		setFont(UILayout.getInstance().getFont("default.font"));
		setSelectionBackground(UILayout.getInstance().getColor(
				"ListSelection.selectionBackground"));
		setSelectionForeground(UILayout.getInstance().getColor(
				"ListSelection.selectionForeground"));
		setSelectionFont(UILayout.getInstance().getFont(
				"ListSelection.selectionFont"));
	}

	/**
	 * Reports true so that focus traversal stops here and key events reach keyPressed.
	 */
	public boolean isFocusTraversable() {
		return true;
	}

	/**
	 * paint fills the whole background itself, so the default clearing in update is skipped.
	 */
	public void update(Graphics g) {
		paint(g);
	}

	public void paint(Graphics g) {
		int maxX = getWidth();
		int maxY = getHeight();
		g.setColor(getBackground());
		g.fillRect(0, 0, maxX, maxY);

		if (list == null) {
			return;
		}

		FontMetrics fm = g.getFontMetrics();
		int textYAdvance = fm.getDescent();

		cell.x = 0;
		cell.y = 0;
		// Each row is the font height plus cellBorder above and below. The baseline sits
		// cellBorder plus the descent above the row's bottom.
		cell.height = fm.getHeight() + 2 * cellBorder;
		cell.width = maxX;

		visibleRows = 0;
		// A row is drawn only while its top lies above this line, that is, while more than
		// 2*height/3 pixels of it fit. With height 100 and rows 16 high the limit is 90, so rows
		// start at 0 through 80 and six are drawn.
		int maxCellY = maxY - 2 * cell.height / 3;
		String text;
		// visibleRows is only known after a paint; scrolling before the first paint takes one
		// visible row, and paging then moves no row.
		for (int i = scrollPosition; cell.y < maxCellY && i < list.size(); i++) {
			// redraw as necessary
			boolean isSelected = (i == selectionPosition);
			text = toString(list, list.get(i), i, isSelected);
			if (isSelected) {
				g.setColor(selectionBackground);
				g.fillRect(cell.x, cell.y, cell.width - 1, cell.height);
			}
			g.setColor(isSelected ? selectionForeground : getForeground());
			g.setFont(isSelected ? selectionFont : getFont());
			g.drawString(text, cell.x + cellBorder, cell.y + cell.height
					- cellBorder - textYAdvance);
			visibleRows += 1;

			cell.y += cell.height;
		}
		UILayout.getInstance().paintFocusBorder(this, g);
	}

	/**
	 * The default display text is String.valueOf, so a null item shows as "null".
	 */
	protected String toString(List list, Object item, int pos, boolean selected) {
		return String.valueOf(item);
	}

	public void setList(List newList) {
		this.list = newList;
		// A new list starts at its first row, selected.
		scrollPosition = 0;
		selectionPosition = 0;
		repaint();
	}

	public int getVisibleRows() {
		return visibleRows;
	}

	public List getList() {
		return list;
	}

	public int getCellBorder() {
		return cellBorder;
	}

	public void setCellBorder(int border) {
		this.cellBorder = border;
	}

	public int getScrollPosition() {
		return scrollPosition;
	}

	public int getRows() {
		return list == null ? 0 : list.size();
	}

	public int getSelectionPosition() {
		return selectionPosition;
	}

	/**
	 * Does nothing when the position is unchanged. The view scrolls before listeners run, and an
	 * event is sent only for a position inside the list, so an out-of-range old or new position
	 * sends no event for that side.
	 */
	public void setSelectionPosition(int newPos) {
		int oldPos = selectionPosition;
		if (oldPos != newPos) {
			selectionPosition = newPos;
			scrollRowToVisible(newPos);
			if (list != null && !itemListeners.isEmpty()) {
				Object oldObject = (oldPos >= 0 && oldPos < list.size()) ? list
						.get(oldPos) : null;

				if (oldObject != null) {
					ItemEvent evt = new ItemEvent(this,
							ItemEvent.ITEM_STATE_CHANGED, oldObject,
							ItemEvent.DESELECTED);
					// Listeners are called newest first, as for actions.
					for (int i = itemListeners.size() - 1; i >= 0; --i) {
						((ItemListener) itemListeners.get(i))
								.itemStateChanged(evt);
					}
				}

				Object newObject = (newPos >= 0 && newPos < list.size()) ? list
						.get(newPos) : null;

				if (newObject != null) {
					ItemEvent evt = new ItemEvent(this,
							ItemEvent.ITEM_STATE_CHANGED, newObject,
							ItemEvent.SELECTED);
					for (int i = itemListeners.size() - 1; i >= 0; --i) {
						((ItemListener) itemListeners.get(i))
								.itemStateChanged(evt);
					}
				}
			}
		}
	}

	/**
	 * Clamps to 0..rows-1, so an empty list gives -1 and then 0. It repaints only on a real
	 * change.
	 */
	private void setScrollPosition(int r) {
		int rows = getRows();
		if (r >= rows)
			r = rows - 1;
		if (r < 0)
			r = 0;
		if (scrollPosition != r) {
			scrollPosition = r;
			repaint();
		}
	}

	protected void scrollRowToVisible(int row) {
		// Example: with six visible rows, scroll 0 and row 8, the scroll becomes 3, so rows 3 to 8
		// show. A row already visible only repaints to move the highlight.
		int rows = Math.max(visibleRows, 1);
		if (row >= scrollPosition + rows) {
			setScrollPosition(row - rows + 1);
		} else if (row < scrollPosition) {
			setScrollPosition(row);
		} else {
			repaint();
		}
	}

	public Color getSelectionBackground() {
		return selectionBackground;
	}

	public void setSelectionBackground(Color selectionBackground) {
		this.selectionBackground = selectionBackground;
	}

	public Color getSelectionForeground() {
		return selectionForeground;
	}

	public void setSelectionForeground(Color selectionForeground) {
		this.selectionForeground = selectionForeground;
	}

	public Font getSelectionFont() {
		return selectionFont;
	}

	public void setSelectionFont(Font selectionFont) {
		this.selectionFont = selectionFont;
	}

	public void addItemListener(ItemListener listener) {
		itemListeners.add(listener);
	}

	public void removeItemListener(ItemListener listener) {
		itemListeners.remove(listener);
	}

	/**
	 * Returns null when there is no list or the position lies outside it.
	 */
	public Object getSelectedItem() {
		if (list != null && selectionPosition >= 0
				&& selectionPosition < list.size()) {
			return list.get(selectionPosition);
		}
		return null;
	}

	/**
	 * Takes the first match by identity or equals in a linear scan. It returns false for a null
	 * list, a null item or no match, and then leaves the selection unchanged.
	 */
	public boolean setSelectedItem(Object o) {
		if (list != null && o != null) {
			int pos = 0;
			for (Iterator it = list.iterator(); it.hasNext(); pos++) {
				Object obj = it.next();
				if (obj == o || o.equals(obj)) {
					setSelectionPosition(pos);
					return true;
				}
			}
		}
		return false;
	}

	public Object[] getSelectedObjects() {
		// Always one element, which is null when nothing is selected.
		return new Object[] { getSelectedItem() };
	}

	public void addActionListener(ActionListener listener) {
		actionListeners.add(listener);
	}

	public void removeActionListener(ActionListener listener) {
		actionListeners.remove(listener);
	}

	protected void fireActionPerformed() {
		if (actionListeners.size() > 0) {
			Object item = getSelectedItem();
			// The command is the display text of the selected item, rendered as unselected.
			String command = toString(list, item, selectionPosition, false);
			ActionEvent evt = new ActionEvent(this,
					ActionEvent.ACTION_PERFORMED, command);
			for (int i = actionListeners.size() - 1; i >= 0; --i) {
				((ActionListener) actionListeners.get(i))
						.actionPerformed(evt);
			}
		}
	}

	/**
	 * Keyboard listener, ignoring all keys except for the navigation keys
	 * up/down/etc. and enter.
	 */
	public void keyPressed(KeyEvent e) {
		// A disabled list ignores every key, including Enter.
		if (!isEnabled()) {
			return;
		}
		int rows = getRows();
		int p;
		switch (e.getKeyCode()) {
		case KeyEvent.VK_UP:
			if (selectionPosition > 0) {
				setSelectionPosition(selectionPosition - 1);
			}
			break;
		case KeyEvent.VK_DOWN:
			if (selectionPosition < rows - 1) {
				setSelectionPosition(selectionPosition + 1);
			}
			break;
		case KeyEvent.VK_PAGE_UP:
			// Paging moves visibleRows-1 rows so that one row stays in view across pages. With six
			// visible rows, selection 10 pages down to 15. Before any paint, visibleRows is 0 and
			// paging does not move.
			p = selectionPosition - Math.max(visibleRows - 1, 0);
			if (p < 0)
				p = 0;
			setSelectionPosition(p);
			break;
		case KeyEvent.VK_PAGE_DOWN:
			p = selectionPosition + Math.max(visibleRows - 1, 0);
			// On an empty list this clamps to -1, as End does.
			if (p >= rows)
				p = rows - 1;
			setSelectionPosition(p);
			break;
		case KeyEvent.VK_HOME:
			setSelectionPosition(0);
			break;
		case KeyEvent.VK_END:
			if (list != null) {
				setSelectionPosition(list.size() - 1);
			}
			break;
		case KeyEvent.VK_ENTER:
			fireActionPerformed();
			break;
		}
	}

	public void keyReleased(KeyEvent e) {
		// ignore
	}

	public void keyTyped(KeyEvent e) {
		// ignore
	}

	/**
	 * A null preferred size, set through setPreferredSize, falls back to the Canvas default.
	 */
	public Dimension getPreferredSize() {
		if (preferredSize == null) {
			return super.getPreferredSize();
		}
		return preferredSize;
	}

	public void setPreferredSize(Dimension preferredSize) {
		this.preferredSize = preferredSize;
	}

	/**
	 * Both focus changes repaint, so the focus border painted at the end of paint shows the new
	 * state.
	 */
	public void focusGained(FocusEvent evt) {
		repaint();
	}

	public void focusLost(FocusEvent evt) {
		repaint();
	}

}
