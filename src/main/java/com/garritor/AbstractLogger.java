/*
 * Provides a named, serializable base for loggers in which every logging and level-check method of
 * Logger is left abstract, and only the name is held here. Each of the five levels (trace, debug,
 * info, warn and error) has ten logging overloads, five with a leading Marker and five without,
 * plus two enabled checks. When an instance is deserialized, readResolve replaces it with whatever
 * LoggerFactory returns for the same name. The name is therefore the only state that carries over
 * through a serialization round trip.
 */
package com.garritor;

import java.io.ObjectStreamException;
import java.io.Serializable;

abstract class AbstractLogger implements Logger, Serializable {
   private static final long serialVersionUID = 7535258609338176893L;
   /**
    * This is the only field declared here, and readResolve looks the logger up again by this
    * value. A subclass needs to set it before an instance is serialized.
    */
   protected String name;

   /**
    * The five shapes repeated at every level are a plain message, a format with one argument, a
    * format with two arguments, a message with a Throwable, and a format with varargs. Each shape
    * appears with and without a Marker.
    */
   public abstract void debug(Marker marker, String msg);

   public abstract void debug(Marker marker, String format, Object arg);

   public abstract void debug(Marker marker, String format, Object arg1, Object arg2);

   public abstract void debug(Marker marker, String msg, Throwable t);

   public abstract void debug(Marker marker, String format, Object... arguments);

   public abstract void debug(String msg);

   public abstract void debug(String format, Object arg);

   public abstract void debug(String format, Object arg1, Object arg2);

   public abstract void debug(String msg, Throwable t);

   public abstract void debug(String format, Object... arguments);

   public abstract void error(Marker marker, String msg);

   public abstract void error(Marker marker, String format, Object arg);

   public abstract void error(Marker marker, String format, Object arg1, Object arg2);

   public abstract void error(Marker marker, String msg, Throwable t);

   public abstract void error(Marker marker, String format, Object... arguments);

   public abstract void error(String msg);

   public abstract void error(String format, Object arg);

   public abstract void error(String format, Object arg1, Object arg2);

   public abstract void error(String msg, Throwable t);

   public abstract void error(String format, Object... arguments);

   public String getName() {
      return this.name;
   }

   public abstract void info(Marker marker, String msg);

   public abstract void info(Marker marker, String format, Object arg);

   public abstract void info(Marker marker, String format, Object arg1, Object arg2);

   public abstract void info(Marker marker, String msg, Throwable t);

   public abstract void info(Marker marker, String format, Object... arguments);

   public abstract void info(String msg);

   public abstract void info(String format, Object arg);

   public abstract void info(String format, Object arg1, Object arg2);

   public abstract void info(String msg, Throwable t);

   public abstract void info(String format, Object... arguments);

   /**
    * The enabled checks come in pairs for each level, one of them taking a Marker, so a caller can
    * test a level before building a message.
    */
   public abstract boolean isDebugEnabled();

   public abstract boolean isDebugEnabled(Marker marker);

   public abstract boolean isErrorEnabled();

   public abstract boolean isErrorEnabled(Marker marker);

   public abstract boolean isInfoEnabled();

   public abstract boolean isInfoEnabled(Marker marker);

   public abstract boolean isTraceEnabled();

   public abstract boolean isTraceEnabled(Marker marker);

   public abstract boolean isWarnEnabled();

   public abstract boolean isWarnEnabled(Marker marker);

   /**
    * Java serialization calls this after reading an object and uses the returned value in its
    * place. The deserialized copy is therefore dropped in favour of the factory's logger for
    * getName(). Because the method is protected, it also applies to subclasses.
    */
   protected Object readResolve() throws ObjectStreamException {
      return LoggerFactory.getLogger(this.getName());
   }

   public abstract void trace(Marker marker, String msg);

   public abstract void trace(Marker marker, String format, Object arg);

   public abstract void trace(Marker marker, String format, Object arg1, Object arg2);

   public abstract void trace(Marker marker, String msg, Throwable t);

   public abstract void trace(Marker marker, String format, Object... arguments);

   public abstract void trace(String msg);

   public abstract void trace(String format, Object arg);

   public abstract void trace(String format, Object arg1, Object arg2);

   public abstract void trace(String msg, Throwable t);

   public abstract void trace(String format, Object... arguments);

   public abstract void warn(Marker marker, String msg);

   public abstract void warn(Marker marker, String format, Object arg);

   public abstract void warn(Marker marker, String format, Object arg1, Object arg2);

   public abstract void warn(Marker marker, String msg, Throwable t);

   public abstract void warn(Marker marker, String format, Object... arguments);

   public abstract void warn(String msg);

   public abstract void warn(String format, Object arg);

   public abstract void warn(String format, Object arg1, Object arg2);

   public abstract void warn(String msg, Throwable t);

   public abstract void warn(String format, Object... arguments);
}
