/*
 * Part of the stand-in for the native hwapi library (see README, "Stand-ins under stubs/").
 */
package hwapistandin;

import hwapistandin.Data.Attr;
import hwapistandin.Data.Content;
import hwapistandin.Data.Err;
import hwapistandin.Data.Obj;
import hwapistandin.Data.ObjArr;
import hwapistandin.Data.StrArr;
import hwapistandin.Store.Account;
import hwapistandin.Store.Node;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Library init, the sessions (HWAPIHWTP, HWAPIHGCSP) and the server operations of HWAPIBase. A
 * result of an Out class is returned as its constructor's arguments (see {@link Dispatch}).
 */
class Server {
  /** A session on the store of its host:port: who is identified, and the keep-alive flag. */
  static class Session {
    Store store_;
    String user_ = "anonymous";
    boolean system_;
    List<String> groups_ = new ArrayList<>();
    boolean keep_alive_;

    boolean anonymous() {
      return user_.equals("anonymous");
    }
  }

  static String debug_level_;
  static boolean init_;

  /* HWAPI */
  static Object[] HWAPI_nativeInit(String argv0, String message_file_path, String what, int verbose) {
    init_ = true;
    return new Object[] { ok() };
  }
  static void HWAPI_nativeSetDebugLevel(String level) { debug_level_ = level; }

  /* HWAPIHWTP, HWAPIHGCSP: host and port only choose the store; there is no network traffic. */
  static long HWAPIHWTP_newNativeObject(String host, int port) { return session(host, port); }
  static long HWAPIHWTP_newNativeObject(String host, int port, String proxy_host, int proxy_port) {
    return session(host, port);
  }
  static long HWAPIHGCSP_newNativeObject(String host, int port) { return session(host, port); }
  static void HWAPIHWTP_nativeSetKeepAlive(long h, boolean on) { session(h).keep_alive_ = on; }

  private static long session(String host, int port) {
    Session s = new Session();
    s.store_ = Store.get(host, port);
    return H.put(s);
  }

  /** The HWTP/HGCSP session of a handle, also of a DC session, which wraps one. */
  static Session session(long h) {
    Object o = H.get(h);
    return o instanceof DC.DCSession ? ((DC.DCSession) o).base_ : (Session) o;
  }

  static void HWAPIBase_deleteNativeObject(long h) {
    Object o = H.get(h);
    if (o instanceof DC.DCSession && ((DC.DCSession) o).owns_) H.free(((DC.DCSession) o).base_handle_);
    H.free(h);
  }

  static long ok() {
    return H.put(new Err());
  }

  /* Identification */
  static Object[] HWAPIBase_nativeIdentify(long h, String user, String password) {
    synchronized (Store.LOCK) {
      Session s = session(h);
      Account a = s.store_.accounts_.get(user);
      if (a == null && "anonymous".equals(user)) {
        s.user_ = "anonymous";
        s.system_ = false;
        s.groups_ = new ArrayList<>();
        return new Object[] { ok() };
      }
      if (a == null || !a.password_.equals(password))
        return new Object[] { H.put(Store.accessDenied("Identification of user '" + user
                                                         + "' failed: wrong user name or password")) };
      s.user_ = a.name_;
      s.system_ = a.system_;
      s.groups_ = a.groups_;
      return new Object[] { ok() };
    }
  }

  static Object[] HWAPIBase_nativeUser(long h, long sel) {
    Session s = session(h);
    Obj u = new Obj().set("UName", s.user_);
    if (!s.groups_.isEmpty()) u.set("Group", s.groups_.toArray(new String[0]));
    if (s.system_ && Containers.sa(sel).contains("HW_IsSystem")) u.set("HW_IsSystem", "1");
    return new Object[] { ok(), H.put(u) };
  }

