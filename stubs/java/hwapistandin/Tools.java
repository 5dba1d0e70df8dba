/*
 * Part of the stand-in for the native hwapi library (see README, "Stand-ins under stubs/").
 */
package hwapistandin;

import hwapistandin.Data.Attr;
import hwapistandin.Data.Err;
import hwapistandin.Data.Obj;
import hwapistandin.Server.Session;
import hwapistandin.Store.Node;
import java.io.File;
import java.net.URI;
import java.lang.ref.WeakReference;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * HWapplAPITools: upload, download and duplicate, calling the Java callbacks on the calling
 * thread (abort, preEnter, action, the write with errorCB and retry, message, objProgress,
 * postEnter, wholeProgress).
 */
class Tools {
  /** The tool handle: the session it works on. */
  static long HWapplAPITools_newNativeObject(long api) { return H.put(Server.session(api)); }
  static void HWapplAPITools_deleteNativeObject(long h) { H.free(h); }

  /* The peers of the callback classes hold them weakly; the In object keeps them alive. */
  static long HWapplAPIToolsAbortCallback_newNativeObject(Object self) { return peer(self); }
  static long HWapplAPIToolsActionCallback_newNativeObject(Object self) { return peer(self); }
  static long HWapplAPIToolsDownloadCallback_newNativeObject(Object self) { return peer(self); }
  static long HWapplAPIToolsErrorCallback_newNativeObject(Object self) { return peer(self); }
  static long HWapplAPIToolsMessageCallback_newNativeObject(Object self) { return peer(self); }
  static long HWapplAPIToolsObjProgressCallback_newNativeObject(Object self) { return peer(self); }
  static long HWapplAPIToolsPostEnterCallback_newNativeObject(Object self) { return peer(self); }
  static long HWapplAPIToolsPreEnterCallback_newNativeObject(Object self) { return peer(self); }
  static long HWapplAPIToolsWholeProgressCallback_newNativeObject(Object self) { return peer(self); }
  static void HWapplAPIToolsAbortCallback_deleteNativeObject(long h) { H.free(h); }
  static void HWapplAPIToolsActionCallback_deleteNativeObject(long h) { H.free(h); }
  static void HWapplAPIToolsDownloadCallback_deleteNativeObject(long h) { H.free(h); }
  static void HWapplAPIToolsErrorCallback_deleteNativeObject(long h) { H.free(h); }
  static void HWapplAPIToolsMessageCallback_deleteNativeObject(long h) { H.free(h); }
  static void HWapplAPIToolsObjProgressCallback_deleteNativeObject(long h) { H.free(h); }
  static void HWapplAPIToolsPostEnterCallback_deleteNativeObject(long h) { H.free(h); }
  static void HWapplAPIToolsPreEnterCallback_deleteNativeObject(long h) { H.free(h); }
  static void HWapplAPIToolsWholeProgressCallback_deleteNativeObject(long h) { H.free(h); }

  private static long peer(Object self) {
    return H.put(new WeakReference<>(self));
  }

  /** One run of a tool: the session and the callbacks (preEnter ... wholeProgress) it reports to. */
  static class Run {
    Session s_;
    Object[] cb_ = new Object[9];
    boolean aborted_;
    int done_, total_;

    Run(long tool, Object[] args) {
      s_ = H.get(tool);
      for (int i = 0; i < 8; i++) cb_[i] = callback((Long) args[i]);
    }

    static Object callback(long h) {
      WeakReference<?> r = H.get(h);
      return r == null ? null : r.get();
    }

    /** Calls the callback method <code>name</code> of callback number <code>i</code>; null without a callback. */
    Object call(int i, String name, Object... args) {
      if (cb_[i] == null) return null;
      try {
        Class<?>[] types = new Class<?>[args.length];
        for (int k = 0; k < args.length; k++)
          types[k] = args[k] instanceof Integer ? int.class : args[k].getClass();
        return Containers.method(cb_[i], name, types).invoke(cb_[i], args);
      } catch (Exception e) {
        e.printStackTrace();
        return 2; // a callback that throws aborts the run
      }
    }

    static final int PRE = 0, POST = 1, ACTION = 2, ABORT = 3, ERROR = 4, MESSAGE = 5, OBJ = 6, WHOLE = 7, FILE = 8;

    static Object wrap(String cls, Object o) {
      try {
        return Class.forName(cls).getConstructor(long.class).newInstance(H.put(Data.copy(o)));
      } catch (Exception e) {
        throw new IllegalStateException(e);
      }
    }

