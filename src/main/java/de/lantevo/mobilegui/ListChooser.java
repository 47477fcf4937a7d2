/*
 * Pairs a text field with a list selection. Each edit of the text binary-searches the list with a
 * StringSearcher and selects the matching or next item, and the list's rows are displayed through
 * the same searcher. Navigation keys and Enter pressed in the field go to the list. An Enter there
 * reaches this panel's own action listeners, with the selected item's text as the command.
 */
package de.lantevo.mobilegui;

import java.awt.BorderLayout;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

/**
 * Combines a {@link ListSelection} with a {@link TextField} to quickly locate
 * an item in the list.
 */

public class ListChooser extends Panel implements TextListener, ActionListener {
	private static final long serialVersionUID = 5695249383384640418L;

	private final Vector actionListeners = new Vector();

	private final ListSelection listSelection;
	private final TextField textField;

	final StringSearcher stringSearcher;

	public ListChooser() {
		super(new BorderLayout());

		this.listSelection = new ListSelection() {
			private static final long serialVersionUID = 1L;

			protected String toString(List list, Object obj, int pos,
					boolean selected) {
				return stringSearcher.toString(obj);
			}
		};
		listSelection.addActionListener(this);
		this.textField = new TextField();
		textField.addTextListener(this);
		textField.addKeyListener(listSelection);

		add(listSelection, BorderLayout.CENTER);
		add(textField, BorderLayout.NORTH);
		// The searcher is created last; the list's display override reads it only later, when it
		// paints or fires.
		this.stringSearcher = createStringSearcher();
	}

	public List getList() {
		return listSelection.getList();
	}

	public void setList(List theList) {
		listSelection.setList(theList);
	}

	public void addActionListener(ActionListener listener) {
		actionListeners.add(listener);
	}

	public void removeActionListener(ActionListener listener) {
		actionListeners.remove(listener);
	}

	protected void fireActionPerformed() {
		if (actionListeners.size() > 0) {
			String command = String.valueOf(getSelectedItem());
			ActionEvent evt = new ActionEvent(this,
					ActionEvent.ACTION_PERFORMED, command);
			// Listeners run newest first.
			for (int i = actionListeners.size() - 1; i >= 0; --i) {
				((ActionListener) actionListeners.get(i))
						.actionPerformed(evt);
			}
		}
	}

	public StringSearcher createStringSearcher() {
		return new StringSearcher();
	}

	public void textValueChanged(TextEvent evt) {
		List list = getList();
		if (list != null) {
			// The binary search needs the list sorted in the order stringSearcher compares; on an
			// unsorted list the result is undefined.
			int foundPos = Collections.binarySearch(list, textField.getText(),
					stringSearcher);
			if (foundPos < 0) {
				// found nothing, compute insertion point, a positive instead of
				// a negative number
				foundPos = -(foundPos + 1);
			}

			// Clip to range 0...list size-1
			if (foundPos < 0) {
				foundPos = 0;
			} else if (foundPos >= getList().size()) {
				// Text that sorts after every item gives an insertion point equal to the size, so
				// the last item is chosen. An empty list gives -1 here.
				foundPos = getList().size() - 1;
			}

			listSelection.setSelectionPosition(foundPos);
		}
	}

	public void actionPerformed(ActionEvent e) {
		fireActionPerformed();
	}

	public Object getSelectedItem() {
		return listSelection.getSelectedItem();
	}

	public StringSearcher getStringSearcher() {
		return stringSearcher;
	}
}
