/*
 * Draws a framed rectangle centered in the component and, while animated, fills it with cells in
 * red-to-white shades that shift one cell to the right on each paint. The first paint starts a
 * background thread that repaints about sixteen times a second and blocks while animation is off.
 * setAnimated wakes that thread, and removeNotify ends it. The colors are built once, on the first
 * animated paint, from the preferred width.
 */
package de.lantevo.mobilegui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * A component that draws a colored and animated rectangle onto the screen.
 */

public class Animation extends BufferedCanvas {
	private static final long serialVersionUID = -82663161936816680L;

	private Dimension preferredSize;
	private transient int cellWidth;

	private transient int colorCount;
	/**
	 * Rotation offset of the colors, advanced by one on each animated paint and wrapped at
	 * colorCount.
	 */
	private transient int phase;
	/**
	 * Built lazily on the first animated paint and never rebuilt, so they keep the count derived
	 * from the preferred width at that time.
	 */
	private transient Color[] colors;

	private boolean animated;
	private Animator animator;

	public Animation() {
		this.cellWidth = 16;
		this.animated = false;
		this.preferredSize = new Dimension(256, 16);
		setBackground(UILayout.getInstance().getColor("default.background"));
		setForeground(UILayout.getInstance().getColor("default.foreground"));
		setFont(UILayout.getInstance().getFont("default.font"));
	}

	/**
	 * Creating the animator here rather than in the constructor means a thread runs only once the
	 * component is painted, and a fresh one after removeNotify.
	 */
	public void paintBuffer(Graphics g) {
		if (animator == null) {
			animator = new Animator(this);
			animator.start();
		}
		final int maxWidth = getWidth();
		final int maxHeight = getHeight();
		g.setColor(getBackground());
		g.fillRect(0, 0, maxWidth, maxHeight);

		final int width = preferredSize.width;
		final int height = preferredSize.height;
		// Centers the fixed preferred size inside the actual bounds; the offsets go negative when
		// the component is smaller.
		final int left = (maxWidth - width) / 2;
		final int top = (maxHeight - height) / 2;

		if (isAnimated()) {
			if (colors == null) {
				// With the default 256-pixel width and 16-pixel cells this gives 16 colors. The
				// minimum of one keeps the modulo below from dividing by zero.
				colorCount = Math.max(width / cellWidth, 1);
				colors = new Color[colorCount];

				// Index i takes sin((i+1)π/n). With 16 colors, index 7 reaches sine 1 and gives
				// pure red, and index 15 reaches the sine of π, about 0, and gives white.
				for (int colorIndex = 0; colorIndex < colorCount; colorIndex++) {
					// create a color between red and white
					int color = 255 - ((int) (255.0 * Math.sin((colorIndex + 1) * Math.PI
							/ colorCount)) & 0xff);
					colors[colorIndex] = new Color(255, color, color);
				}
			}
			for (int cell = 0; cell < colorCount; cell++) {
				// Each frame, cell c shows the color cell c-1 showed before, so the pattern moves
				// right. At phase 0, cell 0 takes the last color.
				int colorIndex = (colorCount - 1 - cell + phase) % colorCount;
				g.setColor(colors[colorIndex]);
				g.fillRect(left + cellWidth * cell, top, cellWidth, height);
			}
			phase = (phase + 1) % colorCount;
		}
		g.setColor(getForeground());
		g.drawRect(left, top, width, height);
	}

	public Dimension getPreferredSize() {
		return preferredSize;
	}

	public boolean isAnimated() {
		return animated;
	}

	public void setAnimated(boolean animated) {
		this.animated = animated;
		// Waking the animator lets a thread blocked while animation was off resume repainting;
		// turning animation off takes effect at the thread's next check.
		if (animator != null) {
			synchronized (animator) {
				animator.notifyAll();
			}
		}
	}

	/**
	 * Stops the animator thread; the first paint after the component is added again starts a new
	 * one.
	 */
	public void removeNotify() {
		if (animator != null) {
			synchronized (animator) {
				// Setting finish under the lock and notifying wakes a thread that is waiting for
				// animation, so it sees the flag and exits.
				animator.finish = true;
				animator.notifyAll();
			}
			animator = null;
		}
		super.removeNotify();
	}

	private static class Animator extends Thread {
		private volatile boolean finish;
		private final Animation animation;

		private Animator(Animation animation) {
			this.animation = animation;
			this.finish = false;
		}

		public void run() {
			while (!finish) {
				try {
					synchronized (this) {
						while (!animation.isAnimated() && !finish)
							wait();
					}

					// Sleeping 62 ms (1000/16 in integer division) paces the repaints; an
					// interrupt is only printed, and the loop still repaints.
					sleep(1000 / 16);
				}

				catch (InterruptedException re) {
					re.printStackTrace();
				}
				animation.repaint();
			}
		}
	}
}
