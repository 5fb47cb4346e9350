/*
 * Builds log entries from a message and an argument array. When no throwable is passed explicitly,
 * a trailing Throwable argument is taken as the entry's throwable and dropped from the arguments.
 * fromRecord routes a LogRequest's fields through create.
 */
package com.garritor;

public class LogEntry {
    final String message;
    final Object[] arguments;

    public LogEntry(String message, Object[] arguments, Throwable throwable) {
        this.message = message;
        this.arguments = arguments;
    }

    public Object[] getArguments() {
        return arguments;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns the last argument only when it is a Throwable; null or empty arrays give null.
     */
    public static Throwable extractThrowable(Object[] arguments) {
        if (arguments == null || arguments.length == 0) {
            return null;
        }
        Object lastEntry = arguments[arguments.length - 1];
        if (lastEntry instanceof Throwable)
            return (Throwable) lastEntry;
        else
            return null;
    }

    /**
     * Copies all but the last element, so three arguments become two and one argument becomes an
     * empty array; null or empty input is rejected.
     */
    public static Object[] trimArguments(Object[] arguments) {
        if (arguments == null || arguments.length == 0) {
            throw new IllegalStateException("non-sensical empty or null argument array");
        }
        final int trimmedLen = arguments.length - 1;
        Object[] trimmed = new Object[trimmedLen];
        if (trimmedLen > 0) {
            System.arraycopy(arguments, 0, trimmed, 0, trimmedLen);
        }
        return trimmed;
    }

    public LogEntry(String message, Object[] arguments) {
        this(message, arguments, null);
    }

    public static LogEntry create(String message, Object[] argArray, Throwable throwable) {
        if (throwable != null) {
            return new LogEntry(message, argArray, throwable);
        }
        // With nothing to inspect, the array is used as given.
        if (argArray == null || argArray.length == 0) {
            return new LogEntry(message, argArray, throwable);
        }
        // An explicit throwable takes precedence, so extraction only runs when none was supplied.
        Throwable extractedThrowable = extractThrowable(argArray);
        if (extractedThrowable != null) {
            Object[] trimmedCopy = ArgumentArrays.trimmedCopy(argArray);
            return new LogEntry(message, trimmedCopy, extractedThrowable);
        } else {
            return new LogEntry(message, argArray);
        }
    }

    public static LogEntry fromRecord(LogRequest record) {
        LogEntry le = create(record.getMessage(), record.getArguments(), record.getThrowable());
        return le;
    }

}
