/*
 * A windowed RSS reader with three tabs: one to enter a channel URL, one listing the channel's
 * items, and one showing a single item. main queues run() on the AWT event thread, which builds
 * and shows the frame, and the main thread then runs the Worker. Opening a URL starts the
 * animation, disables the tabs and queues a Job. The job's run parses the feed into a fresh
 * RDFDatabinding. Its done finds the channel, fills the item list, stores the URI in the
 * preferences and always re-enables the tabs. Preferences are opened in init and closed on window
 * close, just before the process exits.
 */
package de.lantevo.mobilerss;

import de.lantevo.mobilegui.Animation;
import de.lantevo.mobilegui.Job;
import de.lantevo.mobilegui.ListSelection;
import de.lantevo.mobilegui.Preferences;
import de.lantevo.mobilegui.Tab;
import de.lantevo.mobilegui.Tabs;
import de.lantevo.mobilegui.TextPanel;
import de.lantevo.mobilegui.UILayout;
import de.lantevo.mobilegui.Worker;
import de.lantevo.rdf.Statement;
import de.lantevo.rdfschema.RDFDatabinding;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

public class RSSClient extends Frame implements Runnable {

	private static final long serialVersionUID = -6285830851530567439L;

	/**
	 * True only when the system property "test" equals "true", ignoring case. It then prints a
	 * notice and uses a fixed, centred 630x160 window instead of pack().
	 */
	static final boolean TEST = System.getProperty("test", "false").equalsIgnoreCase("true");

	/**
	 * Replaced by each job queued from openRSS and read by that job's done.
	 */
	private RDFDatabinding dataBinding;
	private Preferences preferences = new Preferences("rssclient.properties");
	private Worker worker = new Worker();

	/**
	 * The tabs are created at field initialisation, and each gets this client so it can call back.
	 * tabs and itemTab are package-visible because the items listener reaches them through the
	 * client.
	 */
	Tabs tabs = new Tabs();
	private ChannelTab channelTab = new ChannelTab(this);
	private ItemsTab itemsTab = new ItemsTab(this);
	ItemTab itemTab = new ItemTab(this);

	private static class ChannelTab extends Tab implements ActionListener {

		private static final long serialVersionUID = 477199315166617223L;
		private Animation animation;
		private TextField urlField;
		private final RSSClient client;

		public ChannelTab(RSSClient client) {
			super("Channel", "Channel");
			this.client = client;
			animation = new Animation();

			urlField = new TextField();
			urlField.addActionListener(this);

			Button openButton = new Button("Open URL");
			openButton.addActionListener(this);

			Panel urlPanel = new Panel(new BorderLayout());
			urlPanel.add(urlField, BorderLayout.CENTER);
			urlPanel.add(openButton, BorderLayout.EAST);

			Panel channelPanel = new Panel(new BorderLayout());
			channelPanel.add(animation, BorderLayout.CENTER);
			channelPanel.add(urlPanel, BorderLayout.NORTH);

			add(channelPanel, BorderLayout.CENTER);
		}

		public void tabSelected() {
			urlField.requestFocus();
		}

		/**
		 * Both Enter in the field and the button land here. The URL's external form becomes the
		 * channel URI used for lookup. Malformed text is reported and no job is queued.
		 */
		public void actionPerformed(ActionEvent e) {
			try {
				URL url = new URL(urlField.getText());
				String channelURI = url.toExternalForm();
				client.openRSS(url, channelURI);
			}
			catch (MalformedURLException exc) {
				client.handleException(exc);
			}
		}
	}

	static class ItemsTab extends Tab {

		private static final long serialVersionUID = 5801256130780766188L;
		ListSelection itemsList;
		final RSSClient client;

		public ItemsTab(final RSSClient client) {
			super("Items", "Items");
			this.client = client;

			itemsList = new ListSelection() {

				private static final long serialVersionUID = 2439154926808636370L;

				// Each row shows the item's title, so the list given to setList must hold Item
				// objects.
				protected String toString(List list, Object item, int index, boolean isSelected) {
					return ((Item) item).getTitle();
				}
			};

			itemsList.addActionListener(new ActionListener() {

				// Choosing an entry copies that item into the item tab and switches to it.
				public void actionPerformed(ActionEvent e) {
					Item selectedItem = (Item) itemsList.getSelectedItem();
					client.itemTab.setItem(selectedItem);
					client.tabs.showTab(client.itemTab);
				}
			});

			add(itemsList, BorderLayout.CENTER);
		}

		public void tabSelected() {
			itemsList.requestFocus();
		}
	}

	static class ItemTab extends Tab {
		private static final long serialVersionUID = 5235413927877627566L;

		private Label title;
		private TextPanel description;

		private final RSSClient client;

