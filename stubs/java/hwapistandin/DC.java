/*
 * Part of the stand-in for the native hwapi library (see README, "Stand-ins under stubs/").
 */
package hwapistandin;

import hwapistandin.Data.Copyable;
import hwapistandin.Data.Err;
import hwapistandin.Data.Obj;
import hwapistandin.Data.StrArr;
import hwapistandin.Server.Session;
import hwapistandin.Specs.ParamSpec;
import hwapistandin.Specs.ParamSpecs;
import hwapistandin.Store.Node;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The document-class layer (com.lormenix.hwdcapi): the DC session wrapping an HWTP session, the
 * class definitions of the resource hwapistandin/classes, the calls, and the DC containers.
 */
class DC {
  /** Type codes of HWDCAPIType. */
  static final int UNDEF = 0, INTEGER = 1, FLOAT = 2, BOOLEAN = 3, STRING = 4, OBJECT = 5, OBJECTARRAY = 6,
      CONTENT = 7, STRINGARRAY = 8, ERROR = 9, ATTRIBUTE = 10, LANGUAGESTRING = 11, PTR = 12,
      CLASSDEFINITION = 13, MEMBERSPECARRAY = 14, METHOD = 15, METHODARRAY = 16, PARAMSPECS = 17;

  static class DCSession {
    Session base_;
    long base_handle_;
    boolean raw_, owns_, use_cache_ = true;
  }

  static class Value implements Copyable {
    int type_;
    Object v_;

    Value(int type, Object v) {
      type_ = type;
      v_ = v;
    }

    public Value copy() {
      return new Value(type_, Data.copy(v_));
    }
  }

  static class Params extends LinkedHashMap<String, Value> implements Copyable {
    public Params copy() {
      Params p = new Params();
      forEach((k, v) -> p.put(k, v.copy()));
      return p;
    }
  }

  /** Captions by language. */
  static class CaptionSpec extends LinkedHashMap<String, String> {
  }

  static class Caption {
    String lang_ = "", text_ = "";
  }

  static class Method {
    String name_ = "", class_ = "";
    List<String> roles_ = new ArrayList<>();
    CaptionSpec caption_ = new CaptionSpec();
    ParamSpecs params_ = new ParamSpecs();
    /** The effect of a user method (see the head of the classes resource). */
    String[] does_ = new String[0];
  }

  static class MethodArray extends ArrayList<Method> implements Copyable {
    public MethodArray copy() {
      return (MethodArray) clone();
    }
  }

  static class ClassDef {
    String name_ = "", super_;
    CaptionSpec caption_ = new CaptionSpec();
    List<String> insertable_ = new ArrayList<>();
    MethodArray methods_ = new MethodArray();
  }

  /** A pointer to an object of a session's store. */
  static class Pointer {
    Session session_;
    String oid_;
  }

  /** The peer of an HWDCAPIJSClientCallback: the text queued for its pump. */
  static class JSPeer {
    WeakReference<Object> callback_;
    LinkedBlockingQueue<String> queue_ = new LinkedBlockingQueue<>();
    volatile boolean stopped_;
  }

  private static Map<String, ClassDef> classes_;
  static volatile JSPeer js_;

  /** The classes of the resource hwapistandin/classes (see its head for the form). */
  static synchronized Map<String, ClassDef> classes() {
    if (classes_ != null) return classes_;
    classes_ = new LinkedHashMap<>();
    try (BufferedReader r = new BufferedReader(new InputStreamReader(DC.class.getResourceAsStream("classes"), "UTF-8"))) {
      ClassDef c = null;
      Method m = null;
      for (String line; (line = r.readLine()) != null;) {
        String[] w = line.trim().split("\\s+");
        if (line.trim().isEmpty() || w[0].startsWith("#")) continue;
        switch (w[0]) {
        case "class":
          c = new ClassDef();
          c.name_ = w[1];
          c.super_ = w.length > 2 ? w[2] : null;
          classes_.put(c.name_, c);
          m = null;
          break;
        case "caption":
          (m != null ? m.caption_ : c.caption_).put(w[1], line.trim().split("\\s+", 3)[2]);
          break;
        case "insertable":
          for (int i = 1; i < w.length; i++) c.insertable_.add(w[i]);
          break;
        case "param":
          m.params_.add(Specs.parse(line.trim().substring(5)));
          break;
        case "does":
          m.does_ = java.util.Arrays.copyOfRange(w, 1, w.length);
          break;
        case "method":
          m = new Method();
          m.name_ = w[1];
          m.class_ = c.name_;
          for (int i = 2; i < w.length; i++) m.roles_.add(w[i]);
          c.methods_.add(m);
          break;
        default:
          throw new IllegalStateException("hwapi stand-in classes: " + line);
        }
      }
    } catch (java.io.IOException e) {
      throw new IllegalStateException(e);
    }
    return classes_;
  }

