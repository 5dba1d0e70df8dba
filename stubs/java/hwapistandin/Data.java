/*
 * Part of the stand-in for the native hwapi library (see README, "Stand-ins under stubs/").
 */
package hwapistandin;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The values behind the hwapi container handles. */
class Data {
  /** Something that hands out a copy of itself, so that every handle owns its own object. */
  interface Copyable {
    Object copy();
  }

  static Object copy(Object o) {
    return o instanceof Copyable ? ((Copyable) o).copy() : o;
  }

  /** A handle to a copy of <code>o</code> (0 for null). */
  static long handle(Object o) {
    return H.put(copy(o));
  }

  static class StrArr extends ArrayList<String> implements Copyable {
    StrArr() {
    }

    StrArr(List<String> l) {
      super(l);
    }

    public StrArr copy() {
      return new StrArr(this);
    }
  }

  static class Attr implements Copyable, Serializable {
    String key_;
    StrArr values_ = new StrArr();

    Attr(String key, String... values) {
      key_ = key;
      values_.addAll(Arrays.asList(values));
    }

    public Attr copy() {
      Attr a = new Attr(key_);
      a.values_.addAll(values_);
      return a;
    }

    String value() {
      return values_.isEmpty() ? null : values_.get(0);
    }

    /** The text of the first "lang:text" value of that language, or null. */
    String langValue(String lang) {
      for (String v : values_)
        if (v.startsWith(lang + ":")) return v.substring(lang.length() + 1);
      return null;
    }
  }

  /** An object: an ordered list of attributes. */
  static class Obj implements Copyable, Serializable {
    List<Attr> attrs_ = new ArrayList<>();

    public Obj copy() {
      Obj o = new Obj();
      for (Attr a : attrs_) o.attrs_.add(a.copy());
      return o;
    }

    Attr get(String key) {
      for (Attr a : attrs_)
        if (a.key_.equals(key)) return a;
      return null;
    }

    String value(String key) {
      Attr a = get(key);
      return a == null ? null : a.value();
    }

    List<String> values(String key) {
      Attr a = get(key);
      return a == null ? new StrArr() : a.values_;
    }

    /** Adds the values to the attribute of that key (a new one if there is none). */
    void insert(Attr attr) {
      Attr a = get(attr.key_);
      if (a == null) attrs_.add(attr.copy());
      else a.values_.addAll(attr.values_);
    }

    /** Sets the attribute to these values only. */
    Obj set(String key, String... values) {
      remove(key);
      attrs_.add(new Attr(key, values));
      return this;
    }

    boolean remove(String key) {
      return attrs_.removeIf(a -> a.key_.equals(key));
    }

    /**
     * The Title text of the first language of <code>langs</code> (space-separated) that has one,
     * else the first one without a language prefix (no colon, or one in front), which is the
     * default language's.
     */
    String title(String langs) {
      Attr t = get("Title");
      if (t == null) return null;
      for (String lang : langs.trim().split("\\s+")) {
        String s = t.langValue(lang);
        if (s != null) return s;
      }
      for (String v : t.values_)
        if (v.indexOf(':') < 1) return v.substring(v.indexOf(':') + 1);
      return null;
    }
  }

  static class ObjArr extends ArrayList<Obj> implements Copyable {
    public ObjArr copy() {
      ObjArr a = new ObjArr();
      for (Obj o : this) a.add(o.copy());
      return a;
    }
  }

  static final int ERROR = 0, WARNING = 1, MESSAGE = 2;

  static class Reason implements Copyable {
    int type_, source_, code_;
    String text_ = "";

    Reason(int type, int source, int code, String text) {
      type_ = type;
      source_ = source;
      code_ = code;
      text_ = text;
    }

    public Reason copy() {
      return new Reason(type_, source_, code_, text_);
    }
  }

  /** An error: a list of reasons; it is an error iff one reason is of type ERROR. */
  static class Err implements Copyable {
    List<Reason> reasons_ = new ArrayList<>();

    public Err copy() {
      Err e = new Err();
      for (Reason r : reasons_) e.reasons_.add(r.copy());
      return e;
    }

    boolean error() {
      for (Reason r : reasons_)
        if (r.type_ == ERROR) return true;
      return false;
    }

    Reason errorReason() {
      for (Reason r : reasons_)
        if (r.type_ == ERROR) return r;
      return reasons_.isEmpty() ? null : reasons_.get(0);
    }
  }

  /** An error of one reason of type ERROR. */
  static Err err(int source, int code, String text) {
    Err e = new Err();
    e.reasons_.add(new Reason(ERROR, source, code, text));
    return e;
  }

  /** A message (not an error) of one reason of type MESSAGE. */
  static Err message(String text) {
    Err e = new Err();
    e.reasons_.add(new Reason(MESSAGE, 0, 0, text));
    return e;
  }

  /**
   * Content: bytes with a read cursor. <code>set_</code> is false for the empty content the In
   * getters hand out ("no content": a replace keeps the old data).
   */
  static class Content implements Copyable {
    byte[] data_ = new byte[0];
    int pos_;
    boolean set_;
    String mime_ = "", filename_ = "";

    Content() {
    }

    Content(byte[] data, String mime, String filename) {
      data_ = data;
      set_ = true;
      mime_ = mime == null ? "" : mime;
      filename_ = filename == null ? "" : filename;
    }

    public Content copy() {
      Content c = new Content(data_, mime_, filename_);
      c.set_ = set_;
      return c;
    }
  }

  static class LangStr implements Copyable {
    String lang_ = "", text_ = "";

    public LangStr copy() {
      LangStr l = new LangStr();
      l.lang_ = lang_;
      l.text_ = text_;
      return l;
    }
  }
}
