/*
 * Lazily creates a single shared table that maps style keys to the colours and fonts the
 * components look up when they are built. Component fonts are derived from default.font.
 * paintFocusBorder outlines a focused component in the focus colour.
 */
package de.lantevo.mobilegui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.util.Hashtable;

public class UILayout extends Hashtable {

	private static final long serialVersionUID = -8299175314789130174L;

	public static synchronized UILayout getInstance() {
		if (instance == null) {
			instance = new UILayout();
		}
		return instance;
	}

	private static UILayout instance;

	private UILayout() {
		put("default.font", new Font("SansSerif", Font.PLAIN, 10));
		put("default.background", Color.lightGray);
		put("default.foreground", Color.black);
		put("default.focus",  Color.white);

		put("Bar.foreground", Color.red);
		put("Bar.background", Color.gray);

		put("ListSelection.selectionBackground", Color.red);
		put("ListSelection.selectionForeground", Color.white);
		// Must come after default.font, because deriving reads that entry from this table.
		put("ListSelection.selectionFont", deriveFromDefaultFont(Font.BOLD));

		put("TextPanel.foreground", Color.black);
		put("TextPanel.background", Color.white);

		put("Tab.titleFont", deriveFromDefaultFont(Font.ITALIC));
		
	}
	
	public Font deriveFromDefaultFont(int style) {
		Font defaultFont = getFont("default.font");
		// Style bits are ORed, so the default's own style is kept; for example, PLAIN | BOLD gives
		// BOLD.
		return new Font(defaultFont.getName(), defaultFont.getStyle() | style, defaultFont.getSize());
	}
	
	public Color getColor(String name) {
		return (Color)get(name);
	}
	
	public Font getFont(String name) {
		return (Font)get(name);
	}
	
	public void paintFocusBorder(Component component, Graphics g) {
		if (component.hasFocus()) {
			g.setColor(UILayout.getInstance().getColor("default.focus"));
			
			// Subtracting one keeps the right and bottom edges inside the component.
			g.drawRect(0, 0, component.getWidth() - 1, component.getHeight() - 1);
			
		}
	}


}
