/*
 * Part of the stand-in for the native hwapi library (see README, "Stand-ins under stubs/").
 */
package hwapistandin;

import hwapistandin.DC.CaptionSpec;
import hwapistandin.DC.Value;
import hwapistandin.Data.Copyable;
import hwapistandin.Data.Err;
import hwapistandin.Data.Obj;
import hwapistandin.Server.Session;
import hwapistandin.Store.Node;
import java.util.ArrayList;
import java.util.List;

/**
 * Parameter specs (HWDCAPIParamSpec and its default, enum and range specs) and their text form:
 * the form HWDCAPIParamSpec.toString writes and the parameter editor highlights, e.g.
 * <code>(Type:string)(Name:Keyword)(Caption:(en:"Keyword"))(Necessity:required)(Inout:in)
 * (Default:"x")(Prompt:true)(Range:[integer]1-9)(Values:[string](a(Caption:(en:"A")))(b))</code>.
 * HW_ReqChildAttr values and the method parameters of the classes resource are written so.
 */
class Specs {
  static final String[] TYPES = { "undef", "integer", "float", "boolean", "string", "HW_API_Object",
      "HW_API_ObjectArray", "HW_API_Content", "HW_API_StringArray", "HW_API_Error", "HW_API_Attribute",
      "HW_API_LanguageString", "HW_DC_API_Pointer", "HW_DC_API_ClassDefinition", "HW_DC_API_MemberSpecArray",
      "HW_DC_API_Method", "HW_DC_API_MethodArray", "HW_DC_API_ParamSpecs" };

  static class NamedValue {
    Value v_;
    CaptionSpec caption_ = new CaptionSpec();
  }

  static class EnumSpec {
    int type_;
    List<NamedValue> values_ = new ArrayList<>();
  }

  static class RangeSpec {
    int type_;
    Value lower_ = new Value(DC.UNDEF, null), upper_ = new Value(DC.UNDEF, null);
  }

  /** A default spec: its value, null when unset. */
  static class DefaultSpec {
    Value v_;
  }

  static class ParamSpec implements Copyable {
    String name_ = "";
    int type_ = DC.STRING, necessity_, inout_;
    boolean prompt_ = true;
    Value def_;
    CaptionSpec caption_ = new CaptionSpec();
    EnumSpec enum_ = new EnumSpec();
    RangeSpec range_ = new RangeSpec();

    public ParamSpec copy() {
      ParamSpec p = new ParamSpec();
      p.name_ = name_;
      p.type_ = type_;
      p.necessity_ = necessity_;
      p.inout_ = inout_;
      p.prompt_ = prompt_;
      p.def_ = def_ == null ? null : def_.copy();
      p.caption_ = caption_;
      p.enum_ = enum_;
      p.range_ = range_;
      return p;
    }
  }

  static class ParamSpecs extends ArrayList<ParamSpec> implements Copyable {
    public ParamSpecs copy() {
      ParamSpecs a = new ParamSpecs();
      for (ParamSpec p : this) a.add(p.copy());
      return a;
    }
  }

  static int type(String name) {
    String n = name.trim().replaceFirst("^T_", "").replace("_", "").toLowerCase();
    if (n.equals("ptr")) return DC.PTR;
    for (int i = 0; i < TYPES.length; i++)
      if (TYPES[i].replace("_", "").toLowerCase().equals(n)) return i;
    throw new IllegalArgumentException("unknown type '" + name + "'");
  }

  /** The value of that type written as <code>text</code> (quotes around it dropped). */
  static Value value(int type, String text) {
    text = unquote(text);
    switch (type) {
    case DC.INTEGER: return new Value(type, Integer.valueOf(text));
    case DC.FLOAT: return new Value(type, Float.valueOf(text));
    case DC.BOOLEAN: return new Value(type, Boolean.valueOf(text));
    case DC.STRING: return new Value(type, text);
    default: throw new IllegalArgumentException("no values of type " + TYPES[type]);
    }
  }

