/*
 * Paints a horizontal bar whose filled part, in the foreground color, is proportional to where
 * value lies between min and max, with the rest in the background color.
 */
package de.lantevo.mobilegui;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * A colored bar.
 */
public class Bar extends Canvas {
	private static final long serialVersionUID = 6878776100875095602L;

	private int minValue;
	private int maxValue;
	private int value;

	public Bar(int value, int min, int max) {
		this.minValue = min;
		this.maxValue = max;
		this.value = value;
		setBackground(UILayout.getInstance().getColor("Bar.background"));
		setForeground(UILayout.getInstance().getColor("Bar.foreground"));
	}

	public Dimension getPreferredSize() {
		return new Dimension(640, 32);
	}

	public void paint(Graphics g) {
		int w = getWidth();
		int h = getHeight();
		// Multiplying before dividing keeps precision: width 640 and value 25 in 0..100 give 160.
		// maxValue must differ from minValue because the width divides by their difference.
		int barWidth = w * (value - minValue) / (maxValue - minValue);
		// Values outside the range clamp to an empty or a full bar.
		if (barWidth < 0)
			barWidth = 0;
		if (barWidth > w)
			barWidth = w;
		g.setColor(getForeground());
		g.fillRect(0, 0, barWidth, h);
		g.setColor(getBackground());
		g.fillRect(barWidth, 0, w - barWidth, h);
	}

	public int getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(int max) {
		this.maxValue = max;
	}

	public int getMinValue() {
		return minValue;
	}

	public void setMinValue(int min) {
		this.minValue = min;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		// Only stores the value; the bar shows it after the next repaint.
		this.value = value;
	}

	public void reset() {
		setValue(minValue);
	}
}
