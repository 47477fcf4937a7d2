/*
 * Pairs a list of tab titles on the left with a card panel in the centre. Each added Tab becomes a
 * card keyed by its name and an entry in the list given to the selector, whose rows show each
 * tab's title. Choosing an entry, or calling showTab, brings that card to the front and calls the
 * tab's tabSelected hook.
 */
package de.lantevo.mobilegui;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Container;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

public class Tabs extends Container {
	private static final long serialVersionUID = -279474808253768132L;
	
	private ArrayList tabs = new ArrayList();
	private Panel cards;
	private CardLayout cardLayout;
	private ListSelection tabList;

	public Tabs() {
		setLayout(new BorderLayout());
		
		cardLayout = new CardLayout();
		cards = new Panel(cardLayout);
		add(cards, BorderLayout.CENTER);
		
		tabList = new ListSelection() {
			
			private static final long serialVersionUID = -2955134158475676309L;

			protected String toString(List list, Object object, int index, boolean selected) {
				return ((Tab)object).getTitle();
			}
		};
		tabList.setList(tabs);
		tabList.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showTab((Tab)tabList.getSelectedItem());
			}
		});
		
		add(tabList, BorderLayout.WEST);
		
	}
	
	public void setTabsEnabled(boolean enabled) {
		tabList.setEnabled(enabled);
	}

	public void showTab(Tab tab) {
		// The card switches only when the selector accepts the tab; otherwise nothing changes.
		if (tabList.setSelectedItem(tab)) {
			// Lays out pending changes first: AWT shows the heavyweight controls of a card only
			// in a valid container.
			validate();
			cardLayout.show(cards, tab.getName());
			tab.tabSelected();
		}
	}
	
	public void addTab(Tab tab) {
		// The tab's name is its card key, so tabs need distinct names for showTab to bring up the
		// right one.
		cards.add(tab, tab.getName());
		tabs.add(tab);
	}

}
