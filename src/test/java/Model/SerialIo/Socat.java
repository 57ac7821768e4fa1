package Model.SerialIo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Zwei verbundene Pseudo-Terminals aus socat: das Programm öffnet port, der Test schreibt die
 * NMEA-Sätze der GPS-Maus in das andere Ende.
 */
public class Socat implements AutoCloseable {

	private final Process prozess;
	private final OutputStream maus;

	public Socat(String port) throws Exception {
		// The second end gets a name unique per call in the working directory, so several Socat
		// instances do not share a link.
		File ende = new File(System.getProperty("user.dir"), "maus-" + System.nanoTime());
		// Both ends are raw with echo off, so bytes written to one end reach the program's port
		// unchanged and are not echoed back.
		prozess = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + port, "pty,raw,echo=0,link=" + ende.getPath())
				.redirectErrorStream(true).start();
		long frist = System.currentTimeMillis() + 10000;
		// socat creates the links after start() returns, so poll every 20 ms for up to 10 s before
		// opening the far end.
		while (!(new File(port).exists() && ende.exists())) {
			if (System.currentTimeMillis() > frist) {
				throw new IOException("socat startet nicht");
			}
			Thread.sleep(20);
		}
		maus = new FileOutputStream(ende);
	}

	/** Schreibt den Satz mit Prüfsumme, z. B. sende("GPGGA,...") schreibt "$GPGGA,...*hh". */
	public void sende(String inhalt) throws IOException {
		// The checksum is the XOR of every character between '$' and '*', as two uppercase hex
		// digits; e.g. "AB" gives 0x41 ^ 0x42 = 0x03, so "$AB*03".
		sendeRoh("$" + inhalt + "*" + String.format("%02X", pruefsumme(inhalt)));
	}

	public void sendeRoh(String zeile) throws IOException {
		maus.write((zeile + "\r\n").getBytes(StandardCharsets.US_ASCII));
		maus.flush();
	}

	private static int pruefsumme(String inhalt) {
		int summe = 0;
		for (char c : inhalt.toCharArray()) {
			summe ^= c;
		}
		return summe;
	}

	@Override
	public void close() throws Exception {
		// Close our end before stopping socat; waitFor blocks until the process has exited.
		maus.close();
		prozess.destroy();
		prozess.waitFor();
	}
}
