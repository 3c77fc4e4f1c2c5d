package de.solrador.minecraft.baseplugin;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * The format of the private log files: one line a record with its time, level and message, followed by the stack
 * trace of a thrown exception.
 *
 * @see BasePlugin#getPrivateLogger(java.nio.file.Path)
 */
public class BaseLogFormat extends Formatter {
	/** The format of the time at the start of each line. */
	private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

	@Override
	public String format(final LogRecord record) {
		final StringBuilder line = new StringBuilder();
		// A new SimpleDateFormat for each record, because that class is not thread-safe and one
		// formatter may serve records logged from several threads.
		line.append(new SimpleDateFormat(DATE_FORMAT).format(new Date(record.getMillis())));
		line.append(" [").append(record.getLevel().getName()).append("] ");
		line.append(formatMessage(record)).append(System.lineSeparator());

		// The trace follows the message line, and printStackTrace ends it with its own line break.
		if (record.getThrown() != null) {
			final StringWriter trace = new StringWriter();
			record.getThrown().printStackTrace(new PrintWriter(trace));
			line.append(trace);
		}

		return line.toString();
	}
}
