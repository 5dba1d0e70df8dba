/*
 * Part of the stand-in for the native hwapi library (see README, "Stand-ins under stubs/").
 */
package hwapistandin;

import hwapistandin.Data.Err;
import hwapistandin.Data.ObjArr;
import hwapistandin.Server.Session;
import hwapistandin.Store.Node;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Versions of documents: a document keeps its versions as nodes of their own (each with its GOid);
 * checking out makes the "experimental" version, checking in turns it into version "M.m".
 */
class Versions {
  static final String ACTUAL = "HW_VERSION_ACTUAL", COMMITTED = "HW_VERSION_COMMITTED", EXPERIMENTAL = "experimental";

  /** The version of document <code>b</code> that <code>version</code> names; null and err[0] if none. */
  static Node version(Node b, String version, Err[] err) {
    if (version.equals(ACTUAL)) return Store.actual(b);
    if (version.equals(COMMITTED)) return b.committed_ != null ? b.committed_ : b;
    for (Node v : b.versions_)
      if (version.equals(v.attrs_.value("HW_Version"))) return v;
    err[0] = Store.error(10, "'" + b.attrs_.value("GOid") + "' has no version " + version);
    return null;
  }

  /** The document of an identifier (of it or of one of its versions), writable. */
  private static Node document(Session s, String id, Err[] err) {
    Node n = Server.node(s, id, 'W', err);
    if (n == null) return null;
    Node b = n.base_ != null ? n.base_ : n;
    if (b.isCollection()) {
      err[0] = Store.error(11, "'" + id + "' is a collection");
      return null;
    }
    return b;
  }

  private static Object[] result(Err[] err) {
    return new Object[] { H.put(err[0] == null ? new Err() : err[0]) };
  }

  /** A new version node of b from <code>from</code>, listed last. */
  private static Node add(Session s, Node b, Node from, String version) {
    Node v = s.store_.copy(from);
    v.base_ = b;
    v.attrs_.set("HW_Version", version).set("HW_VersionOwner", s.user_).set("HW_VersionTime", Store.now());
    b.versions_.add(v);
    return v;
  }

  static Object[] HWAPIBase_nativeCheckOut(long h, String id, String version, int mode, String query) {
    synchronized (Store.LOCK) {
      Session s = Server.session(h);
      Err[] err = new Err[1];
      Node b = document(s, id, err);
      return result(new Err[] { b == null ? err[0] : checkOut(s, b, version) });
    }
  }

  /** Checks out <code>version</code> of document b ("" = its actual one); the error or null. */
  static Err checkOut(Session s, Node b, String version) {
    if (b.experimental_ != null)
      return Store.error(12, "'" + b.attrs_.value("GOid") + "' is checked out already by " + b.experimental_.attrs_.value("Author"));
    Err[] err = new Err[1];
    Node from = version.isEmpty() ? Store.actual(b) : version(b, version, err);
    if (from != null) {
      Node e = add(s, b, from, EXPERIMENTAL);
      String goid = e.attrs_.value("GOid");
      e.attrs_.set("HW_LockedObject", goid.substring(goid.indexOf(' ') + 1)).set("Author", s.user_)
          .set("TimeCreated", Store.now()).set("HW_VersionStatus", EXPERIMENTAL).remove("HW_VersionComment");
      b.experimental_ = e;
    }
    return err[0];
  }

  static Object[] HWAPIBase_nativeCheckIn(long h, String id, String version, String comment, int mode, String query) {
    synchronized (Store.LOCK) {
      Session s = Server.session(h);
      Err[] err = new Err[1];
      Node b = document(s, id, err);
      return result(new Err[] { b == null ? err[0] : checkIn(s, b, version, comment, mode) });
    }
  }

  /**
   * Checks in document b as <code>version</code>; the error or null. Mode bits: 0x2 puts a
   * document without versions under version control, 0x4 drops an unchanged experimental version
   * instead, 0x10 leaves the committed version as it is.
   */
  static Err checkIn(Session s, Node b, String version, String comment, int mode) {
    for (Node v : b.versions_)
      if (version.equals(v.attrs_.value("HW_Version"))) return Store.error(13, "Version " + version + " exists already");
    Node e = b.experimental_;
    if (e == null) {
      if (!b.versions_.isEmpty() || (mode & 0x2) == 0)
        return Store.error(14, "'" + b.attrs_.value("GOid") + "' is not checked out");
      e = add(s, b, b, version);
    } else {
      Node base = b.committed_ != null ? b.committed_ : b;
      if ((mode & 0x4) != 0 && Arrays.equals(e.data_, base.data_)) {
        drop(s, b, e);
        return null;
      }
      e.attrs_.set("HW_Version", version).set("HW_VersionOwner", s.user_).set("HW_VersionTime", Store.now())
          .remove("HW_LockedObject");
      b.experimental_ = null;
    }
    e.attrs_.set("HW_VersionComment", comment);
    boolean commit = (mode & 0x10) == 0 || b.committed_ == null;
    e.attrs_.set("HW_VersionStatus", commit ? "committed" : "uncommitted");
    if (commit) commit(b, e);
    return null;
  }

