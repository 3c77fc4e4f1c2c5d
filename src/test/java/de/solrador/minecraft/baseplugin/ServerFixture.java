package de.solrador.minecraft.baseplugin;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.standin.StandInServer;
import org.junit.rules.TemporaryFolder;

/**
 * A stand-in server with its plug-ins' data folders in a temporary folder; keeps what its console printed and what
 * the plug-ins logged. The test enables the plug-ins with {@code server.loadPlugins()}.
 */
public class ServerFixture extends TemporaryFolder {
	public final ByteArrayOutputStream console = new ByteArrayOutputStream();
	public final List<String> log = new ArrayList<>();
	public StandInServer server;

	private final Handler logHandler = new Handler() {
		@Override
		public void publish(LogRecord record) {
			// The raw message, before formatting, so the tests compare the unfilled text.
			log.add(record.getMessage());
		}

		@Override
		public void flush() {
		}

		@Override
		public void close() {
		}
	};

	@Override
	protected void before() throws Throwable {
		super.before();
		// The root logger receives records from every logger that passes them to its parents.
		Logger.getLogger("").addHandler(logHandler);
		// Autoflush, and UTF-8 on both sides, so the § signs read back intact.
		server = new StandInServer(getRoot(), new PrintStream(console, true, "UTF-8"));
	}

	@Override
	protected void after() {
		// The root logger outlives the test, so handlers would pile up across tests otherwise.
		Logger.getLogger("").removeHandler(logHandler);
		System.clearProperty(StandInServer.CONSOLE_PERMISSIONS);
		super.after();
	}

	/**
	 * Types the line at the server's console.
	 *
	 * @return What the console printed.
	 */
	public String type(String line) throws Exception {
		// Reset first, so only this line's output is returned.
		console.reset();
		server.dispatch(line);
		return console.toString("UTF-8");
	}
}
