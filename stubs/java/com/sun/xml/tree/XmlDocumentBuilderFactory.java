/*
 * Part of the stand-in for com.sun.xml.tree.XmlDocument: the DocumentBuilderFactory registered in
 * META-INF/services, so that DocumentBuilderFactory.newInstance() builds documents that are an
 * XmlDocument (as com.lormenix.util.XmlWriter expects). Parsing is Xerces' own.
 */
package com.sun.xml.tree;

import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.xerces.jaxp.DocumentBuilderFactoryImpl;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XmlDocumentBuilderFactory extends DocumentBuilderFactoryImpl {

  @Override
  public DocumentBuilder newDocumentBuilder() throws ParserConfigurationException {
    final DocumentBuilder parser = super.newDocumentBuilder();
    // Only the abstract methods are forwarded: newDocument gives an XmlDocument, parse gives the
    // wrapped Xerces parser's document, and reset, getSchema and isXIncludeAware keep
    // DocumentBuilder's defaults, which throw.
    return new DocumentBuilder() {
      @Override
      public Document parse(InputSource is) throws SAXException, IOException {
        return parser.parse(is);
      }
      @Override
      public boolean isNamespaceAware() {
        return parser.isNamespaceAware();
      }
      @Override
      public boolean isValidating() {
        return parser.isValidating();
      }
      @Override
      public void setEntityResolver(EntityResolver er) {
        parser.setEntityResolver(er);
      }
      @Override
      public void setErrorHandler(ErrorHandler eh) {
        parser.setErrorHandler(eh);
      }
      @Override
      public Document newDocument() {
        return new XmlDocument();
      }
      @Override
      public DOMImplementation getDOMImplementation() {
        return parser.getDOMImplementation();
      }
    };
  }
}
