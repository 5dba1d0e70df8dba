package dino.louse;

import dino.util.DStringComparator;

import java.applet.Applet;
import java.awt.Container;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JApplet;
import javax.swing.JRootPane;

/**
 * Klasse, die eigenschaften, die an ein JApplet uebergeben wurden auslesen
 * und diese in ein Map-Objekt speichern, das dann bei Anwendungen verwendet
 * werden kann, die in einem Applet laufen.
 */
public class DAppletProperties
{
	/**
	 * Tabelle aller Eigenschaften und Objekte, sortiert nach Schluessel.
	 */
	protected static Map properties_ = new TreeMap(DStringComparator.getComparator());
	protected static URL document_base_;
	protected static URL code_base_;
	protected static JRootPane root_pane_;
	protected static Applet applet_;

	public static final String PROP = "PROP";
	public static final char DELIM = '=';
	public static final String SHOW_DOC_DEST = "SHOW_DOCUMENT_DESTINATION_FRAME_NAME";
	
	/**
	 * Liefert die Base-URL des Applets zurueck, wenn es sich
	 * bei der Umgebung des Programms um ein herkoemmliches Applet handelt.
	 *
	 * @return Die Base-URL des JApplets oder null, wenn
	 *   das Programm nicht in einem JApplet Container laeuft.
	 */
	public static URL getDocumentBase()
	{
		return document_base_;
	}

	/**
	 * Setzt die Dokument-Base. Wirft eine IllegalArgumentException bei null.
	 */
	public static void setDocumentBase(URL url)
	{
		if (url == null)
			throw new IllegalArgumentException("document_base_ is 'null'");
		document_base_ = url;
	}

	/**
	 * Liefert die Code-URL des Applets zurueck, wenn es sich
	 * bei der Umgebung des Programms um ein herkoemmliches Applet handelt.
	 *
	 * @return Die Code-URL des JApplets oder null, wenn
	 *   das Programm nicht in einem JApplet Container laeuft.
	 */
	public static URL getCodeBase()
	{
		return code_base_;
	}

	/**
	 * Setzt die Code-Base. Wirft eine IllegalArgumentException bei null.
	 */
	public static void setCodeBase(URL url)
	{
		if (url == null)
			throw new IllegalArgumentException("code_base_ is 'null'");
		code_base_ = url;
	}
	
	/**
	 * Vom Applet-Container uebergebene Daten ueber Code-Einbindung.
	 * Diese koennen auch von einem Woanders 'erfahren' werden...
	 *
	 * @return String aus der Map properties_ mit Key 'key' oder null,
	 *   wenn dieser nicht in der Map definiert ist. 
	 */
	public static String getProperty(String key)
	{
		if (key == null)
			return null;
		// Strings and objects share one map. If setObject stored a non-String value under this
		// key, the cast throws ClassCastException.
		return (String)properties_.get(key);
	}

	/**
	 * Holt instanzspezifische Daten aus der Tabelle.
	 */
	public static String getInstanceProperty(Object caller, String key)
	{
		if ((key == null) || (caller == null))
			return null;
		// The key is hash code, colon, key: hash code 42 and key "X" give "42:X". Distinct objects
		// with equal hash codes share entries.
		return (String)properties_.get(caller.hashCode() + ":" + key);
	}

	/**
	 * Holt objektspezifische Daten aus der Tabelle.
	 */
	public static String getClassProperty(Class caller, String key)
	{
		if ((key == null) || (caller == null))
			return null;
		// The key is the fully qualified class name, colon, key, e.g.
		// "dino.louse.DAppletProperties:X".
		return (String)properties_.get(caller.getName() + ":" + key);
	}

	/**
	 * Speichert einen Wert unter key in properties_.
	 */
	public static void setProperty(String key, String value)
	{
		if (key == null)
			throw new IllegalArgumentException("key is 'null'");
		properties_.put(key, value);
	}

	/**
	 * Speichert einen Wert in properties_ zur Laufzeit ab. Verwendet
	 * caller.hashCode() um ein eindeutiges Objekt in der Hashtabelle 
	 * zu identifizieren.
	 *
	 * Um ueber die getProperty()-Methode auf diesen nachbearbeiteten
	 * Schluessel Zugriff zu bekommen, muss dieser mit caller.hashCode()
	 * versehen werden (muss ebenfalls String sein).
	 */
	public static void setInstanceProperty(Object caller, String key, String value)
	{
		if ((key == null) || (caller == null))
			throw new IllegalArgumentException("caller or key is 'null'");
		properties_.put(caller.hashCode() + ":" + key, value);
	}

	/**
	 * Speichert einen Wert in properties_ zur Laufzeit ab. Verwendet
	 * caller.getName() um ein eindeutiges Objekt in der Hashtabelle 
	 * zu identifizieren.
	 *
	 * Um ueber die getProperty()-Methode auf diesen nachbearbeiteten
	 * Schluessel Zugriff zu bekommen, muss dieser mit caller.getName()
	 * versehen werden (muss ebenfalls String sein).
	 */
	public static void setClassProperty(Class caller, String key, String value)
	{
		if ((key == null) || (caller == null))
			throw new IllegalArgumentException("caller or key is 'null'");
		properties_.put(caller.getName() + ":" + key, value);
	}

