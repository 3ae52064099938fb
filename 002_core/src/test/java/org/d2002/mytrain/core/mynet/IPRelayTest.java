/*
 * Tests IPRelayStatus definitions and IPRelayManager against a USB tree built in a temporary
 * folder. The tree holds a device directory with idVendor and idProduct files and a ttyUSB0 entry,
 * plus a plain file named ttyUSB0 in a dev folder. Relays start from newline-separated
 * definitions. The tests check their statuses, their restart on a new list, their start when a
 * device arrives late, and the bytes they carry. The manager is stopped after every test.
 */
package org.d2002.mytrain.core.mynet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import org.eclipse.core.runtime.IStatus;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class IPRelayTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private IPRelayManager manager;

	@After
	public void stop() {
		// Tests that never call device() leave the manager null.
		if (manager != null) {
			manager.stop();
		}
	}

	@Test
	public void definitions() {
		IPRelayStatus relay = new IPRelayStatus("TCP;0403:6001;4001");
		assertTrue(relay.isValid());
		// A definition survives a round trip through getDefinition and the constructor. The status
		// stays null because the relay was never started.
		assertEquals("TCP;0403:6001;4001", new IPRelayStatus(relay.getDefinition()).getDefinition());
		assertNull(relay.getStatus());

		IPRelayStatus empty = new IPRelayStatus(null);
		assertFalse(empty.isValid());
		assertEquals("", empty.getRelayName());
		// Invalid cases: a non-numeric port parses to 0, the device part is empty, and 70000 is
		// above the 65535 limit.
		assertFalse(new IPRelayStatus("TCP;0403:6001;port").isValid());
		assertFalse(new IPRelayStatus("TCP;;4001").isValid());
		assertFalse(new IPRelayStatus("TCP;0403:6001;70000").isValid());
	}

	/** A USB tree holding one serial adapter whose terminal is a plain file. */
	private File device() throws Exception {
		// The vendor and product files sit in 1-1, and the tty sits under its interface directory
		// 1-1:1.0.
		File tty = new File(folder.getRoot(), "devices/1-1/1-1:1.0/ttyUSB0");
		tty.mkdirs();
		Files.writeString(new File(folder.getRoot(), "devices/1-1/idVendor").toPath(), "0403\n");
		Files.writeString(new File(folder.getRoot(), "devices/1-1/idProduct").toPath(), "6001\n");
		new File(folder.getRoot(), "devices/usb1").mkdirs();
		File node = new File(folder.newFolder("dev"), "ttyUSB0");
		node.createNewFile();
		// The manager gets the USB tree root and the folder holding the terminal file.
		manager = new IPRelayManager(new File(folder.getRoot(), "devices"), node.getParentFile());
		return node;
	}

	@Test
	public void startUpStatuses() throws Exception {
		device();
		// The id joins vendor and product with ":" after the trailing newline is dropped, giving
		// "0403:6001".
		assertArrayEquals(new String[] { "0403:6001" }, manager.getConnectedUSBDeviceIds());
		try (ServerSocket busy = new ServerSocket(0); ServerSocket free = new ServerSocket(0)) {
			int freePort = free.getLocalPort();
			free.close();
			// Three relays: the free port gives OK, the absent device 1234:5678 gives WARNING, and
			// the port held by busy gives ERROR. The summary takes the worst severity, which is
			// ERROR.
			manager.start("TCP;0403:6001;" + freePort + "\nTCP;1234:5678;4002\nTCP;0403:6001;" + busy.getLocalPort());

			IStatus summary = manager.getSummaryStatus();
			assertEquals(3, summary.getChildren().length);
			assertEquals(IStatus.OK, summary.getChildren()[0].getSeverity());
			assertEquals(IStatus.WARNING, summary.getChildren()[1].getSeverity());
			assertEquals(IStatus.ERROR, summary.getChildren()[2].getSeverity());
			assertEquals(IStatus.ERROR, summary.getSeverity());

			// Matching ignores the port. Of the two relays for 0403:6001, the first one listed
			// comes back, and an unknown device gives null.
			IPRelayStatus similar = manager.getSimilarIPRelayStatus(new IPRelayStatus("TCP;0403:6001;1"));
			assertEquals(freePort, similar.getPort());
			assertNull(manager.getSimilarIPRelayStatus(new IPRelayStatus("TCP;9999:9999;1")));
		}
	}

	private static int freePort() throws Exception {
		try (ServerSocket free = new ServerSocket(0)) {
			return free.getLocalPort();
		}
	}

	@Test
	public void relaysFollowTheListAndLateDevices() throws Exception {
		device();
		int first = freePort();
		manager.start("TCP;0403:6001;" + first);
		new Socket("127.0.0.1", first).close();

		// a new list saved: the old relay stops, the new one waits for its device
		int second = freePort();
		// Stopping before the new list starts closes the old listener, so the first port must
		// refuse connections.
		manager.stop();
		manager.start("TCP;1234:5678;" + second);
		assertEquals(1, manager.getSummaryStatus().getChildren().length);
		assertEquals(IStatus.WARNING, manager.getSummaryStatus().getChildren()[0].getSeverity());
		try {
			new Socket("127.0.0.1", first).close();
			fail("the old relay still listens");
		} catch (ConnectException e) {
			// closed
		}

		// the device appears in the USB tree
		new File(folder.getRoot(), "devices/1-2/1-2:1.0/ttyUSB0").mkdirs();
		Files.writeString(new File(folder.getRoot(), "devices/1-2/idVendor").toPath(), "1234\n");
		Files.writeString(new File(folder.getRoot(), "devices/1-2/idProduct").toPath(), "5678\n");
		// Once the device's files exist, startArrivedDevices starts the waiting relay. Its status
		// turns OK and its port accepts connections.
		manager.startArrivedDevices();
		assertEquals(IStatus.OK, manager.getSummaryStatus().getChildren()[0].getSeverity());
		new Socket("127.0.0.1", second).close();
	}

	@Test
	public void bytesCrossARelay() throws Exception {
		File node = device();
		int port = freePort();
		manager.start("TCP;0403:6001;" + port);
		try (Socket client = new Socket("127.0.0.1", port)) {
			client.setSoTimeout(5000);
			client.getOutputStream().write("ping".getBytes());
			// what reaches the device file comes back from it to the client
			InputStream in = client.getInputStream();
			// The relay writes "ping" into the plain file and reads the same bytes back from it.
			// readNBytes waits for four bytes or fails after the 5000 ms timeout.
			byte[] echo = in.readNBytes(4);
			assertEquals("ping", new String(echo));
			assertEquals("ping", Files.readString(node.toPath()));
		}
	}
}
