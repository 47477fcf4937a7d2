/*
 * Tests the GUI controls by driving them directly with synthetic key and text events, painting
 * into offscreen images and reading back what they report. Each test builds its own components;
 * the events list collects item, action and job callbacks in the order they arrive, and filter
 * picks entries from it by prefix. The worker and animation tests also check that their background
 * threads end, waiting with bounded sleeps and joins.
 */
package de.lantevo.mobilegui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.TextEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ControlsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * JUnit makes a new instance for each test, so this list starts empty in every test.
	 */
	private final List events = new ArrayList();

	/**
	 * Calls keyPressed directly instead of posting to the event queue, so the effect can be
	 * checked on the next line.
	 */
	private static void press(ListSelection list, int key) {
		list.keyPressed(new KeyEvent(list, KeyEvent.KEY_PRESSED, 0, 0, key, KeyEvent.CHAR_UNDEFINED));
	}

	@Test
	public void listChooserSelectsTheItemNearestTheTypedText() {
		ListChooser chooser = new ListChooser();
		chooser.setList(Arrays.asList(new String[] { "apple", "banana", "cherry" }));
		// The text field is taken as the chooser's component at index 1.
		TextField field = (TextField) chooser.getComponent(1);
		// Each pair is typed text and expected selection: "BAN" picks banana regardless of case,
		// "bz" falls between banana and cherry and picks cherry, empty text picks the first item,
		// and text past the last item picks the last.
		String[][] cases = { { "BAN", "banana" }, { "bz", "cherry" }, { "", "apple" }, { "zzz", "cherry" } };
		for (int i = 0; i < cases.length; i++) {
			field.setText(cases[i][0]);
			// setText alone is followed by a hand-dispatched TEXT_VALUE_CHANGED so the chooser
			// reacts at once.
			field.dispatchEvent(new TextEvent(field, TextEvent.TEXT_VALUE_CHANGED));
			assertEquals(cases[i][0], cases[i][1], chooser.getSelectedItem());
		}
	}

	@Test
	public void listSelectionMovesWithTheKeysAndReportsChanges() {
		ArrayList items = new ArrayList();
		for (int i = 0; i < 30; i++) {
			items.add("item " + i);
		}
		ListSelection list = new ListSelection();
		list.setList(items);
		// Before the first paint no rows are known to be visible.
		list.setSelectionPosition(5);
		// The scroll position follows the selection to 5, and PAGE UP then leaves the selection
		// where it is.
		assertEquals(5, list.getScrollPosition());
		press(list, KeyEvent.VK_PAGE_UP);
		assertEquals(5, list.getSelectionPosition());
		list.setSelectionPosition(0);
		list.setSize(100, 100);
		// Painting into a 100 by 100 offscreen image fixes the number of visible rows used for
		// paging and scrolling.
		list.paint(new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB).getGraphics());
		// A page step is one row less than the visible rows; the assert makes sure it is larger
		// than a single-row step.
		int page = list.getVisibleRows() - 1;
		assertTrue(page > 1);
		// Listeners are added after the setup moves, so those moves record nothing; item events
		// are stored as "+item" for selected and "-item" for deselected.
		list.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				events.add((e.getStateChange() == ItemEvent.SELECTED ? "+" : "-") + e.getItem());
			}
		});
		list.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				events.add("action " + e.getActionCommand());
			}
		});

		// UP at row 0 stays there and reports nothing, as the next assert holds only the events of
		// the DOWN move.
		press(list, KeyEvent.VK_UP);
		assertEquals(0, list.getSelectionPosition());
		press(list, KeyEvent.VK_DOWN);
		assertEquals(Arrays.asList(new String[] { "-item 0", "+item 1" }), events);
		press(list, KeyEvent.VK_PAGE_DOWN);
		// With, say, 6 visible rows the page is 5, so the selection goes from 1 to 6.
		assertEquals(1 + page, list.getSelectionPosition());
		press(list, KeyEvent.VK_PAGE_UP);
		assertEquals(1, list.getSelectionPosition());
		press(list, KeyEvent.VK_PAGE_UP);
		assertEquals(0, list.getSelectionPosition());
		press(list, KeyEvent.VK_END);
		assertEquals(29, list.getSelectionPosition());
		// END scrolls so the last item is the bottom visible row: with 30 items and 6 visible rows
		// the scroll position is 24.
		assertEquals(30 - list.getVisibleRows(), list.getScrollPosition());
		// DOWN at the last row keeps item 29 selected, so ENTER fires an action whose command is
		// that item.
		press(list, KeyEvent.VK_DOWN);
		press(list, KeyEvent.VK_ENTER);
		assertEquals("action item 29", events.get(events.size() - 1));
		press(list, KeyEvent.VK_HOME);
		assertEquals("item 0", list.getSelectedItem());
		assertEquals(0, list.getScrollPosition());
		press(list, KeyEvent.VK_END);
		// Replacing the list while item 29 is selected must select the single new item and scroll
		// back to 0.
		list.setList(Arrays.asList(new String[] { "only" }));
		assertEquals("only", list.getSelectedItem());
		assertEquals(0, list.getScrollPosition());
	}

	@Test
	public void textPanelWrapsWordsToItsWidth() {
		TextPanel panel = new TextPanel();
		panel.setSize(80, 50);
		// The long last word cannot be broken, so the preferred width exceeds the 80 pixel panel.
		panel.setText("one two three four five six seven eight nine ten averyveryverylongwordthatdoesnotfit");
		Dimension size = panel.getPreferredSize();
		int lines = size.height / panel.getLineHeight();
		// The preferred height is a whole number of lines.
		assertEquals(0, size.height % panel.getLineHeight());
		assertTrue(lines > 2);
		assertTrue(size.width > 80);
		panel.setText("one two");
		assertEquals(panel.getLineHeight(), panel.getPreferredSize().height);
		assertTrue(panel.getPreferredSize().width <= 80);
		// With the space between them, the two words are one pixel too wide for one row.
		panel.setSize(panel.getPreferredSize().width - 1, 50);
		panel.setText("one two");
		assertEquals(2 * panel.getLineHeight(), panel.getPreferredSize().height);
	}

	@Test
	public void progressInputStreamDrivesTheMonitorsBar() throws Exception {
		ProgressMonitor monitor = new ProgressMonitor();
		// The bar is the monitor's component 0; after the first read it shows 0, so the preset 55
		// does not survive.
		Bar bar = (Bar) monitor.getComponent(0);
		bar.setValue(55);
		final List calls = new ArrayList();
		ProgressListener recorder = new ProgressListener() {
			public void progressStart() {
				calls.add("start");
			}

			public void progressUpdate(int value, int min, int max) {
				calls.add(value + "/" + max);
			}

			public void progressEnd() {
				calls.add("end");
			}
		};
		ProgressInputStream in = new ProgressInputStream(new ByteArrayInputStream(new byte[1000]), 1000, monitor);
		// The recorder sees the raw calls: start on the first read, value and max after each read,
		// 50 after 50 bytes and 51 after one more byte, and end on close.
		ProgressInputStream recorded = new ProgressInputStream(new ByteArrayInputStream(new byte[100]), 100, recorder);
		byte[] buffer = new byte[50];
		for (int k = 1; k <= 20; k++) {
			assertEquals(50, in.read(buffer, 0, 50));
			// The bar moves in tenths of the total: after k reads of 50 bytes it shows k/2*10 in
			// integer arithmetic, 0 after 50 bytes, 10 after 100 and 150, 100 after all 1000.
			assertEquals(k / 2 * 10, bar.getValue());
		}
		assertEquals(-1, in.read(buffer, 0, 50));
		in.close();
		recorded.read(buffer, 0, 50);
		recorded.read();
		recorded.close();
		assertEquals(Arrays.asList(new String[] { "start", "50/100", "51/100", "end" }), calls);
	}

	@Test
	public void workerRunsJobsInOrderAndCallsDoneOnTheEventThread() throws Exception {
		final List errors = new ArrayList();
		// Collects the message of each exception a job throws.
		final Worker worker = new Worker() {
			public void handleException(Throwable t) {
				errors.add(t.getMessage());
			}
		};
		Thread thread = new Thread(worker);
		// A daemon thread, so a worker that never stops cannot keep the test JVM alive.
		thread.setDaemon(true);
		thread.start();
		for (int i = 1; i <= 3; i++) {
			final int n = i;
			worker.addJob(new Job() {
				public void run() {
					events.add("run " + n);
					if (n == 2) {
						// Job 2 fails, yet the asserts expect job 3 to run, its message to reach
						// handleException and its done to be called.
						throw new IllegalStateException("job 2");
					}
				}

				public void done() {
					// Records whether done runs on the AWT event dispatch thread.
					events.add("done " + n + " " + EventQueue.isDispatchThread());
				}
			});
		}
		// Waits at most about two seconds, 100 sleeps of 20 ms, for the three runs and three
		// dones.
		for (int i = 0; i < 100 && events.size() < 6; i++) {
			Thread.sleep(20);
		}
		worker.finish();
		// An empty task run with invokeAndWait lets done calls already queued on the event thread
		// finish before the checks.
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
		assertEquals(Arrays.asList(new String[] { "run 1", "run 2", "run 3" }), filter("run"));
		// Runs and dones of different jobs may interleave, so apart from this ordering the checks
		// compare the filtered sublists.
		assertTrue(events.indexOf("run 3") < events.indexOf("done 3 true"));
		assertEquals(Arrays.asList(new String[] { "done 1 true", "done 2 true", "done 3 true" }), filter("done"));
		assertEquals(Arrays.asList(new String[] { "job 2" }), errors);
		// finish is expected to end the worker's thread within one second.
		thread.join(1000);
		assertFalse(thread.isAlive());
	}

	private List filter(String prefix) {
		List result = new ArrayList();
		for (int i = 0; i < events.size(); i++) {
			if (((String) events.get(i)).startsWith(prefix)) {
				result.add(events.get(i));
			}
		}
		return result;
	}

	@Test
	public void iconLoadsAnImageAndReportsItsSize() throws Exception {
		File file = folder.newFile("icon.png");
		ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", file);
		Icon icon = new Icon(file.toURI().toURL());
		// The status is COMPLETE right after construction, so the constructor waits for the image
		// to load.
		assertEquals(MediaTracker.COMPLETE, icon.getImageLoadStatus());
		assertEquals(7, icon.getWidth());
		assertEquals(5, icon.getHeight());
	}

	@Test
	public void animationStopsItsThreadWhenRemoved() throws Exception {
		Frame frame = new Frame();
		Animation animation = new Animation();
		frame.add(animation);
		frame.addNotify();
		// Threads alive before the first paint are noted, so the animator that painting starts can
		// be found among the new threads by its class name.
		Set others = new HashSet(Thread.getAllStackTraces().keySet());
		animation.paintBuffer(new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB).getGraphics());
		Thread animator = null;
		for (Iterator it = Thread.getAllStackTraces().keySet().iterator(); it.hasNext();) {
			Thread thread = (Thread) it.next();
			if (!others.contains(thread) && thread.getClass().getName().equals(Animation.class.getName() + "$Animator")) {
				animator = thread;
			}
		}
		assertTrue(animator.isAlive());
		// Removing the component from its frame must stop the animator thread.
		frame.remove(animation);
		frame.dispose();
		animator.join(1000);
		assertFalse(animator.isAlive());
	}

	@Test
	public void centerLayoutCentresComponentsAtTheirPreferredSize() {
		Container container = new Panel(new CenterLayout());
		Component small = new Panel() {
			public Dimension getPreferredSize() {
				return new Dimension(50, 20);
			}
		};
		Component tall = new Panel() {
			public Dimension getPreferredSize() {
				return new Dimension(10, 60);
			}
		};
		container.add(small);
		container.add(tall);
		container.setSize(200, 100);
		container.doLayout();
		// Each component is centred at its preferred size: small at x (200-50)/2 = 75, y
		// (100-20)/2 = 40; tall at x 95, y 20.
		assertEquals(new Rectangle(75, 40, 50, 20), small.getBounds());
		assertEquals(new Rectangle(95, 20, 10, 60), tall.getBounds());
		// The preferred size takes the largest child width and the largest child height, 50 and
		// 60.
		assertEquals(new Dimension(50, 60), container.getPreferredSize());
	}

}
