/*
 * Formats and emits debug-only log lines. The public level methods (i, d, e, v) check
 * BaseConfig.isDebug(), turn their arguments into one string and hand it, with a level name from
 * TYPE, to buildMessage. buildMessage builds a tag from the level, the wall-clock time and the
 * caller's file, method and line. It sends the tag to the matching android.util.Log method and
 * appends the same text to the file at logPath via writeFile. StringBuilders are borrowed from a
 * shared pool and returned in finally blocks, and exception() and getStack() report failures,
 * including the logger's own, as stack traces.
 */
package com.core.log;

import android.util.Log;

import com.core.BaseConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Date;
import java.util.NoSuchElementException;

import org.apache.commons.pool.ObjectPool;
import org.apache.commons.pool.impl.StackObjectPool;
import java.text.SimpleDateFormat;
import org.apache.log.StringBuilderFactory;

/**
 * 日志记录工具
 * 
 */
public class Logger {

	private static final String ERROR = "--WARNING--EXCEPTION--";
	/**
	 * Level names, which buildMessage matches against the type argument by index: 0 goes to Log.d,
	 * 1 to Log.i, 2 to Log.e and 3 to Log.v.
	 */
	private static String[] TYPE = { "DEBUG", "INFO", "ERROR", "VERBOSE" };
	/**
	 * Stays null until setLogPath is called, and while it is null writeFile writes nothing.
	 */
	private static String logPath = null;

	private static StringBuilderFactory factory = new StringBuilderFactory();
	/**
	 * Shared by every logging method; it keeps at most 10 idle builders, and each borrow is paired
	 * with a return in a finally block.
	 */
	private static ObjectPool<StringBuilder> pool = new StackObjectPool<StringBuilder>(factory, 10);

	/* Info level logging */
	public static void i(Object message) {
		if (BaseConfig.isDebug() && message != null) {
			try {
				buildMessage(message.toString(), TYPE[1]);
			} catch (Exception e) {
				exception(e);
			}
		}
	}

	/* Debug level logging */
	public static void d(Object message) {
		if (BaseConfig.isDebug() && message != null) {
			buildMessage(message.toString(), TYPE[0]);
		}
	}

	/**
	 * Joins all non-null arguments with no separator, so d("x=", null, 3) logs "x=3".
	 */
	public static void d(Object... message) {
		if (BaseConfig.isDebug() && message != null) {
			StringBuilder builder = null;
			try {
				builder = pool.borrowObject();
				for (Object msg : message) {
					if (msg != null) {
						if (msg instanceof String) {
							builder.append((String) msg);
						} else {
							builder.append(msg);
						}
					}
				}
				buildMessage(builder.toString(), TYPE[0]);
			} catch (Exception e) {
				exception(e);
			} finally {
				try {
					pool.returnObject(builder);
				} catch (Exception e) {
					exception(e);
				}
			}
		}
	}

	public static void i(Object... message) {
		if (BaseConfig.isDebug() && message != null) {
			StringBuilder builder = null;
			try {
				builder = pool.borrowObject();
				for (Object msg : message) {
					if (msg != null) {
						if (msg instanceof String) {
							builder.append((String) msg);
						} else {
							builder.append(msg);
						}
					}
				}
				buildMessage(builder.toString(), TYPE[1]);
			} catch (Exception e) {
				exception(e);
			} finally {
				try {
					pool.returnObject(builder);
				} catch (Exception e) {
					exception(e);
				}
			}
		}
	}

	/* Error level logging */
	public static void e(String message, Throwable tr) {
		if (BaseConfig.isDebug()) {
			buildMessage(message + "\n" + Log.getStackTraceString(tr), TYPE[2]);
		}
	}

	public static void e(String message) {
		if (BaseConfig.isDebug()) {
			buildMessage(message, TYPE[2]);
		}
	}

	/* Verbose level logging */
	public static void v(String message) {
		if (BaseConfig.isDebug()) {
			buildMessage(message, TYPE[3]);
		}
	}

	/**
	 * Logs the trace under the ERROR tag between two separator lines whatever the debug flag is;
	 * only getStack's file write depends on that flag.
	 */
	public static void exception(Throwable e) {
		Log.d(ERROR, "\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013");
		Log.e(ERROR, getStack(e));
		Log.d(ERROR, "\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013");
	}

	/**
	 * 获得异常的详细信息
	 * 
	 * @param throwable
	 *            异常
	 * @return String 详细信息
	 */
	public static String getStack(Throwable throwable) {
		// Stays null, and is returned as null, when throwable is null; if printing the trace
		// fails, the throwable's toString() is used instead.
		String stack = null;
		if (throwable != null) {
			try {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				PrintStream ps = new PrintStream(bytes);
				throwable.printStackTrace(ps);
				stack = bytes.toString();
				bytes.close();
				ps.close();
			} catch (Exception e) {
				stack = throwable.toString();
			}
		}
		if (BaseConfig.isDebug()) {
			writeFile(stack);
		}
		return stack;
	}

	/**
	 * 日志信息合成
	 * 
	 * @param message
	 *            消息
	 * @param type
	 *            类型
	 */
	private static void buildMessage(String message, String type) {
		StackTraceElement[] stackTraceElements = (new Throwable()).fillInStackTrace().getStackTrace();
		// Index 0 is buildMessage and index 1 is the public level method, so index 2 is the code
		// that called the logger.
		StackTraceElement caller = stackTraceElements[2];

		StringBuilder builder = null;
		try {
			builder = pool.borrowObject();
			builder.append("[").append(type).append("]");
			builder.append("[").append(new SimpleDateFormat("HH:mm:ss,SSS").format(new Date())).append("]");
			builder.append(caller.getFileName().replaceAll("\\.java", "")).append(":");
			builder.append(caller.getMethodName()).append("(").append(caller.getLineNumber()).append(") ");
			if (TYPE[0].equals(type)) {
				Log.d(builder.toString(), message);
			} else if (TYPE[1].equals(type)) {
				Log.i(builder.toString(), message);
			} else if (TYPE[2].equals(type)) {
				Log.e(builder.toString(), message);
			} else if (TYPE[3].equals(type)) {
				Log.v(builder.toString(), message);
			}
			if (BaseConfig.isDebug()) {
				writeFile(builder.toString() + message);
			}
		} catch (NoSuchElementException e) {
			exception(e);
		} catch (IllegalStateException e) {
			exception(e);
		} catch (Exception e) {
			exception(e);
		} finally {
			try {
				pool.returnObject(builder);
			} catch (Exception e) {
				exception(e);
			}
		}

	}

	/**
	 * 写入文件
	 * 
	 * @param message
	 */
	private static void writeFile(String message) {
		try {
			if (logPath != null) {
				// Opens the file in append mode and closes it after every entry, so each call
				// reopens the file.
				FileWriter fw = new FileWriter(new File(logPath), true);
				try {
					fw.write("\n" + message);
				} finally {
					fw.close();
				}
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}

	public static void setLogPath(String logPath) {
		Logger.logPath = logPath;
	}

}