  static boolean isa(ClassDef c, String name) {
    for (; c != null; c = c.super_ == null ? null : classes().get(c.super_))
      if (c.name_.equals(name)) return true;
    return false;
  }

  /** The methods of a class and its superclasses with a role (null: those without a gui role). */
  static MethodArray methods(ClassDef c, String role) {
    MethodArray a = new MethodArray();
    for (; c != null; c = c.super_ == null ? null : classes().get(c.super_))
      for (Method m : c.methods_)
        if (role == null ? !m.roles_.contains("creator") && !m.roles_.contains("show") && !m.roles_.contains("edit")
                         : m.roles_.contains(role))
          a.add(m);
    return a;
  }

  static long ok() {
    return H.put(new Err());
  }

  /* HWDCAPI */
  static Object[] HWDCAPI_nativeInit(String context) { return new Object[] { ok() }; }

  static long HWDCAPI_newNativeObject(long api, boolean raw, boolean dce_at_ptr) {
    DCSession d = new DCSession();
    d.base_ = Server.session(api);
    d.base_handle_ = api;
    d.raw_ = raw;
    d.owns_ = dce_at_ptr;
    return H.put(d);
  }

  static void HWDCAPI_nativeSetJSClientCallback(long peer) { js_ = H.get(peer); }
  static void HWDCAPI_nativeSetRawMode(long h, boolean raw) { ((DCSession) H.get(h)).raw_ = raw; }
  static boolean HWDCAPI_nativeGetRawMode(long h) { return ((DCSession) H.get(h)).raw_; }
  static void HWDCAPI_nativeSetUseClassCache(long h, boolean on) { ((DCSession) H.get(h)).use_cache_ = on; }
  static boolean HWDCAPI_nativeGetUseClassCache(long h) { return ((DCSession) H.get(h)).use_cache_; }
  /** The definitions are read once from the stand-in's resource; clearing reads them again. */
  static void HWDCAPI_nativeClearClassCache(long h) {
    synchronized (DC.class) {
      classes_ = null;
    }
  }

  static Object[] HWDCAPI_nativeClassDefinition(long h, String name) {
    ClassDef c = classes().get(name);
    if (c == null) return new Object[] { H.put(Store.error(20, "Class '" + name + "' is not defined")), H.put(new ClassDef()) };
    return new Object[] { ok(), H.put(c) };
  }

  static Object[] HWDCAPI_nativeMakePtr(long h, String oid, String version) {
    synchronized (Store.LOCK) {
      Session s = Server.session(h);
      Err[] err = new Err[1];
      Node n = Server.node(s, oid, 'R', err);
      Pointer p = new Pointer();
      p.session_ = s;
      if (n == null) return new Object[] { H.put(err[0]), H.put(p) };
      p.oid_ = n.attrs_.value("GOid");
      return new Object[] { ok(), H.put(p) };
    }
  }

