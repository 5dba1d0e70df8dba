/*
 * Models one SGML item: a tag with a name and attributes, or plain text or a comment kept verbatim
 * in value_. Attributes live in a TreeMap ordered by DStringComparator. toTag renders a tag as the
 * optional leading text, then the uppercased name, then each attribute in map order.
 */
package dino.louse;

import dino.util.DStringComparator;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * This class stores informations about one (SG)ML Tag.
 */
public class DSGMLTag {

  public static final int TAG      = 0;
  public static final int TEXT     = 1;
  public static final int COMMENT  = 2;

  public int type_;
  public String value_;
  public String leading_string_;		// text written in front of the tag

  private Map attributes_ =
    new TreeMap(DStringComparator.getComparator());

  private DSGMLTag() {
  }

  public DSGMLTag(int type) {
    type_ = type;
  }

  public DSGMLTag(int type, String value) {
    type_ = type;
    value_ = value;
  }

  public void attr(String key, String value) {

    if (key==null) return;

    // A null value is stored as an empty string, so toTag renders it as KEY="" and can safely call
    // indexOf on it.
    if (value==null) value = new String();

    attributes_.put(key,value);
  }

  public String attr(String key) {
    return (String)attributes_.get(key);
  }

  public void removeAttr(String key) {
    attributes_.remove(key);
  }

  public String toTag() {

    if (type_==TEXT||type_==COMMENT) return value_;

    String key;
    String val;
    StringBuffer sb = new StringBuffer();

    if (leading_string_!=null)
      sb.append(leading_string_);

    sb.append("<");
    sb.append(value_.toUpperCase());

    Map.Entry entry;

    for (Iterator i=attributes_.entrySet().iterator();i.hasNext();) {
      entry = (Map.Entry)i.next();
      key = ((String)entry.getKey()).toUpperCase();
      val = (String)entry.getValue();

      sb.append(' ');
      sb.append(key);
      sb.append('=');
      // The quote style depends on the value: double quotes unless it holds one, then single
      // quotes, and no quotes if it holds both. Example: say "hi" becomes KEY='say "hi"'.
      if (val.indexOf('\"')<0) {
	sb.append('"');
	sb.append(val);
	sb.append('"');
      } else if (val.indexOf('\'')<0) {
	sb.append('\'');
	sb.append(val);
	sb.append('\'');
      } else {
	sb.append(val);
      }
    }

    sb.append(">");

    return sb.toString();
  }

  public String toString() {
    return toTag();
  }

  public Iterator iterator() {
    return attributes_.entrySet().iterator();
  }
}