  /* Access: the Rights attribute "R:...;W:...;U:...;L:..."; no section = everyone (identified for W) */
  static boolean may(Session s, Node n, char what) {
    if (s.system_) return true;
    if (what == 'W' && s.anonymous()) return false;
    String rights = n.attrs_.value("Rights");
    String section = null;
    if (rights != null)
      for (String sec : rights.split(";"))
        if (sec.startsWith(what + ":")) section = sec.substring(2);
    if (section == null) return true;
    for (String item : section.split(",")) {
      item = item.trim();
      if (item.equals("a")) {
        if (s.user_.equals(n.attrs_.value("Author"))) return true;
      } else if (item.startsWith("u:") || item.startsWith("u ")) {
        for (String u : item.substring(2).trim().split("\\s+"))
          if (u.equals(s.user_)) return true;
      } else {
        for (String g : item.substring(item.startsWith("g:") ? 2 : 0).trim().split("\\s+"))
          if (s.groups_.contains(g)) return true;
      }
    }
    return false;
  }

  /** What the session sees of a node: its stored attributes, Path or Subdocs, and the selected computed ones. */
  static Obj view(Session s, Node n, long sel) {
    Obj o = n.attrs_.copy();
    if (n.isCollection()) o.set("Subdocs", String.valueOf(s.store_.subdocs(n)));
    else o.set("Path", n.attrs_.value("ObjectID") + " 0x" + Integer.toHexString(n.data_ == null ? 0 : n.data_.length));
    StrArr selected = Containers.sa(sel);
    boolean write = may(s, n, 'W');
    if (selected.contains("HW_EffectiveAccess")) o.set("HW_EffectiveAccess", write ? "WRITE_ACCESS" : "READ_ACCESS");
    if (selected.contains("HW_ExtendedAccess") && write) o.set("HW_ExtendedAccess", "LOCK_ACCESS");
    if (selected.contains("HW_RealParentCount")) o.set("HW_RealParentCount", String.valueOf(n.parents_.size()));
    return o;
  }

  /** The node of an identifier that the session may read (what 'R') or write ('W'); else an error in err[0]. */
  static Node node(Session s, String id, char what, Err[] err) {
    Node n = s.store_.find(id);
    if (n == null) err[0] = Store.error(2, "Object '" + id + "' not found");
    else if (!may(s, n, 'R')) err[0] = Store.accessDenied("No read access to '" + id + "'");
    else if (what == 'W' && !may(s, n, 'W')) err[0] = Store.accessDenied("No write access to '" + id + "'");
    else return n;
    return null;
  }

  /** The node the tree holds for an identifier (see {@link Store#tree}). */
  static Node tree(Session s, String id, char what, Err[] err) {
    Node n = node(s, id, what, err);
    return n == null ? null : Store.tree(n);
  }

  /** Out arguments (error, object) for one node. */
  static Object[] one(Session s, Node n, Err[] err, long sel) {
    if (n == null) return new Object[] { H.put(err[0]), H.put(new Obj()) };
    return new Object[] { ok(), H.put(view(s, n, sel)) };
  }

  /**
   * Out arguments (error, objects) for the readable nodes of the ids, each object once (a document
   * shown as its actual version and that version linked beside it are one object).
   */
  static Object[] many(Session s, List<Integer> ids, long sel) {
    ObjArr a = new ObjArr();
    HashSet<Node> listed = new HashSet<>();
    for (int id : ids) {
      Node n = s.store_.nodes_.get(id);
      if (n.base_ == null) n = Store.actual(n);
      if (may(s, n, 'R') && listed.add(n)) a.add(view(s, n, sel));
    }
    return new Object[] { ok(), H.put(a) };
  }

  static Object[] failed(Err e) {
    return new Object[] { H.put(e), H.put(new ObjArr()) };
  }

  /* Reading */
  static Object[] HWAPIBase_nativeObject(long h, String id, String version, long sel) {
    synchronized (Store.LOCK) {
      Session s = session(h);
      Err[] err = new Err[1];
      Node n = node(s, id, 'R', err);
      if (n != null && version != null && !version.isEmpty()) n = Versions.version(Store.tree(n), version, err);
      return one(s, n, err, sel);
    }
  }

  static Object[] HWAPIBase_nativeChildren(long h, String id, long sel, String query, long params) {
    synchronized (Store.LOCK) {
      Session s = session(h);
      Err[] err = new Err[1];
      Node n = node(s, id, 'R', err);
      return n == null ? failed(err[0]) : many(s, n.children_, sel);
    }
  }

