/*
 * Tests the command station driver over TCP against a CommandStationServer on a free loopback
 * port. All tests share one processor from the CommandStationManager singleton, so its power and
 * service mode carry over from one test to the next. startStation puts the server's port in the
 * system property before any test asks the manager for its station. Decoder programming goes
 * through a DecoderController, while the link-loss and driving tests call the processor directly.
 */
package org.d2002.mytrain.cube.dcc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.PrintWriter;
import java.net.Socket;

import org.d2002.messagemanager.messages.EMessageProcessorState;
import org.d2002.messagemanager.messages.MessageException;
import org.d2002.mytrain.cube.dcc.controller.commandstation.CommandStationManager;
import org.d2002.mytrain.cube.dcc.controller.commandstation.CommandStationProcessor;
import org.d2002.mytrain.cube.dcc.controller.commandstation.ECommandStationState;
import org.d2002.mytrain.cube.dcc.controller.decoder.DecoderController;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Decoder;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.impl.DecoderImpl;
import org.d2002.stubs.commandstation.CommandStationServer;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * CV programming and driving through the command station driver, against the stand-in station.
 */
public class CommandStationTest {

	private static CommandStationServer server;

	@BeforeClass
	public static void startStation() throws Exception {
		// Port 0 lets the system pick a free port, which getPort then reports.
		server = new CommandStationServer(0);
		System.setProperty(CommandStationManager.PORT_PROPERTY, Integer.toString(server.getPort()));
	}

	@AfterClass
	public static void stopStation() throws Exception {
		// This closes whichever server is current, and aLostLinkIsClosedThenReopened may have
		// replaced it with a new one.
		CommandStationManager.getInstance().getCommandStation().deactivate();
		server.close();
	}

	@Test
	public void programmingLandsInTheDecoder() throws Exception {
		Decoder decoder = new DecoderImpl();
		DecoderController controller = new DecoderController(decoder);
		CommandStationProcessor station = CommandStationManager.getInstance().getCommandStation();
		try {
			// No programming mode has been entered yet, so this read must throw with the
			// invalid-state message.
			controller.readCV(3);
			fail("read outside the programming mode");
		} catch (MessageException e) {
			assertTrue(e.getMessage().startsWith(Strings.invalidCommandStationState));
		}

		controller.enterProgrammingMode();
		assertEquals(ECommandStationState.service, station.getStationState());
		controller.writeCV(3, 12);
		assertEquals(12, decoder.getAcceleration());
		// The write sets index 2 of the CV list, so the decoder's adapter records 3.
		assertEquals(3, decoder.getLastModifiedCV());
		// 0b10101 is 21: bits 0, 2 and 4 are set and bit 3 is clear.
		controller.writeCV(29, 0b10101);
		assertTrue(decoder.isInvertedDirection());
		assertTrue(decoder.isDcEnabled());
		assertTrue(decoder.isSpeedTableEnabled());
		assertFalse(decoder.isBidirEnabled());

		controller.resetSpeedTable();
		assertEquals(9, controller.getCVValue(67));
		assertEquals(255, controller.getCVValue(94));
		// CV 94 is the last CV the reset writes.
		assertEquals(94, decoder.getLastModifiedCV());

		// a value set in the station shows after "read all", which changes every CV at once
		decoder.setCV(3, 0);
		// CV3 was cleared only in the local model, so reading all CVs brings back the 12 the
		// server kept. CV1 holds the 3 that every new server starts with.
		controller.readAllCV(new NullProgressMonitor());
		assertEquals(0, decoder.getLastModifiedCV());
		assertEquals(12, decoder.getAcceleration());
		assertEquals(3, controller.getCVValue(1));
	}

	@Test
	public void aLostLinkIsClosedThenReopened() throws Exception {
		CommandStationProcessor station = CommandStationManager.getInstance().getCommandStation();
		station.enterServiceMode();
		int port = server.getPort();
		server.close();
		// Waits at most 100 × 20 ms = 2 s for the processor to notice that the link was dropped.
		for (int i = 0; i < 100 && station.getStationState() != ECommandStationState.deactivated; i++) {
			Thread.sleep(20);
		}
		assertEquals(EMessageProcessorState.CLOSED, station.getState());
		assertEquals(ECommandStationState.deactivated, station.getStationState());

		// A new server on the same port starts with fresh CV memory, so CV1 reads its initial 3.
		// Entering service mode again must reopen the closed link.
		server = new CommandStationServer(port);
		station.enterServiceMode();
		assertEquals(3, station.readCV(1));
		station.exitServiceMode();
	}

	@Test
	public void drivingAndOverload() throws Exception {
		CommandStationProcessor station = CommandStationManager.getInstance().getCommandStation();
		station.powerOn();
		station.setSpeedAndDirection(3, 60, false);
		// Direction false arrives as 0 in the server's "speed direction" record for address 3.
		assertEquals("60 0", server.getSpeed(3));
		station.setFunctionState(3, 2, true);
		// Turning function 2 on sets mask 1 << 2 = 4 in the server's function bits for address 3.
		assertEquals(4, server.getFunctions(3));

		// an unrequested overload event from the device
		try (Socket other = new Socket("127.0.0.1", server.getPort())) {
			PrintWriter writer = new PrintWriter(other.getOutputStream());
			writer.print("OVERLOAD\n");
			writer.flush();
			for (int i = 0; i < 50 && station.getStationState() != ECommandStationState.overload; i++) {
				Thread.sleep(20);
			}
		}
		assertEquals(ECommandStationState.overload, station.getStationState());
		assertEquals(Strings.overload, station.getStationState().getLabel());
		try {
			// While the state is overload, a speed command must be refused with a message that
			// names it.
			station.setSpeedAndDirection(3, 10, true);
			fail("speed while overloaded");
		} catch (MessageException e) {
			assertTrue(e.getMessage().contains(Strings.overload));
		}
	}
}