    static Object obj(Obj o) {
      return wrap("com.lormenix.hwapi.HWAPIObject", o == null ? new Obj() : o);
    }

    boolean aborted() {
      if (!aborted_ && Boolean.TRUE.equals(call(ABORT, "abort"))) aborted_ = true;
      return aborted_;
    }

    /** 0 go on, 1 skip, 2 abort. */
    int pre(Obj parent, Obj current) {
      Object r = call(PRE, "preEnter", obj(parent), obj(current));
      if (r != null && (Integer) r == 2) aborted_ = true;
      return r == null ? 0 : (Integer) r;
    }

    int action(Obj a, Obj b) {
      Object r = call(ACTION, "action", obj(a), obj(b));
      if (r != null && (Integer) r == 2) aborted_ = true;
      return r == null ? 0 : (Integer) r;
    }

    /** Reports a failed step; true = try again. */
    boolean retry(Err e) {
      Object r = call(ERROR, "errorCB", wrap("com.lormenix.hwapi.HWAPIError", e));
      if (r != null && (Integer) r == 2) aborted_ = true;
      return r != null && (Integer) r == 0;
    }

    void done(Obj parent, Obj current, String message) {
      if (message != null) call(MESSAGE, "message", wrap("com.lormenix.hwapi.HWAPIError", Data.message(message)));
      call(OBJ, "objProgress", 100);
      call(POST, "postEnter", obj(parent), obj(current));
      done_++;
      call(WHOLE, "wholeProgress", total_ == 0 ? 100 : Math.min(100, done_ * 100 / total_));
    }

    Err result() {
      return new Err();
    }
  }

  /* Upload */
  /** The arguments of nativeUpload by position (see HWapplAPITools.nativeUpload). */
  static Object[] HWapplAPITools_nativeUpload(Object[] a) {
    Run run = new Run((Long) a[0], java.util.Arrays.copyOfRange(a, 1, 9));
    String start_dir = (String) a[10], parent = (String) a[11], language = (String) a[12], host_port = (String) a[13],
        prefix = (String) a[14];
    int anchor_type = (Integer) a[44];
    String default_type = (String) a[23];
    boolean full_title = (Boolean) a[24], recursive = (Boolean) a[27], replace_docs = (Boolean) a[29],
        replace_older = (Boolean) a[30], exist = (Boolean) a[34], inherit_rights = (Boolean) a[46];
    // version control: check out before replacing, check in after it, a new document under
    // version control, a replaced document left as it was when its bytes are equal
    boolean upgrade = (Boolean) a[17], commit = (Boolean) a[18], forced = (Boolean) a[19], revert = (Boolean) a[20];
    List<String> sources = Containers.sa((Long) a[47]);
    Attr req_child = H.get((Long) a[48]);
    List<String> req_attrs = Containers.sa((Long) a[49]);
    String add_attrs = (String) a[50];
    Upload u = new Upload();
    u.run_ = run;
    u.lang_ = language == null || language.isEmpty() ? "en" : language;
    u.prefix_ = prefix;
    u.full_title_ = full_title;
    u.recursive_ = recursive;
    u.replace_docs_ = replace_docs;
    u.replace_older_ = replace_older;
    u.exist_ = exist;
    u.upgrade_ = upgrade;
    u.commit_ = commit;
    u.forced_ = forced;
    u.check_in_mode_ = (forced ? 0x2 : 0) | (revert ? 0x4 : 0);
    u.default_type_ = default_type == null ? "Generic" : default_type.split("\\|")[0];
    u.extra_ = new Obj();
    if (add_attrs != null)
      for (String line : add_attrs.split("\n")) u.extra(line);
    for (String s : req_attrs) u.extra(s);
    Err[] err = new Err[1];
    synchronized (Store.LOCK) {
      Node p = Server.node(run.s_, parent, 'W', err);
      if (p == null) return new Object[] { H.put(err[0]) };
      if (inherit_rights && p.attrs_.get("Rights") != null && u.extra_.get("Rights") == null)
        u.extra_.insert(p.attrs_.get("Rights"));
      if (req_child != null) u.extra_.remove("HW_ReqChildAttr");
      u.root_ = new File(start_dir == null ? "." : start_dir);
      for (String s : sources) run.total_ += count(new File(u.root_, s), recursive);
      for (String s : sources) {
        if (run.aborted()) break;
        u.file(new File(u.root_, s), p);
      }
      // the links of HTML documents become anchors when all (1) or all but images (3) are asked for
      if (anchor_type == 1 || anchor_type == 3)
        for (Map.Entry<Node, File> e : u.html_.entrySet()) anchors(run.s_, e.getKey(), e.getValue(), anchor_type == 3, host_port);
    }
    return new Object[] { H.put(run.result()) };
  }

