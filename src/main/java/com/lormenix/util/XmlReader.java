/*
 * Reads the startup XML file and mounts each entry it lists: hwserver entries through the hwtp
 * protocol and filesystem entries as file URLs. read parses the file and walks the element
 * children of the mountpoints element, and getMountPoint dispatches on the tag of each entry's
 * first child element. A failure inside one entry is caught so the remaining entries are still
 * tried, and it shows only in read's result.
 */
package com.lormenix.util;

import dino.ant.DAddress;
import dino.ant.DAnt;
import dino.ant.property.DStringProperty;
import dino.mount.DUrl;
import dino.mount.hwtp.HWTPMounter;

import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class XmlReader {
	
	public static final String STARTUP_FILE =
		System.getProperty("user.home") + File.separator + ".hwjava" + File.separator + "startup.xml";

	/**
	 * Per-instance counters that number the mount addresses, so two hwserver entries and one
	 * filesystem entry get /hwtp1, /hwtp2 and /file1.
	 */
	private int file = 0;
	private int hwtp = 0;

	public XmlReader() {
	}

	public boolean read() {
		File f = new File(STARTUP_FILE);
		// A missing file is not an error; nothing is mounted and the result is true.
		if (!f.exists()) return true;

		boolean ret = true;

		try {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// refuse DOCTYPE declarations (and with them external entities) where the parser supports it
		try {
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException ex) {}
		DocumentBuilder docBuilder = dbf.newDocumentBuilder();
		Document doc = docBuilder.parse(f);
		// The document's first child node is used as the root, which XmlWriter writes as jvf.
		Node jvf = doc.getFirstChild();
		if (jvf == null) return true;
		
		Element temp = getElement(jvf, "mountpoints");
		// Without a mountpoints element temp is null here, and the resulting exception makes read
		// return false.
		NodeList children = temp.getChildNodes();
		for (int i = 0;i < children.getLength();i++) {
			try {
			Node child = children.item(i);
			if (child.getNodeType() == Node.ELEMENT_NODE)
				getMountPoint(child);
			} catch (Exception ex) {ret = false;}
		}
		return ret;
		} catch (Exception ex) {return false;}
	}

	private void getMountPoint(Node root) throws Exception {
		Element child = getElement(root);
		if (child == null) return;
		String name = child.getTagName();
		if ("hwserver".equals(name))
			mountHWTP(child);
		else if ("filesystem".equals(name))
			mountFile(child);
	}

	private void mountHWTP(Node root) throws Exception {
		Element temp = getElement(root, "title");
		// A missing title element throws and fails the entry, while an empty title leaves t null
		// and the title property blank.
		Text t = (Text)temp.getFirstChild();

		temp = getElement(root, "connection");
		// Without a connection element the entry is skipped silently and still counts as success.
		if (temp == null) return;
		Element connection = temp;
		
		temp = getElement(connection, "server");
		String host = temp.getAttribute("host");
		// Missing attributes read as empty strings, so an absent or non-numeric port throws
		// NumberFormatException and fails the entry.
		int port = (new Integer(temp.getAttribute("port"))).intValue();
		String coll = temp.getAttribute("collection");

		temp = getElement(connection, "identify");
		String user = temp.getAttribute("user");
		String passwd = temp.getAttribute("password");

		String proxyhost = null;
		int proxyport = 0;
		temp = getElement(connection, "proxy");
		if (temp != null) {
			proxyhost = temp.getAttribute("host");
			proxyport = (new Integer(temp.getAttribute("port"))).intValue();
		}

		// The counter advances only after every attribute has been parsed, so a failing entry uses
		// up no number.
		hwtp++;
		DAnt ant = new DAnt(new DAddress("/hwtp" + hwtp));

		DUrl url = new DUrl("hwtp", host, port, coll);
		// Credentials are passed only when both the user and the password are non-empty.
		if (!"".equals(user) && !"".equals(passwd)) {
			url.setProperty("mount.username", user);
			url.setProperty("mount.password", passwd);
		}
		if (proxyhost != null) {
			url.setProperty("mount.proxy.host", proxyhost);
			url.setProperty("mount.proxy.port", new Integer(proxyport));
		}

		ant.setProperty(new DStringProperty("content.title", (t == null) ? "" : t.getData()));
		ant.mount(url);
		
		HWTPMounter mounter = null;
		try {
			mounter = (HWTPMounter)ant.getMounter();
		} catch (Exception ex) {return;}
		if (mounter == null) return;
		
		// The mounter also receives the whole hwserver element so it can read its own settings.
		mounter.readXml(root);
	}

	private void mountFile(Node root) throws Exception {
		Element temp = getElement(root, "title");
		Text t = (Text)temp.getFirstChild();

		temp = getElement(root, "directory");
		String dir = temp.getAttribute("path");

		file++;
		DAnt ant = new DAnt(new DAddress("/file" + file));

		DUrl url = new DUrl("file", null, -1, dir);

		ant.setProperty(new DStringProperty("content.title", (t == null) ? "" : t.getData()));
		ant.mount(url);
	}

	/**
	 * Returns the first element child, skipping text and comment nodes, or null if there is none.
	 */
	private Element getElement(Node root) {
		NodeList children = root.getChildNodes();
		for (int i = 0;i < children.getLength();i++) {
			Node child = children.item(i);
			if (child.getNodeType() == Node.ELEMENT_NODE)
				return (Element)child;
		}
		return null;
	}

	private Element getElement(Node root, String name) {
		if (name == null) return null;
		NodeList children = root.getChildNodes();
		for (int i = 0;i < children.getLength();i++) {
			Node child = children.item(i);
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				Element e = (Element)child;
				if (name.equals(e.getTagName()))
					return e;
			}
		}
		return null;
	}

}