  /**
   * A call on an object (its class from HW_DC_InstanceOf) or, without an object, on a class. The
   * gui methods are answered from the class definitions and the object.
   */
  static Object[] HWDCAPI_nativeCall(long h, String oid, String class_name, String method, String context,
                                     long params, int mode, String signature) {
    synchronized (Store.LOCK) {
      Session s = Server.session(h);
      Node n = null;
      if (oid != null && !oid.isEmpty()) {
        Err[] err = new Err[1];
        n = Server.node(s, oid, 'R', err);
        if (n == null) return new Object[] { H.put(err[0]), H.put(new Params()) };
        class_name = n.attrs_.value("HW_DC_InstanceOf");
      }
      ClassDef c = class_name == null ? null : classes().get(class_name);
      if (c == null)
        return new Object[] { H.put(Store.error(20, "Class '" + class_name + "' is not defined")), H.put(new Params()) };
      Params out = new Params();
      switch (method) {
      case "hw_gui_insertableTypes":
        out.put("types", new Value(STRINGARRAY, new StrArr(c.insertable_)));
        break;
      case "hw_gui_creators":
        // the class's own creators only: a subclass is created by its own
        MethodArray creators = new MethodArray();
        for (Method k : methods(c, "creator"))
          if (k.class_.equals(c.name_)) creators.add(k);
        out.put("methods", new Value(METHODARRAY, creators));
        break;
      case "hw_gui_methods":
        out.put("methods", new Value(METHODARRAY, methods(c, null)));
        break;
      case "hw_gui_show":
      case "hw_gui_edit":
        MethodArray a = methods(c, method.substring(7));
        if (!a.isEmpty()) out.put("method", new Value(METHOD, a.get(0)));
        break;
      case "hw_gui_hints":
        boolean write = n == null || Server.may(s, n, 'W');
        out.put("hints", new Value(OBJECT, new Obj().set("Visibility", write ? "enabled" : "disabled")));
        break;
      default:
        Method m = mode == 1 ? bySignature(signature) : find(c, method);
        if (m == null || !isa(c, m.class_))
          return new Object[] { H.put(Store.error(21, "Class '" + c.name_ + "' has no method '" + method + "'")), H.put(out) };
        Params given = H.get(params);
        return user(s, n, c, m, given == null ? new Params() : given);
      }
      return new Object[] { ok(), H.put(out) };
    }
  }

  /** The method of that name of the class or its superclasses. */
  static Method find(ClassDef c, String name) {
    for (; c != null; c = c.super_ == null ? null : classes().get(c.super_))
      for (Method m : c.methods_)
        if (m.name_.equals(name)) return m;
    return null;
  }

  /** The method of a signature "Class::name" (see HWDCAPIMethod_nativesignature). */
  static Method bySignature(String signature) {
    int sep = signature == null ? -1 : signature.indexOf("::");
    return sep < 0 ? null : find(classes().get(signature.substring(0, sep)), signature.substring(sep + 2));
  }

  private static Object[] failed(Err e) {
    return new Object[] { H.put(e), H.put(new Params()) };
  }

