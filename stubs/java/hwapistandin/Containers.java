/*
 * Part of the stand-in for the native hwapi library (see README, "Stand-ins under stubs/").
 */
package hwapistandin;

import hwapistandin.Data.Attr;
import hwapistandin.Data.Content;
import hwapistandin.Data.Err;
import hwapistandin.Data.LangStr;
import hwapistandin.Data.Obj;
import hwapistandin.Data.ObjArr;
import hwapistandin.Data.Reason;
import hwapistandin.Data.StrArr;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

/** The natives of the hwapi containers (com.lormenix.hwapi). */
class Containers {
  /* HWAPIStringArray */
  static long HWAPIStringArray_newNativeObject() { return H.put(new StrArr()); }
  static void HWAPIStringArray_deleteNativeObject(long h) { H.free(h); }
  static int HWAPIStringArray_nativeCount(long h) { return sa(h).size(); }
  static String HWAPIStringArray_nativeString(long h, int i) {
    StrArr a = sa(h);
    return i >= 0 && i < a.size() ? a.get(i) : null;
  }
  static boolean HWAPIStringArray_nativeInsert(long h, String s) { return sa(h).add(s); }
  static boolean HWAPIStringArray_nativeRemove(long h, String s) { return sa(h).remove(s); }

  /** The strings of a string-array handle (empty for 0). */
  static StrArr sa(long h) {
    StrArr a = H.get(h);
    return a == null ? new StrArr() : a;
  }

  /* HWAPIAttribute */
  static long HWAPIAttribute_newNativeObject() { return H.put(new Attr("")); }
  static long HWAPIAttribute_newNativeObject(String key) { return H.put(new Attr(key)); }
  static long HWAPIAttribute_newNativeObject(String key, String value) { return H.put(new Attr(key, value)); }
  static long HWAPIAttribute_newNativeObject(String key, long values) {
    Attr a = new Attr(key);
    a.values_.addAll(sa(values));
    return H.put(a);
  }
  static void HWAPIAttribute_deleteNativeObject(long h) { H.free(h); }
  static String HWAPIAttribute_nativeKey(long h) { return ((Attr) H.get(h)).key_; }
  static String HWAPIAttribute_nativeValue(long h) { return ((Attr) H.get(h)).value(); }
  static long HWAPIAttribute_nativeValues(long h) { return Data.handle(((Attr) H.get(h)).values_); }

  /* HWAPIObject */
  static long HWAPIObject_newNativeObject() { return H.put(new Obj()); }
  static void HWAPIObject_deleteNativeObject(long h) { H.free(h); }
  static void HWAPIObject_nativeInsert(long h, long attr) { obj(h).insert(H.get(attr)); }
  static boolean HWAPIObject_nativeRemove(long h, String key) { return obj(h).remove(key); }
  static String HWAPIObject_nativeValue(long h, String key) { return obj(h).value(key); }
  static int HWAPIObject_nativeCount(long h) { return obj(h).attrs_.size(); }
  static long HWAPIObject_nativeAttribute(long h, int i) {
    List<Attr> l = obj(h).attrs_;
    return i >= 0 && i < l.size() ? Data.handle(l.get(i)) : 0;
  }
  static long HWAPIObject_nativeAttribute(long h, String key) { return Data.handle(obj(h).get(key)); }
  static boolean HWAPIObject_nativeAttributeEditable(long h, long attr, String user, boolean is_system) {
    return !Store.readOnly(((Attr) H.get(attr)).key_);
  }
  static boolean HWAPIObject_nativeAttributeEditable(long h, String key, String user, boolean is_system) {
    return !Store.readOnly(key);
  }
  static String HWAPIObject_nativeTitle(long h, String langs) { return obj(h).title(langs); }

  /** The object of an object handle (empty for 0). */
  static Obj obj(long h) {
    Obj o = H.get(h);
    return o == null ? new Obj() : o;
  }

  /* HWAPIObjectArray */
  static long HWAPIObjectArray_newNativeObject() { return H.put(new ObjArr()); }
  static void HWAPIObjectArray_deleteNativeObject(long h) { H.free(h); }
  static int HWAPIObjectArray_nativeCount(long h) { return ((ObjArr) H.get(h)).size(); }
  static long HWAPIObjectArray_nativeObject(long h, int i) {
    ObjArr a = H.get(h);
    return i >= 0 && i < a.size() ? Data.handle(a.get(i)) : 0;
  }
  static void HWAPIObjectArray_nativeAppend(long h, long o) { ((ObjArr) H.get(h)).add(obj(o).copy()); }

  /* HWAPIError */
  static long HWAPIError_newNativeObject() { return H.put(new Err()); }
  static void HWAPIError_deleteNativeObject(long h) { H.free(h); }
  static boolean HWAPIError_nativeError(long h) { return err(h).error(); }
  static long HWAPIError_nativeErrorReason(long h) { return Data.handle(err(h).errorReason()); }
  static long HWAPIError_nativeReason(long h, int i) {
    List<Reason> l = err(h).reasons_;
    return i >= 0 && i < l.size() ? Data.handle(l.get(i)) : 0;
  }
  static int HWAPIError_nativeCount(long h) { return err(h).reasons_.size(); }
  static void HWAPIError_nativeAdd(long h, long other) {
    Err e = err(h);
    for (Reason r : err(other).reasons_) e.reasons_.add(r.copy());
  }