  static String unquote(String s) {
    s = s.trim();
    return s.length() > 1 && s.startsWith("\"") && s.endsWith("\"") ? s.substring(1, s.length() - 1) : s;
  }

  /** The texts inside the top-level parentheses of <code>s</code> (quoted text kept whole). */
  static List<String> groups(String s) {
    List<String> l = new ArrayList<>();
    int depth = 0, start = 0;
    boolean quoted = false;
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      if (c == '"') quoted = !quoted;
      else if (quoted) continue;
      else if (c == '(' && depth++ == 0) start = i + 1;
      else if (c == ')' && --depth == 0) l.add(s.substring(start, i));
    }
    if (depth != 0 || quoted) throw new IllegalArgumentException("unbalanced '" + s + "'");
    return l;
  }

  /** (lang:"text")... */
  static CaptionSpec captions(String s) {
    CaptionSpec c = new CaptionSpec();
    for (String g : groups(s)) {
      int colon = g.indexOf(':');
      c.put(g.substring(0, colon).trim(), unquote(g.substring(colon + 1)));
    }
    return c;
  }

  /** One spec from its text form; the keys Access and Order are read over. */
  static ParamSpec parse(String text) {
    ParamSpec p = new ParamSpec();
    text = text.trim().replaceFirst("^HW_ReqChildAttr\\s*=", "");
    String def = null, values = null, range = null;
    for (String g : groups(text)) {
      int colon = g.indexOf(':');
      if (colon < 0) throw new IllegalArgumentException("no key in '(" + g + ")'");
      String key = g.substring(0, colon).trim(), body = g.substring(colon + 1).trim();
      switch (key.toLowerCase()) {
      case "type": p.type_ = type(body); break;
      case "name": p.name_ = unquote(body); break;
      case "caption": p.caption_ = captions(body); break;
      case "necessity": p.necessity_ = body.equals("optional") ? 1 : 0; break;
      case "inout": p.inout_ = body.equals("inout") ? 2 : body.equals("out") ? 1 : 0; break;
      case "prompt": p.prompt_ = Boolean.parseBoolean(body); break;
      case "default": def = body; break;
      case "values": values = body; break;
      case "range": range = body; break;
      }
    }
    if (p.name_.isEmpty()) throw new IllegalArgumentException("no Name in '" + text + "'");
    if (def != null) p.def_ = value(p.type_, def);
    if (values != null) {
      p.enum_.type_ = p.type_;
      if (values.startsWith("[")) values = values.substring(values.indexOf(']') + 1);
      for (String g : groups(values)) {
        NamedValue v = new NamedValue();
        int paren = g.indexOf('(');
        v.v_ = value(p.type_, paren < 0 ? g : g.substring(0, paren));
        if (paren >= 0) v.caption_ = captions(groups(g.substring(paren)).get(0).replaceFirst("^\\s*Caption\\s*:", ""));
        p.enum_.values_.add(v);
      }
    }
    if (range != null && !range.equals("nolimits")) {
      p.range_.type_ = p.type_;
      if (range.startsWith("[")) range = range.substring(range.indexOf(']') + 1);
      int dash = range.indexOf('-', 1);
      String low = range.substring(0, dash).trim(), up = range.substring(dash + 1).trim();
      if (!low.isEmpty()) p.range_.lower_ = value(p.type_, low);
      if (!up.isEmpty()) p.range_.upper_ = value(p.type_, up);
    }
    return p;
  }

  static Err parseError(String text, Exception e) {
    return Store.error(26, "Can't read the parameter '" + text + "': " + e.getMessage());
  }

  /** Null if <code>v</code> fits the spec (type, enumerated values, range), else why not. */
  static String check(ParamSpec p, Value v) {
    if (v.type_ != p.type_) return "'" + p.name_ + "' must be of type " + TYPES[p.type_];
    if (!p.enum_.values_.isEmpty() && !element(p.enum_, v)) return "'" + v.v_ + "' is not a value of '" + p.name_ + "'";
    if (p.range_.type_ != DC.UNDEF && !between(p.range_, v))
      return "'" + v.v_ + "' is out of the range of '" + p.name_ + "'";
    return null;
  }

  static boolean element(EnumSpec e, Value v) {
    for (NamedValue n : e.values_)
      if (n.v_.type_ == v.type_ && n.v_.v_.equals(v.v_)) return true;
    return false;
  }

  @SuppressWarnings({ "unchecked", "rawtypes" })
  static boolean between(RangeSpec r, Value v) {
    if (!(v.v_ instanceof Comparable)) return false;
    Comparable c = (Comparable) v.v_;
    return (r.lower_.v_ == null || c.compareTo(r.lower_.v_) >= 0) && (r.upper_.v_ == null || c.compareTo(r.upper_.v_) <= 0);
  }

  /* HWDCAPIParamSpecs */
  static long HWDCAPIParamSpecs_nativeNewParamSpecs(long p) { return p == 0 ? H.put(new ParamSpecs()) : p; }
  static void HWDCAPIParamSpecs_nativeDeleteParamSpecs(long h) { H.free(h); }
  static int HWDCAPIParamSpecs_nativecount(long h) { return ((ParamSpecs) H.get(h)).size(); }
  static boolean HWDCAPIParamSpecs_nativespec(long h, int i, long dst) {
    ParamSpecs a = H.get(h);
    if (i < 0 || i >= a.size()) return false;
    H.set(dst, a.get(i).copy());
    return true;
  }
  static boolean HWDCAPIParamSpecs_nativespec(long h, String name, long dst) {
    for (ParamSpec p : (ParamSpecs) H.get(h))
      if (p.name_.equals(name)) {
        H.set(dst, p.copy());
        return true;
      }
    return false;
  }

  /** One spec per string (e.g. the values of HW_ReqChildAttr), appended. */
  static long HWDCAPIParamSpecs_nativeparse(long h, long strings) {
    ParamSpecs a = H.get(h);
    for (String s : Containers.sa(strings))
      try {
        a.add(parse(s));
      } catch (RuntimeException e) {
        return H.put(parseError(s, e));
      }
    return DC.ok();
  }

  /**
   * The defaults of a call on the object: a default written as %%Key%% takes the value of the
   * object's attribute Key (none when it has no such attribute).
   */
  static long HWDCAPIParamSpecs_nativefilldefaults(long h, String oid, long dcapi) {
    synchronized (Store.LOCK) {
      Session s = Server.session(dcapi);
      Err[] err = new Err[1];
      Node n = Server.node(s, oid, 'R', err);
      if (n == null) return H.put(err[0]);
      for (ParamSpec p : (ParamSpecs) H.get(h)) {
        if (p.def_ == null || !(p.def_.v_ instanceof String)) continue;
        String d = (String) p.def_.v_;
        if (d.startsWith("%%") && d.endsWith("%%") && d.length() > 4) {
          String v = n.attrs_.value(d.substring(2, d.length() - 2));
          p.def_ = v == null ? null : new Value(DC.STRING, v);
        }
      }
      return DC.ok();
    }
  }

  /* HWDCAPIParamSpec */
  static long HWDCAPIParamSpec_nativeNewParamSpec() { return H.put(new ParamSpec()); }
  static void HWDCAPIParamSpec_nativeDeleteParamSpec(long h) { H.free(h); }
  static String HWDCAPIParamSpec_nativename(long h) { return ((ParamSpec) H.get(h)).name_; }
  static int HWDCAPIParamSpec_nativetype(long h) { return ((ParamSpec) H.get(h)).type_; }
  static int HWDCAPIParamSpec_nativenecessity(long h) { return ((ParamSpec) H.get(h)).necessity_; }
  static int HWDCAPIParamSpec_nativeinout(long h) { return ((ParamSpec) H.get(h)).inout_; }
  static boolean HWDCAPIParamSpec_nativeprompt(long h) { return ((ParamSpec) H.get(h)).prompt_; }
  static long HWDCAPIParamSpec_nativecaption(long h) { return H.put(((ParamSpec) H.get(h)).caption_); }
  static long HWDCAPIParamSpec_nativeeNum(long h) { return H.put(((ParamSpec) H.get(h)).enum_); }
  static long HWDCAPIParamSpec_nativerange(long h) { return H.put(((ParamSpec) H.get(h)).range_); }
  static long HWDCAPIParamSpec_nativedef(long h) {
    DefaultSpec d = new DefaultSpec();
    d.v_ = ((ParamSpec) H.get(h)).def_;
    return H.put(d);
  }
  /** Reads this spec from its text form. */
  static long HWDCAPIParamSpec_nativeparse(long h, String text) {
    try {
      H.set(h, parse(text));
      return DC.ok();
    } catch (RuntimeException e) {
      return H.put(parseError(text, e));
    }
  }

  /* HWDCAPIDefaultSpec */
  static long HWDCAPIDefaultSpec_nativeNewDefaultSpec(long p) { return p == 0 ? H.put(new DefaultSpec()) : p; }
  static void HWDCAPIDefaultSpec_nativeDeleteDefaultSpec(long h) { H.free(h); }
  static boolean HWDCAPIDefaultSpec_nativeisset(long h) { return ((DefaultSpec) H.get(h)).v_ != null; }
  static long HWDCAPIDefaultSpec_nativevalue(long h) {
    Value v = ((DefaultSpec) H.get(h)).v_;
    return H.put(v == null ? new Value(DC.UNDEF, null) : v.copy());
  }

  /* HWDCAPIEnumSpec, HWDCAPINamedValue */
  static long HWDCAPIEnumSpec_nativeNewEnumSpec(long p) { return p == 0 ? H.put(new EnumSpec()) : p; }
  static void HWDCAPIEnumSpec_nativeDeleteEnumSpec(long h) { H.free(h); }
  static int HWDCAPIEnumSpec_nativetype(long h) { return ((EnumSpec) H.get(h)).type_; }
  static int HWDCAPIEnumSpec_nativecount(long h) { return ((EnumSpec) H.get(h)).values_.size(); }
  static boolean HWDCAPIEnumSpec_nativeisset(long h) { return !((EnumSpec) H.get(h)).values_.isEmpty(); }
  static long HWDCAPIEnumSpec_nativenamedValue(long h, int i) {
    List<NamedValue> l = ((EnumSpec) H.get(h)).values_;
    return i < 0 || i >= l.size() ? 0 : H.put(l.get(i));
  }
  static long HWDCAPIEnumSpec_nativeelement(long h, Object exists, long value) throws Exception {
    Containers.method(exists, "set", boolean.class).invoke(exists, element(H.get(h), H.get(value)));
    return DC.ok();
  }

  static long HWDCAPINamedValue_nativeNewNamedValue(long p) { return p == 0 ? H.put(new NamedValue()) : p; }
  static void HWDCAPINamedValue_nativeDeleteNamedValue(long h) { H.free(h); }
  static long HWDCAPINamedValue_nativevalue(long h) {
    Value v = ((NamedValue) H.get(h)).v_;
    return H.put(v == null ? new Value(DC.UNDEF, null) : v.copy());
  }
  static long HWDCAPINamedValue_nativecaptions(long h) { return H.put(((NamedValue) H.get(h)).caption_); }

  /* HWDCAPIRangeSpec */
  static long HWDCAPIRangeSpec_nativeNewRangeSpec(long p) { return p == 0 ? H.put(new RangeSpec()) : p; }
  static void HWDCAPIRangeSpec_nativeDeleteRangeSpec(long h) { H.free(h); }
  static int HWDCAPIRangeSpec_nativetype(long h) { return ((RangeSpec) H.get(h)).type_; }
  static boolean HWDCAPIRangeSpec_nativeisset(long h) { return ((RangeSpec) H.get(h)).type_ != DC.UNDEF; }
  static long HWDCAPIRangeSpec_nativelower(long h) { return H.put(((RangeSpec) H.get(h)).lower_.copy()); }
  static long HWDCAPIRangeSpec_nativeupper(long h) { return H.put(((RangeSpec) H.get(h)).upper_.copy()); }
}