  /**
   * A user method on the object <code>n</code> (null for a class call): the parameters are checked
   * against their specs (defaults filled in), the effect is done, the out parameters not set by it
   * take the attribute of their name from the object, and a line naming the call and its
   * parameters goes to the client callback as script output.
   */
  private static Object[] user(Session s, Node n, ClassDef c, Method m, Params given) {
    Params p = given.copy();
    String call = c.name_ + "::" + m.name_;
    for (ParamSpec spec : m.params_) {
      if (spec.inout_ == 1) continue;
      Value v = p.get(spec.name_);
      if (v == null && spec.def_ != null) p.put(spec.name_, v = spec.def_.copy());
      String why = v != null ? Specs.check(spec, v) : spec.necessity_ == 0 ? "'" + spec.name_ + "' is required" : null;
      if (why != null) return failed(Store.error(27, call + ": " + why));
    }
    String[] d = m.does_;
    if (d.length > 0 && !d[0].equals("create") && n == null) return failed(Store.error(27, call + " needs an object"));
    Err[] err = new Err[1];
    if (d.length > 0) switch (d[0]) {
    case "get": {
      Data.Attr a = n.attrs_.get(text(p, d[1]));
      int i = d.length > 3 ? (Integer) p.get(d[3]).v_ : 1;
      p.put(d[2], new Value(STRING, a == null || i > a.values_.size() ? "" : a.values_.get(i - 1)));
      break;
    }
    case "set":
      String key = text(p, d[1]);
      if (Store.readOnly(key)) return failed(Store.error(27, call + ": '" + key + "' can't be set"));
      if (!Server.may(s, n, 'W')) return failed(Store.accessDenied("No write access to '" + n.attrs_.value("GOid") + "'"));
      n.attrs_.set(key, text(p, d[2])).set("TimeModified", Store.now());
      break;
    case "create":
      Obj o = new Obj().set("HW_DC_InstanceOf", c.name_);
      for (ParamSpec spec : m.params_)
        if (spec.inout_ != 1 && spec.type_ == STRING && !spec.name_.equals(d[1]) && p.containsKey(spec.name_))
          o.set(spec.name_, text(p, spec.name_));
      Value req = p.get("hw_requiredattributes");
      if (req != null && req.v_ instanceof Obj) for (Data.Attr a : ((Obj) req.v_).attrs_) o.insert(a);
      boolean folder = isa(c, "Collection");
      if (folder) o.set("DocumentType", "collection").set("CollectionType", "Collection");
      n = Server.insert(s, o, text(p, d[1]), folder ? null : new byte[0], err);
      if (n == null) return failed(err[0]);
      if (!folder) Server.document(n, "text/plain");
      break;
    default:
      throw new IllegalStateException("hwapi stand-in classes: does " + d[0]);
    }
    StringBuilder line = new StringBuilder(call).append(n == null ? "" : " on " + n.attrs_.value("GOid")).append(':');
    for (ParamSpec spec : m.params_) {
      String v = spec.inout_ == 0 || p.containsKey(spec.name_) || n == null ? null : n.attrs_.value(spec.name_);
      if (v != null) p.put(spec.name_, new Value(STRING, v));
      if (p.get(spec.name_) != null && !(p.get(spec.name_).v_ instanceof Obj))
        line.append(' ').append(spec.name_).append('=').append(p.get(spec.name_).v_);
    }
    JSPeer js = js_;
    if (js != null) js.queue_.add(line.append('\n').toString());
    return new Object[] { ok(), H.put(p) };
  }

  private static String text(Params p, String name) {
    Value v = p.get(name);
    return v == null || v.v_ == null ? "" : String.valueOf(v.v_);
  }

  /** A new object of the class: a call of its creator (the class's own method that creates). */
  static Object[] HWDCAPI_nativeConstruct(long h, String class_name, long params, String context) {
    synchronized (Store.LOCK) {
      ClassDef c = classes().get(class_name);
      Method m = null;
      for (Method k : c == null ? new MethodArray() : c.methods_)
        if (k.does_.length > 0 && k.does_[0].equals("create")) m = k;
      if (m == null) return failed(Store.error(21, "Class '" + class_name + "' has no creator"));
      Params given = H.get(params);
      return user(Server.session(h), null, c, m, given == null ? new Params() : given);
    }
  }

  /* HWDCAPIJSClientCallback: the pump runs on the callback's own thread until stopped. */
  static long HWDCAPIJSClientCallback_newNativeObject(Object self) {
    JSPeer p = new JSPeer();
    p.callback_ = new WeakReference<>(self);
    return H.put(p);
  }

  static void HWDCAPIJSClientCallback_nativeRun(long h) throws Exception {
    JSPeer p = H.get(h);
    while (!p.stopped_) {
      String text = p.queue_.take();
      Object cb = p.callback_.get();
      if (p.stopped_ || cb == null) break;
      Containers.method(cb, "write", String.class).invoke(cb, text);
    }
  }

  static void HWDCAPIJSClientCallback_nativeStop(long h) {
    JSPeer p = H.get(h);
    if (p == null) return;
    p.stopped_ = true;
    p.queue_.add("");
  }

  static void HWDCAPIJSClientCallback_deleteNativeObject(long h) { H.free(h); }

