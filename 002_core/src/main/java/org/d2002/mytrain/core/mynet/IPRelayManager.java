package org.d2002.mytrain.core.mynet;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.d2002.mytrain.core.Activator;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Les relais IP : chaque relai déclaré dans la préférence "ipRelays" dont le périphérique USB est
 * connecté écoute sur son port et transmet les octets entre ses clients et le périphérique. Les
 * relais suivent la liste enregistrée, et ceux dont le périphérique est absent démarrent dès qu'il
 * apparaît.
 * <p>
 * Les périphériques sont lus dans l'arbre USB du système (réglage {@value #USB_ROOT_PROPERTY}) :
 * chaque dossier ayant idVendor et idProduct est un périphérique "idVendor:idProduct", dont le
 * terminal tty* est ouvert dans le dossier des périphériques (réglage {@value #DEV_FOLDER_PROPERTY}).
 */
public class IPRelayManager {

	public static final String USB_ROOT_PROPERTY = "mycube.usb.root";
	public static final String DEV_FOLDER_PROPERTY = "mycube.usb.dev";

	/** Le relai TCP : les octets sont transmis tels quels. */
	public static final String RELAY_TCP = "TCP";

	private static IPRelayManager instance;

	private final File usbRoot;
	private final File devFolder;
	private final List<IPRelayStatus> relays = new ArrayList<IPRelayStatus>();
	private final List<ServerSocket> servers = new ArrayList<ServerSocket>();
	private final List<IPRelayStatus> absent = new ArrayList<IPRelayStatus>();

	public static synchronized IPRelayManager getInstance() {
		if (instance == null) {
			instance = new IPRelayManager(new File(System.getProperty(USB_ROOT_PROPERTY, "/sys/bus/usb/devices")),
					new File(System.getProperty(DEV_FOLDER_PROPERTY, "/dev")));
			final IPreferenceStore store = Activator.getDefault().getPreferenceStore();
			instance.start(store.getString("ipRelays"));
			store.addPropertyChangeListener(event -> {
				if (event.getProperty().equals("ipRelays")) {
					instance.stop();
					instance.start(store.getString("ipRelays"));
				}
			});
			daemon(() -> {
				while (true) {
					Thread.sleep(3000);
					instance.startArrivedDevices();
				}
			});
		}
		return instance;
	}

	IPRelayManager(File usbRoot, File devFolder) {
		this.usbRoot = usbRoot;
		this.devFolder = devFolder;
	}

	public static String[] getRegisteredRelayName() {
		return new String[] { RELAY_TCP };
	}

	/** Les périphériques USB connectés, par identifiant, avec leur terminal. */
	private TreeMap<String, String> getConnectedDevices() {
		TreeMap<String, String> res = new TreeMap<String, String>();
		File[] devices = usbRoot.listFiles();
		if (devices != null) {
			for (File device : devices) {
				try {
					String id = read(new File(device, "idVendor")) + ":" + read(new File(device, "idProduct"));
					res.put(id, findTty(device, 3));
				} catch (IOException e) {
					// pas un périphérique
				}
			}
		}
		return res;
	}

	private static String read(File file) throws IOException {
		return Files.readString(file.toPath()).trim();
	}

	private static String findTty(File folder, int depth) {
		File[] files = folder.listFiles();
		if (files != null && depth > 0) {
			for (File file : files) {
				if (file.getName().startsWith("tty") && !file.getName().equals("tty")) {
					return file.getName();
				}
				String res = file.isDirectory() ? findTty(file, depth - 1) : null;
				if (res != null) {
					return res;
				}
			}
		}
		return null;
	}

	public String[] getConnectedUSBDeviceIds() {
		return getConnectedDevices().keySet().toArray(new String[0]);
	}

	/** Démarre les relais de la liste des définitions, une par ligne. */
	synchronized void start(String definitions) {
		TreeMap<String, String> devices = getConnectedDevices();
		for (String definition : definitions.split("\n")) {
			if (definition.isBlank()) {
				continue;
			}
			IPRelayStatus relay = new IPRelayStatus(definition);
			relays.add(relay);
			if (!relay.isValid()) {
				relay.setStatus(new Status(IStatus.ERROR, Activator.PLUGIN_ID, "Relai non valide: " + definition));
			} else {
				start(relay, devices);
			}
		}
	}

	/** Démarre les relais en attente dont le périphérique est apparu. */
	synchronized void startArrivedDevices() {
		TreeMap<String, String> devices = getConnectedDevices();
		for (IPRelayStatus relay : new ArrayList<IPRelayStatus>(absent)) {
			if (devices.containsKey(relay.getUsbDeviceId())) {
				absent.remove(relay);
				start(relay, devices);
			}
		}
	}

	private void start(IPRelayStatus relay, TreeMap<String, String> devices) {
		String tty = devices.get(relay.getUsbDeviceId());
		if (tty == null) {
			absent.add(relay);
			relay.setStatus(new Status(IStatus.WARNING, Activator.PLUGIN_ID,
					"Périphérique USB " + relay.getUsbDeviceId() + " absent"));
		} else {
			try {
				ServerSocket server = new ServerSocket(relay.getPort());
				servers.add(server);
				startRelay(server, new File(devFolder, tty));
				relay.setStatus(new Status(IStatus.OK, Activator.PLUGIN_ID, "Relai " + relay.getRelayName()
						+ " en écoute sur le port " + relay.getPort() + " vers " + tty));
			} catch (IOException e) {
				relay.setStatus(new Status(IStatus.ERROR, Activator.PLUGIN_ID,
						"Port " + relay.getPort() + " refusé: " + e.getMessage()));
			}
		}
	}

	/** Arrête les relais démarrés et oublie la liste. */
	synchronized void stop() {
		for (ServerSocket server : servers) {
			try {
				server.close();
			} catch (IOException e) {
				Activator.logger.error(e);
			}
		}
		servers.clear();
		relays.clear();
		absent.clear();
	}

	private void startRelay(final ServerSocket server, final File device) throws IOException {
		final List<OutputStream> clients = new CopyOnWriteArrayList<OutputStream>();
		final OutputStream toDevice = new FileOutputStream(device, true);
		final InputStream fromDevice = new FileInputStream(device);
		fromDevice.skip(device.length());
		// périphérique -> clients ; la fin d'un fichier ordinaire est attendue comme un terminal
		daemon(() -> {
			byte[] buffer = new byte[1024];
			while (!server.isClosed()) {
				int n = fromDevice.read(buffer);
				if (n < 0) {
					Thread.sleep(20);
					continue;
				}
				for (OutputStream client : clients) {
					try {
						client.write(buffer, 0, n);
						client.flush();
					} catch (IOException e) {
						clients.remove(client);
					}
				}
			}
			fromDevice.close();
			toDevice.close();
		});
		// clients -> périphérique
		daemon(() -> {
			while (!server.isClosed()) {
				final Socket socket = server.accept();
				final OutputStream toClient = socket.getOutputStream();
				clients.add(toClient);
				daemon(() -> {
					try (InputStream in = socket.getInputStream()) {
						byte[] buffer = new byte[1024];
						int n;
						while ((n = in.read(buffer)) >= 0) {
							synchronized (toDevice) {
								toDevice.write(buffer, 0, n);
								toDevice.flush();
							}
						}
					} finally {
						clients.remove(toClient);
						socket.close();
					}
				});
			}
		});
	}

	private interface Work {
		void run() throws Exception;
	}

	private static void daemon(final Work work) {
		Thread thread = new Thread(() -> {
			try {
				work.run();
			} catch (Exception e) {
				// relai ou client fermé
			}
		}, "IP relay");
		thread.setDaemon(true);
		thread.start();
	}

	/** Un relai démarré pour le même périphérique que celui donné, null si aucun. */
	public synchronized IPRelayStatus getSimilarIPRelayStatus(IPRelayStatus relay) {
		for (IPRelayStatus started : relays) {
			if (started.getUsbDeviceId().equals(relay.getUsbDeviceId())) {
				return started;
			}
		}
		return null;
	}

	public synchronized IStatus getSummaryStatus() {
		MultiStatus res = new MultiStatus(Activator.PLUGIN_ID, 0,
				relays.isEmpty() ? "Aucun relai déclaré" : "Relais déclarés: " + relays.size(), null);
		for (IPRelayStatus relay : relays) {
			res.add(relay.getStatus());
		}
		return res;
	}
}