  static Object[] HWAPIBase_nativeParents(long h, String id, long sel, String query) {
    synchronized (Store.LOCK) {
      Session s = session(h);
      Err[] err = new Err[1];
      Node n = node(s, id, 'R', err);
      return n == null ? failed(err[0]) : many(s, Store.tree(n).parents_, sel);
    }
  }

  static Object[] HWAPIBase_nativeContent(long h, String id, long params, int mode) {
    synchronized (Store.LOCK) {
      Session s = session(h);
      Err[] err = new Err[1];
      Node n = node(s, id, 'R', err);
      if (n == null) return new Object[] { H.put(err[0]), H.put(new Content()) };
      if (n.data_ == null) return new Object[] { H.put(Store.error(4, "'" + id + "' has no content")), H.put(new Content()) };
      return new Object[] { ok(), H.put(new Content(n.data_, n.attrs_.value("MimeType"), n.attrs_.value("Name"))) };
    }
  }

  /* Writing */
  /** A new node below the parent, from the given attributes; null and err[0] if that can't be. */
  static Node insert(Session s, Obj given, String parent_id, byte[] data, Err[] err) {
    Node parent = node(s, parent_id, 'W', err);
    if (parent == null) return null;
    for (String name : given.values("Name"))
      if (s.store_.find(name) != null) {
        err[0] = Store.error(3, "An object named '" + name + "' exists already");
        return null;
      }
    Node n = s.store_.add(given, s.user_);
    s.store_.link(n, parent);
    if (data != null) n.data_ = data;
    return n;
  }

  static Object[] HWAPIBase_nativeInsertCollection(long h, long object, String parent, long params, long sel) {
    synchronized (Store.LOCK) {
      Session s = session(h);
      Err[] err = new Err[1];
      Node n = insert(s, Containers.obj(object), parent, null, err);
      if (n != null) {
        if (n.attrs_.get("DocumentType") == null) n.attrs_.set("DocumentType", "collection");
        if (n.attrs_.get("HW_DC_InstanceOf") == null) n.attrs_.set("HW_DC_InstanceOf", "Collection");
      }
      return one(s, n, err, sel);
    }
  }

  static Object[] HWAPIBase_nativeInsertDocument(long h, long object, String parent, long content, long params, long sel, int mode) {
    synchronized (Store.LOCK) {
      Session s = session(h);
      Err[] err = new Err[1];
      Content c = Containers.content(content);
      Node n = insert(s, Containers.obj(object), parent, c.data_, err);
      if (n != null) document(n, c.mime_);
      return one(s, n, err, sel);
    }
  }

  /** The attributes a document gets from its content when the program didn't give them. */
  static void document(Node n, String mime) {
    if (n.attrs_.get("MimeType") == null)
      n.attrs_.set("MimeType", mime == null || mime.isEmpty() ? "application/octet-stream" : mime);
    if (n.attrs_.get("DocumentType") == null)
      n.attrs_.set("DocumentType", n.attrs_.value("MimeType").startsWith("text/") ? "text" : "Generic");
    if (n.attrs_.get("HW_DC_InstanceOf") == null) n.attrs_.set("HW_DC_InstanceOf", "Document");
  }

  /** The given attributes replace the editable ones (missing keys are removed); content set = new data. */
  static Object[] HWAPIBase_nativeReplace(long h, String id, long object, long content, long params, long sel, int mode) {
    synchronized (Store.LOCK) {
      Session s = session(h);
      Err[] err = new Err[1];
      Node n = node(s, id, 'W', err);
      if (n != null) {
        Obj given = Containers.obj(object);
        for (String name : given.values("Name")) {
          Node other = s.store_.find(name);
          if (other != null && other != n && other != n.base_) {
            err[0] = Store.error(3, "An object named '" + name + "' exists already");
            return one(s, null, err, sel);
          }
        }
        n.attrs_.attrs_.removeIf(a -> !Store.readOnly(a.key_));
        for (Attr a : given.attrs_)
          if (!Store.readOnly(a.key_)) n.attrs_.insert(a);
        Content c = Containers.content(content);
        if (c.set_) n.data_ = c.data_;
        if ((mode & 32) == 0) n.attrs_.set("TimeModified", Store.now());
      }
      return one(s, n, err, sel);
    }
  }

