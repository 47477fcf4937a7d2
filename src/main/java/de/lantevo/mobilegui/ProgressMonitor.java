/*
 * Shows progress as a bar above a text label. As a ProgressListener it resets the bar on start and
 * turns each update into a percentage, redrawing only in steps of the increment.
 */
package de.lantevo.mobilegui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Label;

public class ProgressMonitor extends Container implements ProgressListener {
	private static final long serialVersionUID = 8805254216235302034L;
	
	private Bar bar;
	private Label label;
	/**
	 * Minimum rise, in percentage points, before the bar is redrawn.
	 */
	private int increment = 10;

	public ProgressMonitor() {
		setLayout(new BorderLayout());
		bar = new Bar(0, 0, 100);
		label = new Label("", Label.CENTER);
		label.setBackground(UILayout.getInstance().getColor("default.background"));
		
		add(bar, BorderLayout.NORTH);
		add(label, BorderLayout.CENTER);
		
    }
	
	public void setText(String label) {
		this.label.setText(label);
	}
	
	public synchronized void progressUpdate(int value, int min, int max) {
		
		final int current = bar.getValue();
		// Maps value to a percentage of min..max; for example, 250 in 0..1000 gives 25. The long
		// multiply keeps 100 * value from overflowing int.
		int newValue = (int) (100L * (value - min) / (max - min));
		
		// Repaints only after at least increment percent of progress, so small steps are dropped;
		// reaching 100 is always shown.
		if (newValue >= current + increment || (newValue == 100 && current < 100)) {
			bar.setValue(newValue);
			bar.repaint();
		}
	}
	
	public void progressStart() {
		bar.reset();
	}
	
	public void progressEnd() {
	}
	
	public int getIncrement() {
		return increment;
	}
	
	public void setIncrement(int increment) {
		this.increment = increment;
	}
}
