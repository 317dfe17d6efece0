/*
 * Routes log calls from static methods to every registered LogTree. Each static method hands the
 * call to one internal broadcasting tree, which loops over a snapshot array of the trees planted
 * so far. Planting adds to a list under a lock and publishes a fresh array, so loggers read the
 * volatile snapshot without locking. Each ordinary tree turns a level call into prepareLog, which
 * consumes a per-thread tag, checks isLoggable, builds the final text from format arguments and
 * any stack trace, and passes it to the subclass's log method.
 */
package app.logging;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Static logging facade which forwards every message to all planted trees.
 */
public final class LogFacade {

    public static void debug(final String message, final Object... args) {
        broadcastTree.debug(message, args);
    }

    public static void error(final String message, final Object... args) {
        broadcastTree.error(message, args);
    }

    public static void info(final String message, final Object... args) {
        broadcastTree.info(message, args);
    }

    public static void warn(final String message, final Object... args) {
        broadcastTree.warn(message, args);
    }

    public static void exception(final Throwable t) {
        broadcastTree.exception(t);
    }

    /**
     * Shared zero-length starting value, so treeArray is never null and broadcasting before any
     * plant call simply outputs nothing.
     */
    private static final LogTree[] EMPTY_TREES = new LogTree[0];

    /**
     * Master list of planted trees, guarded by synchronizing on itself and read only to rebuild
     * treeArray.
     */
    private static final List<LogTree> trees = new ArrayList<>();

    /**
     * Copy-on-write snapshot read by the broadcast loops; volatile so a new array from plant is
     * seen by other threads, while a loop already running keeps iterating the array it started
     * with.
     */
    static volatile LogTree[] treeArray = EMPTY_TREES;

    /**
     * Overrides every public level method to fan out instead of calling prepareLog, so its own log
     * method is never reached.
     */
    private static final LogTree broadcastTree = new LogTree() {
        @Override
        public void debug(final String message, final Object... args) {
            for (final LogTree tree : treeArray) {
                tree.debug(message, args);
            }
        }

        @Override
        public void error(final String message, final Object... args) {
            for (final LogTree tree : treeArray) {
                tree.error(message, args);
            }
        }

        @Override
        public void info(final String message, final Object... args) {
            for (final LogTree tree : treeArray) {
                tree.info(message, args);
            }
        }

        @Override
        public void warn(final String message, final Object... args) {
            for (final LogTree tree : treeArray) {
                tree.warn(message, args);
            }
        }

        @Override
        public void exception(final Throwable t) {
            for (final LogTree tree : treeArray) {
                tree.exception(t);
            }
        }

        @Override
        protected void log(final int priority, final String tag, final String message,
                           final Throwable t) {
            // Only prepareLog calls log, and every public method of this tree bypasses prepareLog,
            // so this line acts as a guard.
            throw new AssertionError("Missing override for log method.");
        }
    };

    public static void plant(final LogTree tree) {
        if (tree == null) {
            throw new NullPointerException("tree == null");
        }
        // Planting the broadcaster would make it loop over itself and recurse without end.
        if (tree == broadcastTree) {
            throw new IllegalArgumentException("Cannot plant Timber into itself.");
        }
        synchronized (trees) {
            trees.add(tree);
            // Rebuilding the array inside the lock keeps the snapshot in step with the list when
            // two threads plant at once; the list accepts duplicates, so a tree planted twice
            // receives each message twice.
            treeArray = trees.toArray(new LogTree[trees.size()]);
        }
    }

    /**
     * A tree is a place to send your logs to, such as Crashlytics
     */
    public static abstract class LogTree {
        /**
         * Per-thread tag for the next message; popTag clears it after one read, so a tag never
         * carries over to a later message on the same thread.
         */
        final ThreadLocal<String> explicitTag = new ThreadLocal<>();

        @Deprecated
        protected boolean isLoggable(final int priority) {
            return true;
        }

        /**
         * Subclasses may override either form; by default this delegates to the single-argument
         * form, which accepts every priority, so all messages pass.
         */
        protected boolean isLoggable(final String tag, final int priority) {
            return isLoggable(priority);
        }

        /**
         * Receives the prepared message, which is never null here; the throwable may be null.
         */
        protected abstract void log(int priority, String tag, String message, Throwable t);

        /**
         * Returns null when the current thread has no tag set. Removing the entry after reading
         * makes a tag apply to one message only.
         */
        String popTag() {
            final String tag = explicitTag.get();
            if (tag != null) {
                explicitTag.remove();
            }
            return tag;
        }

        /**
         * Log a debug message with optional format args.
         */
        public void debug(final String message, final Object... args) {
            prepareLog(Log.DEBUG, null, message, args);
        }

        /**
         * Log an info message with optional format args.
         */
        public void info(final String message, final Object... args) {
            prepareLog(Log.INFO, null, message, args);
        }

        /**
         * Log a warning message with optional format args.
         */
        public void warn(final String message, final Object... args) {
            prepareLog(Log.WARN, null, message, args);
        }

        /**
         * Log a error message with optional format args.
         */
        public void error(final String message, final Object... args) {
            prepareLog(Log.ERROR, null, message, args);
        }

        /**
         * Log a exception message.
         */
        public void exception(final Throwable t) {
            // Passes no format arguments, so prepareLog sees a null message with a throwable and
            // logs the stack trace text alone.
            prepareLog(Log.ERROR, t, null);
        }

        /**
         * Protected so a subclass can change formatting. String.format throws when a specifier
         * does not match its argument, and that exception reaches the code that called the logger.
         */
        protected String formatMessage(final String message, final Object[] args) {
            return String.format(message, args);
        }

        /**
         * Writes the trace, causes included, into an in-memory buffer; the flush makes sure
         * everything printed is in the StringWriter before it is read.
         */
        private String stackTraceToString(final Throwable t) {
            final StringWriter sw = new StringWriter(256);
            final PrintWriter pw = new PrintWriter(sw, false);
            t.printStackTrace(pw);
            pw.flush();
            return sw.toString();
        }

        /**
         * Example: debug("x=%d", 5) becomes "x=5", while debug("50%") with no args skips
         * formatting, so the lone percent sign is kept instead of being read as a bad specifier.
         */
        private void prepareLog(final int priority, final Throwable t, final String message,
                                final Object... args) {
            // Consume tag even when message is not loggable so that next message is correctly tagged.
            String tag = popTag();

            if (!isLoggable(tag, priority)) {
                return;
            }
            String finalMessage = message;
            // An empty message counts as absent: with a throwable the stack trace replaces it,
            // without one nothing is logged.
            if (finalMessage != null && finalMessage.isEmpty()) {
                finalMessage = null;
            }
            if (finalMessage == null) {
                if (t == null) {
                    return; // Swallow message if it's null and there's no throwable.
                }
                finalMessage = stackTraceToString(t);
            } else {
                if (args != null && args.length > 0) {
                    finalMessage = formatMessage(finalMessage, args);
                }
                if (t != null) {
                    finalMessage += "\n" + stackTraceToString(t);
                }
            }
            // The throwable is still passed separately, so a tree receives both the combined text
            // and the exception object.
            log(priority, tag, finalMessage, t);
        }
    }
}
