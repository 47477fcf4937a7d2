/*
 * One page for Tabs: a container whose component name serves as its card key, with a title label
 * at the top that has a line drawn under it. Colours and fonts come from UILayout, and the title
 * uses the italic Tab.titleFont. tabSelected is an empty hook that Tabs calls each time it shows
 * this page.
 */
package de.lantevo.mobilegui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Label;

public class Tab extends Container {
	private static final long serialVersionUID = 1798711327800804865L;
	
	private final Label title;

	public Tab(String name, String title) {
		setLayout(new BorderLayout());
		setName(name);
		
		this.title = new Label(title) {
			private static final long serialVersionUID = 1804066105650513894L;

			public void paint(Graphics g) {
				super.paint(g);
				g.setColor(getForeground());
				// Bottom pixel row, because y = getHeight() would fall just outside the label.
				int y = getHeight() - 1;
				g.drawLine(0, y, getWidth(), y);
			}
		};
		this.title.setFont(UILayout.getInstance().getFont("Tab.titleFont"));
		add(this.title, BorderLayout.NORTH);
		
		setBackground(UILayout.getInstance().getColor("default.background"));
		setForeground(UILayout.getInstance().getColor("default.foreground"));
		setFont(UILayout.getInstance().getFont("default.font"));
		
	}
	
	public void tabSelected() {
	}
	
	public Component getTitleComponent() {
		return title;
	}
	
	public void setTitle(String title) {
		this.title.setText(title);
	}

	public String getTitle() {
		return this.title.getText(); 
	}

}
