/*
 * Each launch strategy returns true only when the process exits with 0, and any exception is
 * logged and counted as failure, which is what lets run fall back to the second command and then
 * to a warning dialog. Output and error streams are drained on daemon threads so the process does
 * not stall while the starter waits on it. On non-Windows platforms each file name or URL put into
 * the csh command line is single-quoted by quoteForShell; the Windows command line uses double
 * quotes or none.
 */
package com.lormenix.explorer;

import dino.debug.DDebug;
import dino.louse.DProperties;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * This class starts an external application in its own thread. Its behavior depends on the constructor parameters:
 * <ul>
 * <li><i>no input stream</i> - the application is launched as a new process with the original name as parameter
 * <li><i>input stream and a command containing " - "</i> - the application's input is piped from the input stream
 * <li><i>input stream and a command containing the URL placeholder</i> - the placeholder is replaced by the URL
 * <li><i>input stream otherwise</i> - the input stream is copied into a temporary file. Then the application is
 * launched and gets the name of the temporary file as a parameter. The temporary file is removed afterwards.
 * </ul>
 * If the first application fails, the second application is launched.
 * <br><br>
 * The starter waits until the launched process has terminated. For MSWindows the Runtime.exec(String) method is used.
 * For all other platforms a csh is used: csh -cf "application".
 */