  /* HWDCAPIValue */
  static long HWDCAPIValue_nativeNewValue() { return H.put(new Value(UNDEF, null)); }
  static long HWDCAPIValue_nativeNewValue(long v) { return v == 0 ? H.put(new Value(UNDEF, null)) : v; }
  static long HWDCAPIValue_nativeNewValue(int i) { return H.put(new Value(INTEGER, i)); }
  static long HWDCAPIValue_nativeNewValue(float f) { return H.put(new Value(FLOAT, f)); }
  static long HWDCAPIValue_nativeNewValue(boolean b) { return H.put(new Value(BOOLEAN, b)); }
  static long HWDCAPIValue_nativeNewValue(String s) { return H.put(new Value(STRING, s)); }
  static long HWDCAPIValue_nativeNewValue(long object, int type) { return H.put(new Value(type, Data.copy(H.get(object)))); }
  static void HWDCAPIValue_nativeDeleteValue(long h) { H.free(h); }
  static int HWDCAPIValue_nativetype(long h) { return ((Value) H.get(h)).type_; }

  /** Gives the value to the holder's set, or an error if the value has another type. */
  private static long hold(long h, int type, Object holder, Class<?> param, Object v) throws Exception {
    Value val = H.get(h);
    if (val.type_ != type) return H.put(Store.error(22, "The value is of type " + val.type_ + ", not " + type));
    Containers.method(holder, "set", param).invoke(holder, v == null ? val.v_ : v);
    return ok();
  }

  static long HWDCAPIValue_nativegetInteger(long h, Object holder) throws Exception {
    return hold(h, INTEGER, holder, int.class, null);
  }
  static long HWDCAPIValue_nativegetFloat(long h, Object holder) throws Exception {
    Value v = H.get(h);
    return hold(h, FLOAT, holder, double.class, v.v_ == null ? null : ((Float) v.v_).doubleValue());
  }
  static long HWDCAPIValue_nativegetBoolean(long h, Object holder) throws Exception {
    return hold(h, BOOLEAN, holder, boolean.class, null);
  }
  static long HWDCAPIValue_nativegetHWAPIString(long h, Object holder) throws Exception {
    return hold(h, STRING, holder, String.class, null);
  }

  /** The fill-in getters: a copy of the value into the object of <code>dst</code>. */
  private static long fill(long h, int type, long dst) {
    Value v = H.get(h);
    if (v.type_ != type) return H.put(Store.error(22, "The value is of type " + v.type_ + ", not " + type));
    H.set(dst, Data.copy(v.v_));
    return ok();
  }

  static long HWDCAPIValue_nativegetHWAPIObject(long h, long dst) { return fill(h, OBJECT, dst); }
  static long HWDCAPIValue_nativegetHWAPIObjectArray(long h, long dst) { return fill(h, OBJECTARRAY, dst); }
  static long HWDCAPIValue_nativegetHWAPIContent(long h, long dst) { return fill(h, CONTENT, dst); }
  static long HWDCAPIValue_nativegetHWAPIStringArray(long h, long dst) { return fill(h, STRINGARRAY, dst); }
  static long HWDCAPIValue_nativegetHWAPIError(long h, long dst) { return fill(h, ERROR, dst); }
  static long HWDCAPIValue_nativegetHWAPIAttribute(long h, long dst) { return fill(h, ATTRIBUTE, dst); }
  static long HWDCAPIValue_nativegetHWAPILanguageString(long h, long dst) { return fill(h, LANGUAGESTRING, dst); }
  static long HWDCAPIValue_nativegetHWDCAPIPointer(long h, long dst) { return fill(h, PTR, dst); }
  static long HWDCAPIValue_nativegetHWDCAPIClassDefinition(long h, long dst) { return fill(h, CLASSDEFINITION, dst); }
  static long HWDCAPIValue_nativegetHWDCAPIMethod(long h, long dst) { return fill(h, METHOD, dst); }
  static long HWDCAPIValue_nativegetHWDCAPIMethodArray(long h, long dst) { return fill(h, METHODARRAY, dst); }
  static long HWDCAPIValue_nativegetHWDCAPIParamSpecs(long h, long dst) { return fill(h, PARAMSPECS, dst); }

