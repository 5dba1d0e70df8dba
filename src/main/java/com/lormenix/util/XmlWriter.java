/*
 * Saves every mounted child of the root address to the startup file in the layout XmlReader reads
 * back: jvf, then mountpoints holding one mountpoint per mount, each with an hwserver or
 * filesystem element. The DOM is built first. The file is written only when the parser's document
 * is an XmlDocument, after deleting the default startup file and moving any existing startup file
 * to a backup name. Any exception makes write return false.
 */
package com.lormenix.util;

import com.sun.xml.tree.XmlDocument;

import dino.ant.DAddress;
import dino.ant.DAnt;
import dino.ant.DAntException;
import dino.ant.DRootAntLogicalContext;
import dino.louse.DProperties;
import dino.mount.DUrl;
import dino.mount.hwtp.HWTPMounter;

import java.io.File;
import java.io.FileOutputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XmlWriter {
	
	public static final String STARTUP_FILE = XmlReader.STARTUP_FILE;
	public static final String HWSERVER = "hwserver";
	public static final String FILESYSTEM = "filesystem";

	public XmlWriter() {
	}
	
	public boolean write() {
		try {
		DAnt ant = new DAnt(new DAddress("/"));
		String[] list = ant.list();
		
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder docBuilder = dbf.newDocumentBuilder();
		Document doc = docBuilder.newDocument();
		
		Node jvf = doc.createElement("jvf");
		doc.appendChild(jvf);
		
		Element e = doc.createElement("version");
		e.setAttribute("version", "Version 2.3");
		e.setAttribute("build", "Build 010209");
		jvf.appendChild(e);
		
		Element mountpoints = doc.createElement("mountpoints");
		jvf.appendChild(mountpoints);
		
		if (list != null && list.length > 0) {
			for (int i = 0;i < list.length;i++) {
				DAnt child = ant.getChild(list[i]);
				// Children that are not mounters are left out of the file.
				if (!child.isMounter()) continue;
				
				writeAnt(child, doc, mountpoints);
			}
		}
		
		// With any other DOM implementation nothing is saved, yet write still returns true.
		if (doc instanceof XmlDocument) {
			File f = DRootAntLogicalContext.DEFAULT_STARTUP_FILE;
			if (f.exists()) f.delete();
			
			f = new File(STARTUP_FILE);
			if (f.exists()) {
				// The backup replaces any older one, and its name comes from
				// DProperties.replaceString swapping xml for bak in the path.
				String filename2 = DProperties.replaceString(STARTUP_FILE, "xml", "bak");
				File f2 = new File(filename2);
				if (f2.exists()) f2.delete();
				f.renameTo(f2);
			}
			
			FileOutputStream out = new FileOutputStream(STARTUP_FILE);
			try {
				XmlDocument xmldoc = (XmlDocument)doc;
				xmldoc.write(out);
				out.flush();
			} finally {
				out.close();
			}
		}
		
		} catch (Exception ex) {return false;}
		
		return true;
	}
	
	private void writeAnt(DAnt ant, Document doc, Node parent) throws DAntException {
		DUrl url = ant.getMounterInfo().getUrl();
		String protocol = url.getProtocol();
		
		Element mountpoint = doc.createElement("mountpoint");
		// The mountpoint is appended before the protocol check, so other protocols leave an empty
		// mountpoint, which the reader skips because it has no child element.
		parent.appendChild(mountpoint);
		
		if ("hwtp".equals(protocol)) 
			writeHWTPAnt(ant, url, doc, mountpoint);
		else if ("file".equals(protocol))
			writeFileAnt(ant, url, doc, mountpoint);
	}
	
	private void writeHWTPAnt(DAnt ant, DUrl url, Document doc, Node node) throws DAntException {
		HWTPMounter mounter = null;
		try {
			mounter = (HWTPMounter)ant.getMounter();
		} catch (Exception ex) {return;}
		if (mounter == null) return;
		
		String title = ant.getProperty("content.title").toString();
		Element e = doc.createElement(HWSERVER);
		node.appendChild(e);
		
		// The mounter writes its own settings into the hwserver element.
		mounter.writeXml(doc, e);
	}
	
	private void writeFileAnt(DAnt ant, DUrl url, Document doc, Node node) throws DAntException {
		String title = ant.getProperty("content.title").toString();
		Node e = doc.createElement(FILESYSTEM);
		node.appendChild(e);
		
		Node e2 = doc.createElement("title");
		e2.appendChild(doc.createTextNode(title));
		e.appendChild(e2);
		
		Element directory = doc.createElement("directory");
		// The directory path comes from the URL's file part and matches the path attribute that
		// the reader mounts.
		directory.setAttribute("path", url.getFile());
		e.appendChild(directory);
	}
	
}