public class DApplicationStarter
	implements Runnable {

	public static final int BUFFER_SIZE = 2048;

	/**
	 * The prefix contains a separator, so temporary files go into the .hwjava subdirectory of the
	 * home directory, e.g. .hwjava/tmp_1700000000000.pdf.
	 */
	public static final String TMP_FILENAME_PREFIX = ".hwjava" + File.separator + "tmp";

	/**
	 * Replaced by the temporary file path in runUseTmpFile, only its first occurrence and only
	 * when it does not start the command.
	 */
	public static final String PLACEHOLDER_FOR_NAME = "%%name%%";

	/**
	 * Each occurrence is replaced by the URL in runUseURL, but it is detected only when it does
	 * not start the command.
	 */
	public static final String URL_PLACEHOLDER = "%u";

	private String first_application_;

	private String second_application_;

	private String orig_name_;

	private InputStream in_stream_;

	private URL url_;

	public DApplicationStarter(String first_application, InputStream in_stream, String orig_name) {
		this(first_application, null, in_stream, orig_name, null);
	}

	public DApplicationStarter(String first_application, InputStream in_stream, String orig_name, URL url) {
		this(first_application, null, in_stream, orig_name, url);
	}

	public DApplicationStarter(String first_application, String second_application, String orig_name) {
		this(first_application, second_application, null, orig_name, null);
	}

	public DApplicationStarter(
		String first_application,
		String second_application,
		InputStream in_stream,
		String orig_name,
		URL url) {
		super();
		first_application_ = first_application;
		second_application_ = second_application;

		in_stream_ = in_stream;
		orig_name_ = orig_name;
		url_ = url;
	}

	/**
	 * Returns at once; waiting for the process happens on the new thread.
	 */
	public void start() {
		(new Thread(this, "Application Starter thread")).start();
	}

	public void run() {

		if (run(first_application_)) {
			return;
		}

		if (second_application_ != null) {
			if (!run(second_application_)) {
				JOptionPane.showMessageDialog(
					new JFrame(),
					DProperties.getLangString("excAppStart", first_application_),
					DProperties.getLangString("excAppStartTitle"),
					JOptionPane.WARNING_MESSAGE);
			}
		} else {
			JOptionPane.showMessageDialog(
				new JFrame(),
				DProperties.getLangString("excAppStart", first_application_),
				DProperties.getLangString("excAppStartTitle"),
				JOptionPane.WARNING_MESSAGE);
		}
	}

	/**
	 * The order matters: a command containing both " - " and "%u" is piped, not given the URL, and
	 * a marker at index 0 is not recognized. Example: "cat - > out.txt" is piped, "viewer %u" gets
	 * the URL.
	 */
	private boolean run(String app) {
		if (in_stream_ == null) {
			return runSimple(app);
		}

		if (app.indexOf(" - ") > 0) {
			return runUsePiped(app);
		}

		if (app.indexOf(URL_PLACEHOLDER) > 0) {
			return runUseURL(app);
		}

		return runUseTmpFile(app);
	}

	private boolean runSimple(String app) {
		Runtime r = Runtime.getRuntime();
		String param = orig_name_ != null ? orig_name_ : "";

		String[] argv;
		// Windows command line with the name double-quoted; a null name leaves the command
		// followed by a single space.
		String app_name = app + " " + (orig_name_ != null ? "\"" + param + "\"" : "");

		// -c runs the given string and -f skips the user's csh startup file.
		argv = new String[] { "csh", "-cf", app + " " + (orig_name_ != null ? quoteForShell(param) : "") };

		try {
			Process p = null;

			if (DProperties.isMSWindows()) {
				p = r.exec(app_name);
			} else {
				p = r.exec(argv);
			}

			drainOutput(p);
			p.waitFor();

			return p.exitValue() == 0;
		} catch (Exception e) {
			DDebug.printStackTrace("explorer", "exception", e);
		}

		return false;
	}

	private boolean runUseURL(String app) {
		if (url_ == null) {
			return false;
		}

		int n;
		String quoted_url = quoteForShell(url_.toString());
		String shell_app = app;
		n = shell_app.indexOf(URL_PLACEHOLDER);
		// Each search resumes after the inserted quoted URL, so quote characters or "%u" inside
		// the URL are not expanded again.
		while (n > -1) {
			shell_app = shell_app.substring(0, n) + quoted_url + shell_app.substring(n + URL_PLACEHOLDER.length());
			n = shell_app.indexOf(URL_PLACEHOLDER, n + quoted_url.length());
		}
		// The unquoted copy is used only for the Windows command line.
		while ((n = app.indexOf(URL_PLACEHOLDER)) > -1) {
			app = app.substring(0, n) + url_.toString() + app.substring(n + URL_PLACEHOLDER.length());
		}

		Runtime r = Runtime.getRuntime();
		String cmd = app;

		String[] argv = new String[] { "csh", "-cf", shell_app };

		try {
			Process p = null;

			if (DProperties.isMSWindows()) {
				p = r.exec(cmd);
			} else {
				p = r.exec(argv);
			}

			drainOutput(p);
			p.waitFor();

			return p.exitValue() == 0;
		} catch (Exception e) {
			DDebug.printStackTrace("explorer", "exception", e);
		}

		return false;
	}

	private boolean runUsePiped(String app) {
		Runtime r = Runtime.getRuntime();
		String[] argv;
		argv = new String[] { "csh", "-cf", app };

		String cmd = app;

		try {
			Process p = null;

			if (DProperties.isMSWindows()) {
				p = r.exec(cmd);
			} else {
				p = r.exec(argv);
			}

			// Draining starts before the input is written, so the process can keep producing
			// output while it is being fed.
			drainOutput(p);
			OutputStream out_stream = p.getOutputStream();

			byte[] buffer = new byte[BUFFER_SIZE];
			int read = in_stream_.read(buffer);

			while (read >= 0) {
				out_stream.write(buffer, 0, read);
				read = in_stream_.read(buffer);
			}

			// Closing the process input signals end of file, letting a command that reads until
			// EOF finish before waitFor.
			out_stream.close();
			in_stream_.close();

			p.waitFor();

			return p.exitValue() == 0;
		} catch (Exception e) {
			DDebug.printStackTrace("explorer", "exception", e);
		}

		return false;
	}

	private boolean runUseTmpFile(String app) {

		String ending = "";

		if (orig_name_ != null) {
			// The extension from the last dot keeps the file type, e.g. "notes.txt" gives ".txt";
			// a name without a dot gives none.
			int dot = orig_name_.lastIndexOf(".");
			if (dot > -1) {
				ending = orig_name_.substring(dot);
			}
		}

		File tmp_file =
			new File(
				new File(System.getProperty("user.home")),
				TMP_FILENAME_PREFIX + "_" + System.currentTimeMillis() + ending);

		FileOutputStream out_stream = null;
		try {
			// copy the file content into a temporary file
			out_stream = new FileOutputStream(tmp_file);
			byte[] buffer = new byte[BUFFER_SIZE];
			int read = in_stream_.read(buffer);

			while (read >= 0) {
				out_stream.write(buffer, 0, read);
				read = in_stream_.read(buffer);
			}

			out_stream.close();
			in_stream_.close();

			// execute the application
			Runtime r = Runtime.getRuntime();
			String[] argv;

			String tmp_path = tmp_file.getAbsolutePath();
			String shell_app = app;
			// With the placeholder, the path is inserted there, single-quoted for csh and
			// double-quoted for Windows; in both cases the path is also appended as the last
			// argument.
			if (app.indexOf(PLACEHOLDER_FOR_NAME) > 0) {
				shell_app = replacePlaceHolder(app, PLACEHOLDER_FOR_NAME, quoteForShell(tmp_path));
				app = replacePlaceHolder(app, PLACEHOLDER_FOR_NAME, "\"" + tmp_path + "\"");
			}
			String cmd = app + " \"" + tmp_path + "\"";
			argv = new String[] { "csh", "-cf", shell_app + " " + quoteForShell(tmp_path) };

			Process p = null;

			if (DProperties.isMSWindows()) {
				p = r.exec(cmd);
			} else {
				p = r.exec(argv);
			}

			drainOutput(p);
			p.waitFor();

			// delete the temporary file
			tmp_file.delete();

			return p.exitValue() == 0;

		} catch (Exception e) {
			DDebug.printStackTrace("explorer", "exception", e);
		} finally {
			if (out_stream != null) {
				try {
					out_stream.close();
				} catch (Exception e) {
					DDebug.printStackTrace("explorer", "exception", e);
				}
			}
			// Runs on success and failure alike, so the temporary file is removed even when
			// copying or launching throws.
			tmp_file.delete();
		}

		return false;
	}

	private static void drainOutput(Process p) {
		drain(p.getInputStream());
		drain(p.getErrorStream());
	}

	/**
	 * The thread is a daemon, so one still reading never keeps the JVM alive; it discards bytes
	 * until end of stream.
	 */
	private static void drain(final InputStream in) {
		Thread t = new Thread(new Runnable() {
			public void run() {
				byte[] buffer = new byte[BUFFER_SIZE];
				try {
					while (in.read(buffer) >= 0) {
					}
					in.close();
				} catch (Exception e) {
					DDebug.printStackTrace("explorer", "exception", e);
				}
			}
		}, "Application Starter drain thread");
		t.setDaemon(true);
		t.start();
	}

	/**
	 * Wraps in single quotes; each embedded ' becomes '\'' (close, escaped quote, reopen), so it's
	 * becomes 'it'\''s', and a newline gets a preceding backslash.
	 */
	private static String quoteForShell(String s) {
		StringBuffer sb = new StringBuffer("'");
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\'') {
				sb.append("'\\''");
			} else if (c == '\n') {
				sb.append("\\\n");
			} else {
				sb.append(c);
			}
		}
		sb.append('\'');
		return sb.toString();
	}

	/**
	 * Replaces only the first occurrence and only when it is past index 0; otherwise returns app
	 * unchanged.
	 */
	protected String replacePlaceHolder(String app, String placeholder, String path_replacement) {
		int pos = app.indexOf(placeholder);
		if (pos > 0) {
			return app.substring(0, pos) + path_replacement + app.substring(pos + placeholder.length());
		}
		return app;
	}
}
