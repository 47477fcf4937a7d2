/*
 * Paints subclasses into an offscreen image the size of the component, then copies that image to
 * the screen in one draw. The image is reallocated whenever the size changes. Subclasses draw only
 * in paintBuffer, which receives the image's graphics, or the screen graphics directly when no
 * image could be made.
 */
package de.lantevo.mobilegui;

import java.awt.Canvas;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

/**
 * A {@link Canvas} buffering all graphics commands. The graphics are then
 * flushed in one go to the screen. The canvas must override
 * {@link #paintBuffer(Graphics)} instead of {@link #paint(java.awt.Graphics)}.
 */
public abstract class BufferedCanvas extends Canvas {
	private static final long serialVersionUID = -1524579868197137870L;

	private BufferedImage offscreenImage;
	private Graphics2D offscreenGraphics;
	private Rectangle parentClip = new Rectangle();

	/**
	 * Calling paint directly skips the background clearing that AWT's default update does, which
	 * would otherwise flash before the buffer is copied.
	 */
	public void update(Graphics g) {
		paint(g);
	}

	public void paint(Graphics g) {
		int maxX = getWidth();
		int maxY = getHeight();
		if (offscreenImage == null || offscreenImage.getWidth() != maxX
				|| offscreenImage.getHeight() != maxY) {
			GraphicsConfiguration conf = getGraphicsConfiguration();
			// Without a configuration, as before the component is displayable, the default
			// screen's configuration is used.
			if (conf == null)
				conf = GraphicsEnvironment.getLocalGraphicsEnvironment()
						.getDefaultScreenDevice().getDefaultConfiguration();
			offscreenImage = conf.createCompatibleImage(maxX, maxY);
			if (offscreenImage != null) {
				offscreenGraphics = offscreenImage.createGraphics();
				if (offscreenGraphics != null) {
					System.out
							.println("BufferedCanvas: new offscreen: " + maxX
									+ "x" + maxY);
				} else
					System.err.println("BufferCanvas: no graphics");
			} else
				System.err.println("BufferCanvas: no image");
		}
		if (offscreenGraphics != null && offscreenImage != null) {
			// Presetting the rectangle to the whole canvas makes getClipBounds return the full
			// area when the screen graphics has no clip. The buffer is then clipped the same way,
			// so only the damaged part is redrawn before the whole image is copied.
			parentClip.x = parentClip.y = 0;
			parentClip.width = maxX;
			parentClip.height = maxY;
			parentClip = g.getClipBounds(parentClip);
			offscreenGraphics.setClip(parentClip.x, parentClip.y,
					parentClip.width, parentClip.height);
			paintBuffer(offscreenGraphics);
			g.drawImage(offscreenImage, 0, 0, this);
		} else
			paintBuffer(g);
	}

	public abstract void paintBuffer(Graphics g);

}