  static Object[] HWAPIBase_nativeMove(long h, String id, String from, String to) {
    synchronized (Store.LOCK) {
      Session s = session(h);
      Err[] err = new Err[1];
      Node n = tree(s, id, 'R', err);
      Node src = n == null ? null : node(s, from, 'W', err);
      Node dst = src == null ? null : node(s, to, 'W', err);
      if (dst != null) {
        if (cycle(s.store_, n, dst)) return new Object[] { H.put(Store.error(5, "Can't move '" + id + "' into itself")) };
        s.store_.unlink(n, src);
        s.store_.link(n, dst);
      }
      return new Object[] { dst == null ? H.put(err[0]) : ok() };
    }
  }

  static Object[] HWAPIBase_nativeLink(long h, String id, String to) {
    synchronized (Store.LOCK) {
      Session s = session(h);
      Err[] err = new Err[1];
      Node n = tree(s, id, 'R', err);
      Node dst = n == null ? null : node(s, to, 'W', err);
      if (dst != null) {
        if (cycle(s.store_, n, dst)) return new Object[] { H.put(Store.error(5, "Can't link '" + id + "' into itself")) };
        s.store_.link(n, dst);
      }
      return new Object[] { dst == null ? H.put(err[0]) : ok() };
    }
  }

  /** Whether <code>dst</code> is <code>n</code> or below it. */
  static boolean cycle(Store store, Node n, Node dst) {
    if (n == dst) return true;
    for (int p : dst.parents_)
      if (cycle(store, n, store.nodes_.get(p))) return true;
    return false;
  }

  /** mode 0 unlinks from the parent (deleting what has no parent left), 1 deletes the object. */
  static Object[] HWAPIBase_nativeRemove(long h, String id, String parent, int mode, String query) {
    synchronized (Store.LOCK) {
      Session s = session(h);
      Err[] err = new Err[1];
      Node n = tree(s, id, 'W', err);
      Node p = n == null ? null : node(s, parent, 'W', err);
      if (p == null) return new Object[] { H.put(err[0]) };
      if (!n.parents_.contains(p.id_)) return new Object[] { H.put(Store.error(6, "'" + id + "' is not in '" + parent + "'")) };
      if (mode == 1) s.store_.delete(n);
      else {
        s.store_.unlink(n, p);
        if (n.parents_.isEmpty()) s.store_.delete(n);
      }
      return new Object[] { ok() };
    }
  }

  /* Find: key queries "Key=value" ("*" matches any text), joined by "||" in parentheses. */
  static Object[] HWAPIBase_nativeFind(long h, long scope, String key_query, String fulltext, String object_query,
                                       long languages, long sel, int start, int count, int exact_match_limit) {
    synchronized (Store.LOCK) {
      Session s = session(h);
      List<String[]> terms = new ArrayList<>();
      Matcher m = Pattern.compile("([^()|=]+)=([^()|]*)").matcher(key_query == null ? "" : key_query);
      while (m.find()) terms.add(new String[] { m.group(1).trim(), m.group(2).trim() });
      ObjArr candidates = s.store_.directory();
      for (Node n : s.store_.nodes_.values())
        if (may(s, n, 'R')) candidates.add(view(s, n, sel));
      ObjArr found = new ObjArr();
      for (Obj o : candidates)
        for (String[] t : terms) {
          String regex = Pattern.quote(t[1]).replace("*", "\\E.*\\Q");
          if (o.values(t[0]).stream().anyMatch(v -> v.matches(regex))) {
            found.add(o);
            break;
          }
        }
      int from = Math.max(0, Math.min(start, found.size()));
      int to = count > 0 ? Math.min(found.size(), from + count) : found.size();
      ObjArr page = new ObjArr();
      page.addAll(found.subList(from, to));
      return new Object[] { ok(), H.put(page), to, to < found.size(), found.size() };
    }
  }

  /** The custom index of the store: no custom attributes are declared. */
  static Object[] HWAPIBase_nativeDbStat(long h, long sel) {
    Session s = session(h);
    return new Object[] { ok(), H.put(new Obj().set("Server", s.store_.goid(0).split(" ")[0])) };
  }
}
