/*
 * Places every child at its preferred size, centered on the container's inner area, so children
 * overlap one another. The minimum size is the largest preferred width and height among the
 * children, and the preferred size adds the insets to that. All three sizing and layout methods
 * hold the AWT tree lock while they read the children.
 */
package de.lantevo.mobilegui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.Hashtable;

public class CenterLayout implements LayoutManager {
	private Hashtable components = new Hashtable();

	public void addLayoutComponent(String name, Component component) {
		components.put(component, name);
	}

	public void layoutContainer(Container target) {
		synchronized (target.getTreeLock()) {
			Insets insets = target.getInsets();
			int width = target.getWidth() - insets.left - insets.right;
			int height = target.getHeight() - insets.top - insets.bottom;

			// Example: a 300-wide container with 10-pixel left and right insets has an inner width
			// of 280 and a center x of 150, so a 100-wide child starts at x 100.
			int x = insets.left + width / 2;
			int y = insets.top + height / 2;
			for (int c = 0; c < target.getComponentCount(); c++) {
				Component component = target.getComponent(c);
				Dimension size = component.getPreferredSize();
				// A child larger than the container gets a negative origin and extends past both
				// sides.
				component.setBounds(x - size.width / 2, y - size.height / 2,
						size.width, size.height);
			}
		}
	}

	public Dimension minimumLayoutSize(Container target) {
		synchronized (target.getTreeLock()) {
			// An empty container yields 0 by 0, and children whose preferred size is null are
			// skipped.
			Dimension size = new Dimension();
			Dimension minSize;
			for (int c = 0; c < target.getComponentCount(); c++) {
				Component comp = target.getComponent(c);
				minSize = comp.getPreferredSize();
				if (minSize != null) {
					if (minSize.width > size.width)
						size.width = minSize.width;
					if (minSize.height > size.height)
						size.height = minSize.height;
				}
			}
			return size;
		}
	}

	public Dimension preferredLayoutSize(Container target) {
		synchronized (target.getTreeLock()) {
			Dimension size = new Dimension();
			Dimension minSize;
			for (int c = 0; c < target.getComponentCount(); c++) {
				Component comp = target.getComponent(c);
				minSize = comp.getPreferredSize();
				if (minSize != null) {
					if (minSize.width > size.width)
						size.width = minSize.width;
					if (minSize.height > size.height)
						size.height = minSize.height;
				}
			}
			// Unlike the minimum size, the preferred size includes the insets.
			Insets target_insets = target.getInsets();
			size.width += target_insets.left + target_insets.right;
			size.height += target_insets.top + target_insets.bottom;
			return size;
		}
	}

	public void removeLayoutComponent(Component comp) {
		components.remove(comp);
	}
}