  static Err err(long h) {
    Err e = H.get(h);
    return e == null ? new Err() : e;
  }

  /* HWAPIReason */
  static long HWAPIReason_newNativeObject() { return H.put(new Reason(Data.ERROR, 0, 0, "")); }
  static long HWAPIReason_newNativeObject(int type, int source, int code) { return H.put(new Reason(type, source, code, "")); }
  static void HWAPIReason_deleteNativeObject(long h) { H.free(h); }
  static int HWAPIReason_nativeType(long h) { return ((Reason) H.get(h)).type_; }
  static int HWAPIReason_nativeSource(long h) { return ((Reason) H.get(h)).source_; }
  static int HWAPIReason_nativeCode(long h) { return ((Reason) H.get(h)).code_; }
  /** The stand-in's texts are English; every language gets them. */
  static String HWAPIReason_nativeDescription(long h, String lang) { return ((Reason) H.get(h)).text_; }

  /* HWAPILanguageString */
  static long HWAPILanguageString_newNativeObject() { return H.put(new LangStr()); }
  static long HWAPILanguageString_newNativeObject(long other) { return Data.handle(H.get(other)); }
  static long HWAPILanguageString_newNativeObject(String lang, String text) {
    LangStr l = new LangStr();
    l.lang_ = lang;
    l.text_ = text;
    return H.put(l);
  }
  static void HWAPILanguageString_nativeDelete(long h) { H.free(h); }
  static String HWAPILanguageString_nativeLanguage(long h) { return ((LangStr) H.get(h)).lang_; }
  static String HWAPILanguageString_nativeString(long h) { return ((LangStr) H.get(h)).text_; }
  static boolean HWAPILanguageString_nativeSetLanguage(long h, String s) { ((LangStr) H.get(h)).lang_ = s; return true; }
  static boolean HWAPILanguageString_nativeSetString(long h, String s) { ((LangStr) H.get(h)).text_ = s; return true; }

  /* HWAPIContent */
  static long HWAPIContent_newNativeObject() { return H.put(new Content()); }
  static long HWAPIContent_newNativeObject(String s) {
    return H.put(new Content(s.getBytes(), "text/plain", ""));
  }
  static long HWAPIContent_newNativeObject(String path, long open_mode) throws IOException {
    return H.put(new Content(Files.readAllBytes(Paths.get(path)), "", path));
  }
  static long HWAPIContent_newNativeObject(String path, String mime) throws IOException {
    return H.put(new Content(Files.readAllBytes(Paths.get(path)), mime, path));
  }
  static long HWAPIContent_newNativeObject(String path, String mime, String attachment) throws IOException {
    return H.put(new Content(Files.readAllBytes(Paths.get(path)), mime, attachment));
  }
  /** Reads the stream eagerly through the container's read(byte[],int,int), up to <code>bytes</code> (-1 = all). */
  static long HWAPIContent_newNativeObject(Object source, long bytes) throws Exception {
    Method read = method(source, "read", byte[].class, int.class, int.class);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buf = new byte[8192];
    while (bytes < 0 || out.size() < bytes) {
      int want = bytes < 0 ? buf.length : (int) Math.min(buf.length, bytes - out.size());
      int n = (Integer) read.invoke(source, buf, 0, want);
      if (n < 0) break;
      out.write(buf, 0, n);
    }
    return H.put(new Content(out.toByteArray(), "", ""));
  }
  static long HWAPIContent_newNativeObjectGenericInput(Object source) throws Exception {
    return HWAPIContent_newNativeObject(source, (Long) method(source, "length").invoke(source));
  }
  static void HWAPIContent_deleteNativeObject(long h) { H.free(h); }
  static long HWAPIContent_nativeLength(long h) { return content(h).data_.length; }
  static long HWAPIContent_nativeError(long h) { return H.put(new Err()); }
  static int HWAPIContent_nativeRead(long h, byte[] buf) {
    Content c = content(h);
    int n = Math.min(buf.length, c.data_.length - c.pos_);
    if (n <= 0) return -1;
    System.arraycopy(c.data_, c.pos_, buf, 0, n);
    c.pos_ += n;
    return n;
  }
  static void HWAPIContent_nativeSetMimetype(long h, String s) { content(h).mime_ = s; }

  static Content content(long h) {
    Content c = H.get(h);
    return c == null ? new Content() : c;
  }

  /** A public method of <code>o</code>'s class by name and parameter types, made callable. */
  static Method method(Object o, String name, Class<?>... params) throws NoSuchMethodException {
    for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
      try {
        Method m = c.getDeclaredMethod(name, params);
        m.setAccessible(true);
        return m;
      } catch (NoSuchMethodException e) {
        // look in the superclass
      }
    }
    throw new NoSuchMethodException(o.getClass().getName() + "." + name + Arrays.toString(params));
  }
}