  /** The minor version after the highest checked-in one of b ("1.0" for none). */
  static String next(Node b) {
    int major = 1, minor = -1;
    for (Node v : b.versions_) {
      String[] n = v.attrs_.value("HW_Version").split("\\.");
      if (n.length != 2) continue;
      int M = Integer.parseInt(n[0]), m = Integer.parseInt(n[1]);
      if (M > major || M == major && m > minor) {
        major = M;
        minor = m;
      }
    }
    return major + "." + (minor + 1);
  }

  private static void commit(Node b, Node v) {
    if (b.committed_ != null) b.committed_.attrs_.set("HW_VersionStatus", "uncommitted");
    v.attrs_.set("HW_VersionStatus", "committed");
    b.committed_ = v;
  }

  private static void drop(Session s, Node b, Node v) {
    b.versions_.remove(v);
    if (b.experimental_ == v) b.experimental_ = null;
    if (b.committed_ == v) {
      b.committed_ = null;
      for (Node o : b.versions_)
        if (o != b.experimental_) b.committed_ = o;
      if (b.committed_ != null) commit(b, b.committed_);
    }
    if (v.parents_.isEmpty()) s.store_.nodes_.remove(v.id_);
  }

  /** All versions, the newest first (the experimental one on top). */
  static Object[] HWAPIBase_nativeHistory(long h, String id, long sel, String query) {
    synchronized (Store.LOCK) {
      Session s = Server.session(h);
      Err[] err = new Err[1];
      Node n = Server.node(s, id, 'R', err);
      if (n == null) return Server.failed(err[0]);
      Node b = n.base_ != null ? n.base_ : n;
      ObjArr a = new ObjArr();
      for (Node v : b.versions_) a.add(0, Server.view(s, v, sel));
      return new Object[] { Server.ok(), H.put(a) };
    }
  }

  /** The version becomes the committed and the actual one (an experimental version is dropped). */
  static Object[] HWAPIBase_nativeRevert(long h, String id, String version, int mode, String query) {
    synchronized (Store.LOCK) {
      Session s = Server.session(h);
      Err[] err = new Err[1];
      Node b = document(s, id, err);
      Node v = b == null ? null : version(b, version, err);
      if (v != null) {
        if (b.experimental_ != null && b.experimental_ != v) drop(s, b, b.experimental_);
        commit(b, v);
      }
      return result(err);
    }
  }

  /** mode 0 removes that version, 1 also the older ones. */
  static Object[] HWAPIBase_nativeRemoveVersion(long h, String id, String version, int mode) {
    synchronized (Store.LOCK) {
      Session s = Server.session(h);
      Err[] err = new Err[1];
      Node b = document(s, id, err);
      Node v = b == null ? null : version(b, version, err);
      if (v != null) {
        List<Node> gone = new ArrayList<>(b.versions_.subList(mode == 1 ? 0 : b.versions_.indexOf(v), b.versions_.indexOf(v) + 1));
        for (Node o : gone) drop(s, b, o);
      }
      return result(err);
    }
  }

  /** A copy of the version as a new document without versions, in the same parents. */
  static Object[] HWAPIBase_nativeFreeVersion(long h, String id, String version, long sel) {
    synchronized (Store.LOCK) {
      Session s = Server.session(h);
      Err[] err = new Err[1];
      Node b = document(s, id, err);
      Node v = b == null ? null : version(b, version, err);
      Node c = null;
      if (v != null) {
        c = s.store_.copy(v);
        c.attrs_.remove("Name");
        for (String k : new String[] { "HW_Version", "HW_VersionComment", "HW_VersionOwner", "HW_VersionTime",
                                       "HW_VersionStatus", "HW_LockedObject" })
          c.attrs_.remove(k);
        c.attrs_.set("Author", s.user_);
        for (int p : b.parents_) s.store_.link(c, s.store_.nodes_.get(p));
      }
      return Server.one(s, c, err, sel);
    }
  }

  static Object[] HWAPIBase_nativeSetCommittedVersion(long h, String id, String version, long sel) {
    synchronized (Store.LOCK) {
      Session s = Server.session(h);
      Err[] err = new Err[1];
      Node b = document(s, id, err);
      Node v = b == null ? null : version(b, version, err);
      if (v != null && v == b.experimental_) {
        err[0] = Store.error(15, "The experimental version can't be committed; check it in");
        v = null;
      }
      if (v != null) commit(b, v);
      return Server.one(s, v, err, sel);
    }
  }

  /** That version becomes a child of the destination. */
  static Object[] HWAPIBase_nativeLinkVersion(long h, String id, String to, String version) {
    synchronized (Store.LOCK) {
      Session s = Server.session(h);
      Err[] err = new Err[1];
      Node b = document(s, id, err);
      Node v = b == null ? null : version(b, version, err);
      Node dst = v == null ? null : Server.node(s, to, 'W', err);
      if (dst != null) s.store_.link(v, dst);
      return result(err);
    }
  }
}
