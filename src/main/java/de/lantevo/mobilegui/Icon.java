package de.lantevo.mobilegui;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.net.URL;

/**
 * Loads and stores an image (a memory intensive operation).
 */

public class Icon {
	private static int mediaTrackerID;

	/**
	 * A dummy component serves as the image observer and owner of the shared media tracker.
	 */
	private static final Component component = new Component() {
		private static final long serialVersionUID = 2069487492522466152L;
	};
	private static final MediaTracker tracker = new MediaTracker(component);

	private int width = -1;
	private int height = -1;
	private URL source;
	private String description;
	private transient Image image;
	private transient int loadStatus = 0;

	/**
	 * Ids must be unique across all icons since the tracker is shared; the counter is guarded by
	 * the tracker lock.
	 */
	private int getNextID() {
		synchronized (tracker) {
			return ++mediaTrackerID;
		}
	}

	public Icon() {
	}

	public Icon(URL source) {
		load(source);
	}

	public void load(URL source) {
		this.source = source;
		image = Toolkit.getDefaultToolkit().getImage(source);
		if (image == null) {
			return;
		}
		loadImage(image);
		// An image "comment" property, if present as text, becomes the description; it is known
		// once the image has loaded.
		Object obj = image.getProperty("comment", component);
		if (obj instanceof String) {
			description = (String) obj;
		}
	}

	/**
	 * Waits until the image is loaded, then stores its status and size.
	 */
	private void loadImage(Image image) {
		// Holding the tracker lock for the whole load serialises all icon loads, one image at a
		// time.
		synchronized (tracker) {
			int tid = getNextID();
			tracker.addImage(image, tid);
			try {
				// A timeout of 0 waits without limit. On interruption the load status and size are
				// still read, so they may show an unfinished image.
				tracker.waitForID(tid, 0);
			} catch (InterruptedException re) {
				System.err
						.println("Icon: interrupted while loading image (source="
								+ source + ")");
			}
			loadStatus = tracker.statusID(tid, false);
			// The image is removed from the tracker after loading so the tracker does not keep a
			// reference to it.
			tracker.removeImage(image, tid);
			width = image.getWidth(component);
			height = image.getHeight(component);
		}
	}

	public synchronized void paint(Component canvas,
			Graphics g, int x, int y) {
		g.drawImage(image, x, y, canvas);
	}

	/**
	 * Return the {@link MediaTracker} status of the last load, or 0 if no
	 * image has been loaded.
	 */
	public int getImageLoadStatus() {
		return loadStatus;
	}

	public Image getImage() {
		return image;
	}

	public void setImage(Image image) {
		this.image = image;
		loadImage(image);
	}

	/**
	 * Purpose: Returns the description of the image, or null if none is
	 * available.
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Purpose: Returns the height of the image, or -1 if its height is unknown.
	 */
	public int getHeight() {
		return height;
	}

	/**
	 * Purpose: Gets the source of this image.
	 */
	public URL getSource() {
		return source;
	}

	/**
	 * Purpose: Returns the width of the image, or -1 if its width is unknown.
	 */
	public int getWidth() {
		return width;
	}
}
