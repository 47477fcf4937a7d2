/*
 * Starts the client's main on a daemon thread, with user.home pointed at an empty temporary
 * folder, and polls the event thread until the RSSClient frame shows. It drives the window only
 * through events sent with EventQueue.invokeAndWait: it opens the feed file, waits for the items
 * to load and paint, opens the second item and checks the item tab. It then closes the window
 * under a SecurityManager that turns System.exit into an exception. Last, it reads the saved
 * properties file to check that the opened URL was remembered.
 */
package de.lantevo.mobilerss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.AWTException;
import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Point;
import java.awt.Robot;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import de.lantevo.mobilegui.ListSelection;
import de.lantevo.mobilegui.Tab;
import de.lantevo.mobilegui.TextPanel;

public class RSSClientTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Searches depth first, adding a container before its children, so found lists matches in
	 * on-screen tree order. The same list is passed down and returned, letting callers index into
	 * it.
	 */
	private static List find(Component c, Class type, List found) {
		if (type.isInstance(c)) {
			found.add(c);
		}
		if (c instanceof Container) {
			Component[] children = ((Container) c).getComponents();
			for (int i = 0; i < children.length; i++) {
				find(children[i], type, found);
			}
		}
		return found;
	}

	private static Component first(Component root, Class type) {
		// Returns the first match in tree order, and throws IndexOutOfBoundsException if there is
		// none.
		return (Component) find(root, type, new ArrayList()).get(0);
	}

	/**
	 * Waits until the event thread has run all that is queued, and the condition holds.
	 */
	private static void await(final boolean[] condition, final Runnable check) throws Exception {
		// Polls at most 100 times, 50 ms apart (about five seconds). Each check runs on the event
		// thread, so it sees the state left by every event queued before it.
		for (int i = 0; i < 100 && !condition[0]; i++) {
			Thread.sleep(50);
			EventQueue.invokeAndWait(check);
		}
		assertTrue(condition[0]);
	}

	private static void press(final Component c, final int key) throws Exception {
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				// The key event goes straight to the component's dispatchEvent, so it needs no
				// keyboard focus and no real key press.
				c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, 0, 0, key, KeyEvent.CHAR_UNDEFINED));
			}
		});
	}

	private static void click(final Button button) throws Exception {
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				// Sends the ActionEvent a real press would send, with the button label as the
				// action command.
				button.dispatchEvent(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, button.getLabel()));
			}
		});
	}

	@Test
	public void opensAFeedShowsAnItemAndRemembersTheURL() throws Exception {
		File feed = folder.newFile("feed.rss");
		Files.write(feed.toPath(), ChannelTest.FEED.getBytes("UTF-8"));
		final String url = feed.toURI().toURL().toString();
		File home = folder.newFolder("home");
		System.setProperty("user.home", home.getPath());
		Thread program = new Thread() {
			public void run() {
				RSSClient.main(new String[0]);
			}
		};
		// As a daemon, the program thread cannot keep the JVM running after the tests end.
		program.setDaemon(true);
		program.start();

		final RSSClient[] client = new RSSClient[1];
		final boolean[] shown = new boolean[1];
		await(shown, new Runnable() {
			public void run() {
				Frame[] frames = Frame.getFrames();
				for (int i = 0; i < frames.length; i++) {
					if (frames[i] instanceof RSSClient && frames[i].isShowing()) {
						client[0] = (RSSClient) frames[i];
						shown[0] = true;
					}
				}
			}
		});
		final TextField field = (TextField) first(client[0], TextField.class);
		// The home folder is new and empty, so the field shows the client's built-in channel URL.
		assertEquals("http://www.w3.org/2000/08/w3c-synd/home.rss", field.getText());
		Button open = (Button) first(client[0], Button.class);

		// An empty field is reported, and the program goes on.
		field.setText("");
		click(open);
		// Fields are set directly, off the event thread; only the button presses go through the
		// queue.
		field.setText(url);
		click(open);

		List lists = find(client[0], ListSelection.class, new ArrayList());
		// Because find works in tree order, the items list is the first ListSelection and the tab
		// selector is the last.
		final ListSelection tabList = (ListSelection) lists.get(lists.size() - 1);
		final ListSelection items = (ListSelection) lists.get(0);
		final boolean[] loaded = new boolean[1];
		await(loaded, new Runnable() {
			public void run() {
				// Loading counts as done once the items list is visible with both feed items and
				// the tab selector is enabled again.
				loaded[0] = items.isShowing() && items.getRows() == 2 && tabList.isEnabled();
			}
		});
		assertEquals("Items", ((Tab) tabList.getSelectedItem()).getTitle());
		// The selected row is painted on the screen in the selection colour.
		final boolean[] painted = new boolean[1];
		await(painted, new Runnable() {
			public void run() {
				// Samples the screen pixel 20 by 5 inside the list's first row with
				// java.awt.Robot, so this step needs a real display.
				Point p = items.getLocationOnScreen();
				try {
					painted[0] = items.getSelectionBackground().equals(new Robot().getPixelColor(p.x + 20, p.y + 5));
				} catch (AWTException e) {
					throw new IllegalStateException(e);
				}
			}
		});
		assertEquals("Second", ((Item) items.getList().get(0)).getTitle());

		// DOWN moves the selection from row 0 ("Second") to row 1 ("First"), and ENTER opens that
		// item in itemTab.
		press(items, KeyEvent.VK_DOWN);
		press(items, KeyEvent.VK_ENTER);
		Container itemTab = client[0].itemTab;
		assertTrue(itemTab.isShowing());
		// The item's title is the label at index 1 in tree order within the item tab.
		assertEquals("First", ((Label) find(itemTab, Label.class, new ArrayList()).get(1)).getText());
		TextPanel description = (TextPanel) first(itemTab, TextPanel.class);
		assertTrue(description.getText().startsWith("One one"));
		// The long description of "First" must wrap, so the panel asks for at least two lines of
		// height.
		assertTrue(description.getPreferredSize().height >= 2 * description.getLineHeight());

		SecurityManager securityManager = System.getSecurityManager();
		// Allows every permission except exit. The client's window-closing handler can therefore
		// run its System.exit, which throws here instead of stopping the test JVM.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission perm) {
			}

			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			EventQueue.invokeAndWait(new Runnable() {
				public void run() {
					try {
						client[0].dispatchEvent(new WindowEvent(client[0], WindowEvent.WINDOW_CLOSING));
					} catch (SecurityException e) {
						// the program's System.exit, kept from ending the tests
					}
				}
			});
		} finally {
			// Restored in finally, so a failure while closing still leaves the original manager in
			// place and disposes the frame.
			System.setSecurityManager(securityManager);
			client[0].dispose();
		}
		Properties preferences = new Properties();
		FileInputStream in = new FileInputStream(new File(home, "rssclient.properties"));
		preferences.load(in);
		in.close();
		// Closing the window stored the last opened feed URL under channel.uri.
		assertEquals(url, preferences.getProperty("channel.uri"));
		assertFalse(client[0].isDisplayable());
	}

}