  /* HWDCAPIParameters */
  static long HWDCAPIParameters_nativeNewParameters() { return H.put(new Params()); }
  static long HWDCAPIParameters_nativeNewParameters(long p) { return p == 0 ? H.put(new Params()) : p; }
  static void HWDCAPIParameters_nativeDelete(long h) { H.free(h); }
  static int HWDCAPIParameters_nativeCount(long h) { return ((Params) H.get(h)).size(); }
  static long HWDCAPIParameters_nativeInsert(long h, String key, long value) {
    ((Params) H.get(h)).put(key, ((Value) H.get(value)).copy());
    return ok();
  }
  static long HWDCAPIParameters_nativeRemove(long h, String key) {
    if (((Params) H.get(h)).remove(key) == null) return H.put(Store.error(23, "No parameter '" + key + "'"));
    return ok();
  }
  static String HWDCAPIParameters_nativeParameter(long h, int i, long dst) {
    List<String> keys = new ArrayList<>(((Params) H.get(h)).keySet());
    if (i < 0 || i >= keys.size()) return null;
    H.set(dst, ((Params) H.get(h)).get(keys.get(i)).copy());
    return keys.get(i);
  }
  static long HWDCAPIParameters_nativeParameter(long h, String key, long dst) {
    Value v = ((Params) H.get(h)).get(key);
    if (v == null) return H.put(Store.error(23, "No parameter '" + key + "'"));
    H.set(dst, v.copy());
    return ok();
  }

  /* HWDCAPIPointer */
  static long HWDCAPIPointer_nativeNewPointer() { return H.put(new Pointer()); }
  static long HWDCAPIPointer_nativeNewPointer(long p) { return p == 0 ? H.put(new Pointer()) : p; }
  static void HWDCAPIPointer_nativeDelete(long h) { H.free(h); }
  static boolean HWDCAPIPointer_nativeIsSet(long h) { return ((Pointer) H.get(h)).oid_ != null; }
  static String HWDCAPIPointer_nativeObjectIdentifier(long h) { return ((Pointer) H.get(h)).oid_; }
  static long HWDCAPIPointer_nativeObject(long h) {
    synchronized (Store.LOCK) {
      Pointer p = H.get(h);
      Node n = p.oid_ == null ? null : p.session_.store_.find(p.oid_);
      return H.put(n == null ? new Obj() : Server.view(p.session_, n, 0));
    }
  }
  static long HWDCAPIPointer_nativeClassDefinition(long h) {
    synchronized (Store.LOCK) {
      Pointer p = H.get(h);
      Node n = p.oid_ == null ? null : p.session_.store_.find(p.oid_);
      ClassDef c = n == null ? null : classes().get(n.attrs_.value("HW_DC_InstanceOf"));
      return H.put(c == null ? new ClassDef() : c);
    }
  }

  /* HWDCAPIClassDefinition */
  static long HWDCAPIClassDefinition_nativeNewClassDefinition(long p) { return p == 0 ? H.put(new ClassDef()) : p; }
  static void HWDCAPIClassDefinition_nativeDeleteClassDefinition(long h) { H.free(h); }
  static String HWDCAPIClassDefinition_nativename(long h) { return ((ClassDef) H.get(h)).name_; }
  static boolean HWDCAPIClassDefinition_nativeisa(long h, String name) { return isa(H.get(h), name); }
  static boolean HWDCAPIClassDefinition_nativeisa(long h, long other) { return isa(H.get(h), ((ClassDef) H.get(other)).name_); }
  static boolean HWDCAPIClassDefinition_nativeisderiveable(long h) { return true; }
  static long HWDCAPIClassDefinition_nativesuperclass(long h) {
    ClassDef c = classes().get(String.valueOf(((ClassDef) H.get(h)).super_));
    return H.put(c == null ? new ClassDef() : c);
  }
  static long HWDCAPIClassDefinition_nativecaption(long h) { return H.put(((ClassDef) H.get(h)).caption_); }
  static long HWDCAPIClassDefinition_nativemethods(long h) { return H.put(methods(H.get(h), null)); }
  static long HWDCAPIClassDefinition_nativemethodsbyname(long h, String name) {
    MethodArray a = new MethodArray();
    for (Method m : ((ClassDef) H.get(h)).methods_)
      if (m.name_.equals(name)) a.add(m);
    return H.put(a);
  }