		public ItemTab(RSSClient client) {
			super("Item", "Item");
			this.client = client;

			title = new Label("");
			description = new TextPanel();

			title.setFont(UILayout.getInstance().deriveFromDefaultFont(Font.BOLD));
			ScrollPane scrollPane = new ScrollPane(ScrollPane.SCROLLBARS_ALWAYS);
			scrollPane.add(description);

			Panel panel = new Panel(new BorderLayout());
			panel.add(title, BorderLayout.NORTH);
			panel.add(scrollPane, BorderLayout.CENTER);

			add(panel, BorderLayout.CENTER);
		}

		/**
		 * The item must not be null, because its title and description are read directly.
		 */
		public void setItem(Item item) {
			title.setText(item.getTitle());
			description.setText(item.getDescription());
		}

		public void tabSelected() {
			description.requestFocus();
		}
	}
	
	public RSSClient() {
		super("RSS-Client");
	}

	/**
	 * A failure to open the preferences is only reported. The default channel URI below is then
	 * used, and it is also the value when the property is absent.
	 */
	private void init() {
		try {
			preferences.open();
		}
		catch (IOException exc) {
			handleException(exc);
		}

		String channelURI = preferences.getProperty("channel.uri", "http://www.w3.org/2000/08/w3c-synd/home.rss");
		channelTab.urlField.setText(channelURI);

		tabs.addTab(channelTab);
		tabs.addTab(itemsTab);
		tabs.addTab(itemTab);

		add(tabs, BorderLayout.CENTER);

		addWindowListener(new WindowAdapter() {

			public void windowClosing(WindowEvent e) {
				exit(e);
			}
		});
	}

	/**
	 * Synchronized on the client. The UI stays locked until the job's done runs its finally block.
	 */
	private synchronized void openRSS(final URL url, final String channelURI) {
		channelTab.animation.setAnimated(true);
		tabs.setTabsEnabled(false);

		worker.addJob(new Job() {

			public void run() {
				try {
					// A new binding for every open, so the lookup in done never sees resources
					// from an earlier feed.
					dataBinding = new RDFDatabinding();
					dataBinding.parse(url);
				}
				catch (Exception exc) {
					worker.handleException(exc);
				}
			}

			public void done() {
				try {
					// The cast requires the binding to return a Channel for this URI.
					Channel channel = (Channel) dataBinding.getResource(channelURI);
					// If no channel has the URL as its URI, fall back to the
					// first resource typed as an RSS channel.
					if (channel == null) {
						List list = new ArrayList();
						// Collects the statements with subject pattern "*", predicate rdf:type and
						// object the RSS channel class, and returns their count; only the first
						// match is used.
						int num = dataBinding.getGraph().queryStatement("*",
								"http://www.w3.org/1999/02/22-rdf-syntax-ns#type", "http://purl.org/rss/1.0/channel", list);
						if (num > 0) {
							String uri = ((Statement) list.get(0)).getSubject().about();
							channel = (Channel) dataBinding.getResource(uri);
						}
					}

					if (channel != null) {
						List items = channel.items();
						itemsTab.itemsList.setList(items);

						// Remember the channel URI in the preferences.
						preferences.setProperty("channel.uri", channelURI);
					}
				}
				finally {
					// Runs even if the lookup throws, so the tabs are never left disabled. The
					// items tab is shown even when no channel was found, and it keeps its previous
					// list in that case.
					channelTab.animation.setAnimated(false);
					tabs.setTabsEnabled(true);
					tabs.showTab(itemsTab);
				}
			}
		});
	}

	private void handleException(Throwable exc) {
		this.worker.handleException(exc);
	}

	/**
	 * System.exit sits in finally so the process ends even when closing the preferences fails.
	 */
	final void exit(EventObject e) {
		try {
			preferences.close();
		}
		catch (IOException exc) {
			handleException(exc);
		}
		finally {
			System.exit(0);
		}
	}

	/**
	 * Runs the worker on the calling thread; main uses it to give its own thread to the queued
	 * jobs.
	 */
	private void captureThreadForWorker() {
		worker.run();
	}

	public void run() {
		init();

		if (TEST) {
			setSize(630, 160);
			Dimension screenSize = getToolkit().getScreenSize();
			setLocation((screenSize.width - getWidth()) / 2, (screenSize.height - getHeight()) / 2);
		}
		else {
			pack();
		}

		setVisible(true);
	}

	public static void main(String[] args) {
		if (TEST) {
			System.out.println("TEST: " + TEST);
		}

		RSSClient client = new RSSClient();
		// run is queued on the event thread so the UI is built there, before main's thread moves
		// on to the worker.
		EventQueue.invokeLater(client);
		client.captureThreadForWorker();
	}

}