  private static int count(File f, boolean recursive) {
    int n = 1;
    File[] l = f.listFiles();
    if (recursive && l != null)
      for (File c : l) n += count(c, true);
    return n;
  }

  static class Upload {
    Run run_;
    File root_;
    String lang_, prefix_, default_type_;
    boolean full_title_, recursive_, replace_docs_, replace_older_, exist_, upgrade_, commit_, forced_;
    int check_in_mode_;
    Obj extra_;
    /** The HTML documents written, with their files. */
    Map<Node, File> html_ = new LinkedHashMap<>();

    void extra(String line) {
      int eq = line.indexOf('=');
      if (eq > 0) extra_.insert(new Attr(line.substring(0, eq).trim(), line.substring(eq + 1).trim()));
    }

    /** Inserts or replaces one file (a collection for a folder, with its files when recursive). */
    void file(File f, Node parent) {
      Store store = run_.s_.store_;
      String rel = root_.toPath().relativize(f.toPath()).toString().replace(File.separatorChar, '/');
      Obj o = extra_.copy();
      o.set("Title", lang_ + ":" + (full_title_ ? rel : f.getName()));
      if (prefix_ != null) o.set("Name", prefix_ + rel);
      boolean dir = f.isDirectory();
      String mime = dir ? null : mime(f.getName());
      if (dir) o.set("DocumentType", "collection").set("CollectionType", "Collection").set("HW_DC_InstanceOf", "Collection");
      else o.set("MimeType", mime).set("DocumentType", documentType(mime));
      Node existing = prefix_ == null ? null : store.find(prefix_ + rel);
      // an existing document: kept (exist, or not older when only older ones go), replaced
      // silently ("update", replaceDocs) or after asking through the action callback ("replace")
      String action = existing == null ? "insert" : dir ? "enter" : exist_
          || replace_older_ && existing.attrs_.value("TimeModified").compareTo(time(f)) >= 0 ? "keep"
          : replace_docs_ ? "update" : "replace";
      Obj action_attrs = o.copy().set("HW_OFileName", f.getPath()).set("HW_Action", action);
      if (run_.aborted() || run_.pre(parent.attrs_, o) != 0 || run_.aborted()) return;
      int answer = action.equals("keep") ? 1 : run_.action(o, action_attrs);
      if (run_.aborted()) return;
      Node n = existing;
      String message = null;
      if (answer == 0) {
        while (true) {
          Err[] err = new Err[1];
          try {
            if (existing == null) {
              n = Server.insert(run_.s_, o, parent.attrs_.value("GOid"), dir ? null : Files.readAllBytes(f.toPath()), err);
              if (n != null && !dir) Server.document(n, mime);
              if (n != null && !dir && forced_) err[0] = Versions.checkIn(run_.s_, n, "1.0", "", check_in_mode_);
              message = "Inserted " + f.getPath();
            } else if (!dir) {
              if (!Server.may(run_.s_, existing, 'W')) err[0] = Store.accessDenied("No write access to '" + rel + "'");
              else {
                if (upgrade_ && existing.experimental_ == null) err[0] = Versions.checkOut(run_.s_, existing, "");
                if (err[0] == null) {
                  // what the document shows as: after the check-out its experimental version
                  Node target = Store.actual(existing);
                  target.data_ = Files.readAllBytes(f.toPath());
                  target.attrs_.set("MimeType", mime).set("TimeModified", Store.now());
                  if (commit_) err[0] = Versions.checkIn(run_.s_, existing, Versions.next(existing), "", check_in_mode_);
                  message = "Replaced " + f.getPath();
                }
              }
            }
          } catch (java.io.IOException e) {
            err[0] = Store.error(30, "Can't read '" + f.getPath() + "': " + e.getMessage());
          }
          if (err[0] == null) break;
          n = null;
          if (!run_.retry(err[0])) break;
        }
      } else {
        message = "Kept " + f.getPath();
      }
      if (n != null && answer == 0 && "text/html".equals(mime)) html_.put(n, f);
      if (n != null && dir && recursive_) {
        File[] l = f.listFiles();
        java.util.Arrays.sort(l);
        for (File c : l)
          if (!run_.aborted()) file(c, n);
      }
      run_.done(parent.attrs_, n == null ? o : n.attrs_, message);
    }
  }

