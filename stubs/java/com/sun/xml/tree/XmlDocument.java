/*
 * Stand-in for the outside class com.sun.xml.tree.XmlDocument (an old parser's DOM document,
 * served by no registry). A DOM Document (Xerces' DocumentImpl) with the one member the project
 * calls, write(OutputStream), which serializes it through javax.xml.transform.
 */
package com.sun.xml.tree;

import java.io.IOException;
import java.io.OutputStream;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.xerces.dom.DocumentImpl;

public class XmlDocument extends DocumentImpl {

  /** writes the document as indented UTF-8 XML */
  public void write(OutputStream out) throws IOException {
    try {
      Transformer t = TransformerFactory.newInstance().newTransformer();
      t.setOutputProperty(OutputKeys.INDENT, "yes");
      t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
      t.transform(new DOMSource(this), new StreamResult(out));
    } catch (TransformerException e) {
      throw new IOException(e);
    }
  }
}
