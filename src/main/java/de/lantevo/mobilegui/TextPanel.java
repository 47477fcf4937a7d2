/*
 * Displays text word-wrapped to the panel's width, or to the viewport width when the panel sits in
 * a ScrollPane. setText splits the text at whitespace into rows through the inner Document, which
 * also returns the preferred size that an enclosing scroll pane uses for its view. paint then
 * draws only the rows near the visible part. Words are rejoined with single spaces, so line breaks
 * and runs of whitespace in the input are not kept.
 */
package de.lantevo.mobilegui;

import java.awt.Canvas;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.ScrollPane;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class TextPanel extends Canvas {

	private static final long serialVersionUID = -823948466402330521L;

	private Document document;

	/**
	 * Default until the first setText, which replaces it with the size computed from the wrapped
	 * rows.
	 */
	private Dimension preferredSize = new Dimension(200, 400);
	private int lineGap = 2;

	private Rectangle clipRect = new Rectangle();
	/**
	 * Reused by paint to build each row's text without a new buffer per row.
	 */
	private StringBuffer stringBuffer = new StringBuffer();
	
	public TextPanel() {
		setBackground(UILayout.getInstance().getColor("TextPanel.background"));
		setForeground(UILayout.getInstance().getColor("TextPanel.foreground"));
		setFont(UILayout.getInstance().getFont("default.font"));
	}

	public int getLineGap() {
		return lineGap;
	}

	public void setLineGap(int lineGap) {
		this.lineGap = lineGap;
	}
	
	public int getLineHeight() {
		Font font = getFont();
		FontMetrics fontMetrics = getFontMetrics(font);
		return fontMetrics.getHeight() + getLineGap();
	}

	public String getText() {
		if (document != null) {
			return document.text;
		}
		return null;
	}
	
	public void setText(String text) {
		
		document = new Document(text);
		
		// Before the panel has a real width this is 0, so every word after the first gets its own
		// row until setText runs again.
		int width = Math.max(getWidth(), 0);
		Container parent = getParent();
		if (parent instanceof ScrollPane) {
			Dimension viewportSize = ((ScrollPane)parent).getViewportSize();
			width = viewportSize.width;
		}
		
		preferredSize = document.updateLayout(getFontMetrics(getFont()), width);
		
		// Marks the layout stale so the parent asks for the new preferred size; no repaint is
		// requested here.
		invalidate();
	}
	
	public Dimension getPreferredSize() {
		return preferredSize;
	}
	
	public boolean isFocusTraversable() {
		return true;
	}
	
	public void paint(Graphics g) {
		
		if (document == null) return;
		
		int myHeight = getHeight();
		
		g.setColor(getForeground());
		
		clipRect = g.getClipBounds(clipRect);
		
		int top = 0;
		int bottom = myHeight;

		// only rows inside the visible viewport of an enclosing scroll pane are drawn
		Container parent = getParent();
		if (parent instanceof ScrollPane) {
			ScrollPane scrollPane = (ScrollPane) parent;
			Point scrollPosition = scrollPane.getScrollPosition();
			top = scrollPosition.y;
			Dimension viewportSize = scrollPane.getViewportSize();
			bottom = top + viewportSize.height;
		}
		
		int n = document.getRowCount();
		int y = 0;
		
		for (int i = 0; i < n; i++) {
			
			Row row = document.getRow(i);

			// Keeps rows that reach into top..bottom. For example, with row height 12 and gap 2,
			// scrolled to top 100, a row at y 86 is still drawn because 86 >= 100 - 14.
			if (y >= top - row.height - lineGap && y <= bottom) {
				
				stringBuffer.setLength(0);
				row.copyTo(stringBuffer);
				// drawString places text at its baseline, so y + row height puts the row below y
				// rather than above it.
				g.drawString(stringBuffer.toString(), 0, y + row.height);

			}
			y += row.height + lineGap;
		}
		
	}
		
	/**
	 * Holds the text and its wrapped rows; the rows fit only the font metrics and width given to
	 * the last updateLayout call.
	 */
	private class Document {
		public final String text;
		public final List rows = new ArrayList();
		
		public Document(String text) {
			this.text = text;
		}
		
		public Row getRow(int i) {
			return (Row) rows.get(i);
		}
		
		public int getRowCount() {
			return rows.size();
		}
		
		public Dimension updateLayout(FontMetrics fontMetrics, int panelWidth) {
			
			Dimension preferredSize = new Dimension();
			preferredSize.height = 0;
			
			rows.clear();
			
			Row row;
			
			int textHeight = fontMetrics.getHeight();
			int spaceWidth = fontMetrics.stringWidth(" ");
			
			StringTokenizer st = new StringTokenizer(text);
			
			// first token
			if (!st.hasMoreTokens()) return preferredSize;
			String token = st.nextToken();
			
			row = new Row();
			row.tokens.add(token);
			row.width = fontMetrics.stringWidth(token);
			row.height = textHeight;
			rows.add(row);
			// Each row adds its height plus lineGap, so three rows of height 12 with gap 2 give
			// 42.
			preferredSize.height = row.height + lineGap;
			preferredSize.width = row.width;

			while (st.hasMoreTokens()) {
				
				token = st.nextToken();
				
				// For example, with panel 100, space 4 and a row 70 wide, a 30-pixel token gives
				// 104 > 100 and starts a new row, while a 26-pixel token fits at exactly 100.
				int tokenWidth = fontMetrics.stringWidth(token);
				
				// A token wider than the panel still goes onto its own row and is never split.
				if (row.width + spaceWidth + tokenWidth > panelWidth) {
					row = new Row();
					rows.add(row);
					row.height = textHeight;
					preferredSize.height += row.height + lineGap;
				} else {
					// The separator is stored as its own token so copyTo can rebuild the line; a
					// wrapped row starts without one.
					row.tokens.add(" ");
					row.width += spaceWidth;
				}
			
				row.tokens.add(token);
				row.width += tokenWidth;
				if (row.width > preferredSize.width) {
					preferredSize.width = row.width;
				}
			}
			
			return preferredSize;
			
		}
		
		public String toString() {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < getRowCount(); i++) {
				getRow(i).copyTo(sb).append('\n');
			}
			return sb.toString();
		}
	}
	
	/**
	 * One wrapped line: its word and space tokens plus its width and height in pixels.
	 */
	private class Row {
		
		public final List tokens = new ArrayList();
		public int width;
		public int height;
		public int start;
		public int end;

		public String getToken(int i) {
			return (String) tokens.get(i);
		}
		
		public StringBuffer copyTo(StringBuffer sb) {
			for (int i = 0; i < tokens.size(); i++) {
				sb.append(getToken(i));
			}
			return sb;
		}
		
	}

}