  private static final Pattern LINK =
      Pattern.compile("<(\\w+)[^>]*?\\s(href|src|background)\\s*=\\s*[\"']?([^\"'\\s>]+)", Pattern.CASE_INSENSITIVE);

  /**
   * The anchors of the links of an uploaded HTML document (in place of those it had): images as
   * LinkType "inline" unless left out, the link as Hint, and GDest when the link names an object
   * of the store (relative to the document's Name, or an absolute link to this server).
   */
  static void anchors(Session s, Node doc, File f, boolean no_images, String host_port) {
    for (Node a : doc.anchors_) s.store_.nodes_.remove(a.id_);
    doc.anchors_.clear();
    String text, name = doc.attrs_.value("Name");
    try {
      text = new String(Files.readAllBytes(f.toPath()), "ISO-8859-1");
    } catch (java.io.IOException e) {
      return;
    }
    for (Matcher m = LINK.matcher(text); m.find();) {
      boolean image = m.group(1).equalsIgnoreCase("img") || m.group(2).equalsIgnoreCase("background");
      String link = m.group(3), target = link.replaceFirst("#.*", "");
      if (image && no_images || target.isEmpty() || target.startsWith("mailto:") || target.startsWith("javascript:")) continue;
      if (host_port != null && target.startsWith("http://" + host_port + "/")) target = target.substring(8 + host_port.length());
      else if (target.matches("[a-zA-Z][\\w+.-]*:.*")) target = null;
      else try {
        target = name == null ? null : URI.create("/" + name).resolve(target).getPath().substring(1);
      } catch (IllegalArgumentException e) {
        target = null;
      }
      Node dest = target == null ? null : s.store_.find(target);
      Node a = s.store_.add(new Obj().set("Hint", link), s.user_);
      a.attrs_.set("Type", "Anchor");
      if (image) a.attrs_.set("LinkType", "inline");
      if (dest != null) a.attrs_.set("GDest", dest.attrs_.value("GOid"));
      a.owner_ = doc;
      doc.anchors_.add(a);
    }
  }

  static String time(File f) {
    java.text.SimpleDateFormat fmt = new java.text.SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    fmt.setTimeZone(java.util.TimeZone.getTimeZone("GMT"));
    return fmt.format(new java.util.Date(f.lastModified()));
  }

  static String mime(String name) {
    String m = URLConnection.getFileNameMap().getContentTypeFor(name);
    if (m == null && (name.endsWith(".java") || name.endsWith(".js") || name.endsWith(".c") || name.endsWith(".h")))
      m = "text/plain";
    return m == null ? "application/octet-stream" : m;
  }

  static String documentType(String mime) {
    if (mime.startsWith("text/")) return "text";
    if (mime.startsWith("image/")) return "Image";
    if (mime.startsWith("audio/")) return "Sound";
    if (mime.startsWith("video/")) return "Movie";
    if (mime.equals("application/postscript")) return "PostScript";
    if (mime.equals("application/pdf")) return "PDF";
    return "Generic";
  }

  /* Download */
  static Object[] HWapplAPITools_nativeDownload(Object[] a) {
    Run run = new Run((Long) a[0], java.util.Arrays.copyOfRange(a, 1, 9));
    run.cb_[Run.FILE] = Run.callback((Long) a[9]);
    boolean no_auto_ext = (Boolean) a[14], no_goid = (Boolean) a[16], no_decode = (Boolean) a[17],
        recursive = (Boolean) a[18];
    File target = new File((String) a[21]);
    List<String> parents = Containers.sa((Long) a[23]);
    synchronized (Store.LOCK) {
      List<Node> nodes = new ArrayList<>();
      for (String id : parents) {
        Err[] err = new Err[1];
        Node n = Server.node(run.s_, id, 'R', err);
        if (n == null) return new Object[] { H.put(err[0]) };
        nodes.add(n);
        run.total_ += n.isCollection() && recursive ? 1 + run.s_.store_.subdocs(n) : 1;
      }
      for (Node n : nodes)
        if (!run.aborted()) download(run, n, null, target, no_auto_ext, no_goid, no_decode, recursive);
    }
    return new Object[] { H.put(run.result()) };
  }

