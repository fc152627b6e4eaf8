/*
 * Shared java.util.logging logger that writes to standard output but starts fully silenced.
 */
package app.di10;

import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;

public final class KeenLogger {
    public static final Logger LOGGER = Logger.getLogger(KeenLogger.class.getName());

    /**
     * Messages are logged at FINER, so they appear only if the logger and its handlers are later
     * set to FINER or a finer level.
     */
    public static void log(String message) {
        LOGGER.log(Level.FINER, message);
    }

    static {
        Logger logger = LOGGER;
        StreamHandler streamHandler = new StreamHandler(System.out, new SimpleFormatter());
        logger.addHandler(streamHandler);
        // The logger and every attached handler are turned off, so nothing prints until some code
        // raises these levels.
        LOGGER.setLevel(Level.OFF);
        for (Handler handler : LOGGER.getHandlers()) {
            handler.setLevel(Level.OFF);
        }
    }
}