  /* HWDCAPICaptionSpec, HWDCAPICaption */
  static long HWDCAPICaptionSpec_nativeNewCaptionSpec(long p) { return p == 0 ? H.put(new CaptionSpec()) : p; }
  static void HWDCAPICaptionSpec_nativeDeleteCaptionSpec(long h) { H.free(h); }
  static int HWDCAPICaptionSpec_nativecount(long h) { return ((CaptionSpec) H.get(h)).size(); }
  static boolean HWDCAPICaptionSpec_nativeelement(long h, String lang) { return ((CaptionSpec) H.get(h)).containsKey(lang); }
  static boolean HWDCAPICaptionSpec_nativeelement(long h, String lang, long dst) {
    String text = ((CaptionSpec) H.get(h)).get(lang);
    if (text == null) return false;
    H.set(dst, caption(lang, text));
    return true;
  }
  static boolean HWDCAPICaptionSpec_nativecaption(long h, int i, long dst) {
    List<Map.Entry<String, String>> l = new ArrayList<>(((CaptionSpec) H.get(h)).entrySet());
    if (i < 0 || i >= l.size()) return false;
    H.set(dst, caption(l.get(i).getKey(), l.get(i).getValue()));
    return true;
  }

  private static Caption caption(String lang, String text) {
    Caption c = new Caption();
    c.lang_ = lang;
    c.text_ = text;
    return c;
  }

  static long HWDCAPICaption_nativenewCaption() { return H.put(new Caption()); }
  static void HWDCAPICaption_nativedeleteCaption(long h) { H.free(h); }
  static String HWDCAPICaption_nativelanguage(long h) { return ((Caption) H.get(h)).lang_; }
  static String HWDCAPICaption_nativecaption(long h) { return ((Caption) H.get(h)).text_; }

  /* HWDCAPIMethod, HWDCAPIMethodArray */
  static long HWDCAPIMethod_nativeNewMethod(long p) { return p == 0 ? H.put(new Method()) : p; }
  static void HWDCAPIMethod_nativeDeleteMethod(long h) { H.free(h); }
  static String HWDCAPIMethod_nativename(long h) { return ((Method) H.get(h)).name_; }
  static String HWDCAPIMethod_nativesignature(long h) {
    Method m = H.get(h);
    return m.class_ + "::" + m.name_;
  }
  static boolean HWDCAPIMethod_nativeisstatic(long h) { return ((Method) H.get(h)).roles_.contains("static"); }
  static long HWDCAPIMethod_nativeparams(long h) { return H.put(((Method) H.get(h)).params_.copy()); }
  static long HWDCAPIMethod_nativecaption(long h) { return H.put(((Method) H.get(h)).caption_); }
  static long HWDCAPIMethod_nativeclassDefinition(long h) {
    ClassDef c = classes().get(((Method) H.get(h)).class_);
    return H.put(c == null ? new ClassDef() : c);
  }

  static long HWDCAPIMethodArray_nativeNewMethodArray(long p) { return p == 0 ? H.put(new MethodArray()) : p; }
  static void HWDCAPIMethodArray_nativeDeleteMethodArray(long h) { H.free(h); }
  static int HWDCAPIMethodArray_nativecount(long h) { return ((MethodArray) H.get(h)).size(); }
  static void HWDCAPIMethodArray_nativeappend(long h, long m) { ((MethodArray) H.get(h)).add(H.get(m)); }
  static boolean HWDCAPIMethodArray_nativemethod(long h, int i, long dst) {
    MethodArray a = H.get(h);
    if (i < 0 || i >= a.size()) return false;
    H.set(dst, a.get(i));
    return true;
  }
  static boolean HWDCAPIMethodArray_nativemethod(long h, String name, long dst) {
    for (Method m : (MethodArray) H.get(h))
      if (m.name_.equals(name)) {
        H.set(dst, m);
        return true;
      }
    return false;
  }
}