  private static void download(Run run, Node n, Node parent, File dir, boolean no_auto_ext, boolean no_goid,
                               boolean no_decode, boolean recursive) {
    Session s = run.s_;
    Obj pa = parent == null ? new Obj() : Server.view(s, parent, 0), o = Server.view(s, n, 0);
    if (!Server.may(s, n, 'R') || run.pre(pa, o) != 0 || run.aborted() || run.action(pa, o) != 0) return;
    String name = n.attrs_.value("Name");
    if (name != null) {
      name = name.substring(name.lastIndexOf('/') + 1);
      if (!no_decode) {
        try {
          name = URLDecoder.decode(name, "UTF-8");
        } catch (Exception e) {
          // keep it as it is
        }
      }
    }
    if (name == null || name.isEmpty()) name = o.title("en");
    if (name == null) name = n.attrs_.value("ObjectID");
    if (!no_goid) name = n.attrs_.value("ObjectID") + "_" + name;
    String mime = n.attrs_.value("MimeType");
    if (!no_auto_ext && !n.isCollection() && name.indexOf('.') < 0 && mime != null) {
      if (mime.equals("text/html")) name += ".html";
      else if (mime.startsWith("text/")) name += ".txt";
    }
    File f = new File(dir, name.replace('/', '_'));
    String message = null;
    while (true) {
      Err err = null;
      if (n.isCollection()) {
        if (!f.isDirectory() && !f.mkdirs()) err = Store.error(31, "Can't make the folder '" + f + "'");
      } else {
        Object answer = f.exists() ? run.call(Run.FILE, "fileAction", "File '" + f.getPath() + "' exists",
                                             String.valueOf(f.length())) : null;
        if (answer != null && (Integer) answer != 0) {
          message = "Kept " + f.getPath();
          break;
        }
        try {
          Files.write(f.toPath(), n.data_ == null ? new byte[0] : n.data_);
          message = "Wrote " + f.getPath();
        } catch (java.io.IOException e) {
          err = Store.error(32, "Can't write '" + f.getPath() + "': " + e.getMessage());
        }
      }
      if (err == null || !run.retry(err)) break;
    }
    if (n.isCollection() && recursive && f.isDirectory())
      for (int c : new ArrayList<>(n.children_))
        if (!run.aborted())
          download(run, s.store_.nodes_.get(c), n, f, no_auto_ext, no_goid, no_decode, recursive);
    run.done(pa, o, message);
  }

  /* Duplicate */
  static Object[] HWapplAPITools_nativeDuplicate(Object[] a) {
    Run run = new Run((Long) a[0], java.util.Arrays.copyOfRange(a, 1, 9));
    List<String> ids = Containers.sa((Long) a[9]);
    synchronized (Store.LOCK) {
      Err[] err = new Err[1];
      Node dst = Server.node(run.s_, (String) a[10], 'W', err);
      if (dst == null) return new Object[] { H.put(err[0]) };
      List<Node> nodes = new ArrayList<>();
      for (String id : ids) {
        Node n = Server.node(run.s_, id, 'R', err);
        if (n == null) return new Object[] { H.put(err[0]) };
        if (Server.cycle(run.s_.store_, n, dst))
          return new Object[] { H.put(Store.error(5, "Can't copy '" + id + "' into itself")) };
        nodes.add(n);
        run.total_ += 1 + run.s_.store_.subdocs(n);
      }
      for (Node n : nodes)
        if (!run.aborted()) duplicate(run, n, dst);
    }
    return new Object[] { H.put(run.result()) };
  }

  /** Copies n below dst (a copy whose Name is taken gets none), and its children below the copy. */
  private static void duplicate(Run run, Node n, Node dst) {
    Session s = run.s_;
    Store store = s.store_;
    Obj o = n.attrs_.copy();
    for (String name : n.attrs_.values("Name"))
      if (store.find(name) != null) o.remove("Name");
    if (run.pre(dst.attrs_, n.attrs_) != 0 || run.aborted() || run.action(n.attrs_, o) != 0) return;
    Node copy = null;
    while (true) {
      Err[] err = new Err[1];
      copy = Server.insert(s, o, dst.attrs_.value("GOid"), n.data_, err);
      if (copy != null || !run.retry(err[0])) break;
    }
    if (copy != null)
      for (int c : new ArrayList<>(n.children_))
        if (!run.aborted()) duplicate(run, store.nodes_.get(c), copy);
    run.done(dst.attrs_, copy == null ? o : copy.attrs_, copy == null ? null : "Copied " + n.attrs_.value("GOid"));
  }
}