	/**
	 * Liest die uebergebenen Werte des Applet-Containers ein und speichert
	 * diese in der properties_ Map ab.
	 *
	 * <APPLET>
	 * ...
	 * <PARAM name="PROP0" value="KEY=VALUE">
	 * <PARAM name="PROP1" value="KEY=VALUE">
	 * ...
	 * </APPLET>
	 */
	public static void addProperties(Applet applet)
	{
		String ps = null;

		int i = 0;
		// Without an applet container environment, getParameter throws NullPointerException.
		// Entries already read stay stored.
		try
		{
			// Reads PROP0, PROP1, ... and stops at the first missing index, so a gap ends the
			// scan.
			ps = applet.getParameter(PROP + i);
			while (ps != null)
			{
				Object[] p = getAppletProperty(ps);
				if (p != null)
					properties_.put((String)p[0], p[1]);
				++i;
				ps = applet.getParameter(PROP + i);
			}
		}
		// Applet-Umgebung nicht verfuegbar...
		catch (NullPointerException exc)
		{}

		// Jetzt auch Code- und Dokumentenbase mitberuecksichtigen...
		URL cb = null;
		URL db = null;
		try
		{
			cb = applet.getCodeBase();
			db = applet.getDocumentBase();
		}
		catch (NullPointerException exc)
		{
			// Falls back to the working directory as a file URL. The trailing slash makes it
			// usable as a directory base, and both bases get the same value.
			String user_dir = System.getProperty("user.dir") + "/";
			try
			{
				cb = new URL("file", "", user_dir);
				db = cb;
			}
			catch (MalformedURLException exc2)
			{}
		}
		// The setters reject null, so a failed fallback leaves earlier bases unchanged.
		if (cb != null)
			setCodeBase(cb);
		if (db != null)
			setDocumentBase(db);

		// Applet speichern...
		setApplet(applet);
		
		if (applet instanceof JApplet)
			setRootPane(((JApplet)applet).getRootPane());
	}

	/**
	 * Liefert sowohl den Property-Namen als auch den Wert
	 * der Eigenschaft als Objekt-Array zurueck (index 0 == name
	 * index 1 == value).
	 */
	protected static Object[] getAppletProperty(String s)
	{
		int idx = s.indexOf(DELIM);
		// Rejects a missing '=', an empty name ('=' first) and '=' as the last character. Only the
		// first '=' splits: "a = b=c" gives name "A" and value "b=c". A value of only spaces
		// passes and trims to "".
		if ((idx <= 0) || (idx >= (s.length() - 1)))
			return null;

		Object[] result = new Object[2];
		result[0] = s.substring(0, idx).trim().toUpperCase();
		result[1] = s.substring(idx+1).trim();
		return result;
	}

	// -------------------------------------------------------------

	/**
	 * Liefert die Content Pane des Remote-JApplet Containers.
	 * Steht diese nicht zur Verfuegung, wird null zurueckgeliefert.
	 */
	public static Container getContentPane()
	{
		if (root_pane_ == null)
			return null;
		return root_pane_.getContentPane();
	}

	/**
	 * Speichert das JRootPane Objekt der Content Pane
	 * des Remote-Applets ab.
	 */
	public static void setRootPane(JRootPane pane)
	{
		// Only the first non-null pane is kept. Later calls are ignored.
		if (root_pane_ == null)
			root_pane_ = pane;
	}

	/**
	 * Oeffnet ein HTML-Dokument im Ziel, das in der <PARAM>-Sektion im
	 * HTML File im Schluessel = SHOW_DOC_DEST angegeben ist.
	 */
	public static void showDocument(URL url)
	{
		// SHOW_DOC_DEST is upper case, so it matches a name read from PROP parameters after
		// upper-casing.
		showDocument(url, getProperty(SHOW_DOC_DEST));
	}

	/**
	 * Oeffnet ein HTML-Dokument im angegebenen Zielrahmen. Ist dieser
	 * null, wird das Dokument im aktuellen Rahmen geoeffnet.
	 *
	 * @param url URL des Dokuments.
	 * @param dest Zielrahmen.
	 */
	public static void showDocument(URL url, String dest)
	{
		// Without a stored applet the call does nothing.
		if (applet_ == null)
			return;
		if (dest == null)
			applet_.getAppletContext().showDocument(url);
		else
			applet_.getAppletContext().showDocument(url, dest);
	}

	// -------------------------------------------------------------

	/**
	 * Speichert das Applet-Object ab...
	 */
	public static void setApplet(Applet applet)
	{
		// Only the first non-null applet is kept, as with setRootPane.
		if (applet_ == null)
			applet_ = applet;
	}

	// -------------------------------------------------------------

	/**
	 * Liefert ein Objekt zu einem geg. Schluessel zurueck.
	 */
	public static Object getObject(String key)
	{
		return properties_.get(key);
	}

	/**
	 * Speichert ein Objekt unter einem geg. Schluessel ab.
	 */
	public static void setObject(String key, Object value)
	{
		if (key == null)
			throw new IllegalArgumentException("key is 'null'");
		properties_.put(key, value);
	}
}
