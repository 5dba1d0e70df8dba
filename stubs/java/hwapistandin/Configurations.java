/*
 * Part of the stand-in for the native hwapi library (see README, "Stand-ins under stubs/").
 */
package hwapistandin;

import hwapistandin.Data.Err;
import hwapistandin.Data.Obj;
import hwapistandin.Data.ObjArr;
import hwapistandin.Server.Session;
import hwapistandin.Store.Node;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Configurations: snapshots of a collection's subtree. A snapshot's root has the GOid
 * "&lt;ID&gt; &lt;object part of the collection&gt;", which is how a snapshot is selected. The jobs run
 * at once; their progress identifier reports them done.
 */
class Configurations {
  private static int next_id_ = 0x70000000;
  private static final Map<String, String> progress_ = new HashMap<>();

  /** The collection of an identifier (the collection itself or one of its snapshots). */
  private static Node collection(Session s, String id, char what, Err[] err) {
    Node n = Server.node(s, id, what, err);
    if (n != null && n.config_id_ != null) n = s.store_.find(n.attrs_.value("HW_Configuration"));
    if (n != null && !n.isCollection()) {
      err[0] = Store.error(16, "'" + id + "' is not a collection");
      return null;
    }
    return n;
  }

  private static Node snapshot(Node c, String version, Err[] err) {
    for (Node n : c.configs_)
      if (version.equals(n.attrs_.value("HW_ConfigurationVersion"))) return n;
    err[0] = Store.error(17, "No configuration " + version + " of '" + c.attrs_.value("GOid") + "'");
    return null;
  }

  private static String progress(String what) {
    String id = "progress-" + (progress_.size() + 1);
    progress_.put(id, what);
    return id;
  }

  static Object[] HWAPIBase_nativeSaveConfiguration(long h, String id, String version, String comment, int mode, long sel) {
    synchronized (Store.LOCK) {
      Session s = Server.session(h);
      Err[] err = new Err[1];
      Node c = collection(s, id, 'W', err);
      if (c != null && version != null && !version.isEmpty())
        for (Node n : c.configs_)
          if (version.equals(n.attrs_.value("HW_ConfigurationVersion"))) err[0] = Store.error(18, "Configuration " + version + " exists already");
      if (c == null || err[0] != null) return new Object[] { H.put(err[0]), H.put(new Obj()), "" };
      Node snap = s.store_.deep(c);
      String goid = c.attrs_.value("GOid");
      snap.config_id_ = String.format("0x%08x", next_id_++);
      snap.attrs_.set("GOid", snap.config_id_ + goid.substring(goid.indexOf(' ')))
          .set("HW_Configuration", goid).set("HW_ConfigurationVersion", version)
          .set("HW_ConfigurationComment", comment).set("HW_ConfigurationOwner", s.user_)
          .set("HW_ConfigurationTime", Store.now()).set("HW_ArchiveType", "Configuration");
      c.configs_.add(snap);
      c.attrs_.set("HW_ArchiveType", "Configuration");
      return new Object[] { Server.ok(), H.put(Server.view(s, snap, sel)), progress("saved " + version) };
    }
  }

  static Object[] HWAPIBase_nativeConfigurationHistory(long h, String id) {
    synchronized (Store.LOCK) {
      Session s = Server.session(h);
      Err[] err = new Err[1];
      Node c = collection(s, id, 'R', err);
      if (c == null) return Server.failed(err[0]);
      ObjArr a = new ObjArr();
      for (Node n : c.configs_) {
        Obj o = new Obj().set("HW_Version", n.attrs_.value("HW_ConfigurationVersion"))
            .set("HW_ConfigurationID", n.config_id_).set("HW_RootID", n.attrs_.value("GOid"));
        for (String k : new String[] { "HW_ConfigurationComment", "HW_ConfigurationOwner", "HW_ConfigurationTime" })
          o.set(k, n.attrs_.value(k));
        a.add(o);
      }
      return new Object[] { Server.ok(), H.put(a) };
    }
  }

  /** The live children are replaced by copies of the snapshot's. */
  static Object[] HWAPIBase_nativeRestoreConfiguration(long h, String id, String version, int mode) {
    synchronized (Store.LOCK) {
      Session s = Server.session(h);
      Err[] err = new Err[1];
      Node c = collection(s, id, 'W', err);
      Node snap = c == null ? null : snapshot(c, version, err);
      if (snap == null) return new Object[] { H.put(err[0]), "" };
      for (int child : new ArrayList<>(c.children_)) {
        Node n = s.store_.nodes_.get(child);
        s.store_.unlink(n, c);
        if (n.parents_.isEmpty()) s.store_.delete(n);
      }
      for (int child : snap.children_) s.store_.link(s.store_.deep(s.store_.nodes_.get(child)), c);
      return new Object[] { Server.ok(), progress("restored " + version) };
    }
  }

  /** Copies of the snapshot's children whose Name (or Title) no live child has are added. */
  static Object[] HWAPIBase_nativeMergeConfiguration(long h, String id, String version, int mode) {
    synchronized (Store.LOCK) {
      Session s = Server.session(h);
      Err[] err = new Err[1];
      Node c = collection(s, id, 'W', err);
      Node snap = c == null ? null : snapshot(c, version, err);
      if (snap == null) return new Object[] { H.put(err[0]), "" };
      for (int child : snap.children_) {
        Node n = s.store_.nodes_.get(child);
        boolean present = false;
        for (int live : c.children_) {
          Obj o = Store.actual(s.store_.nodes_.get(live)).attrs_;
          present |= String.valueOf(o.values("Name")).equals(String.valueOf(n.attrs_.values("Name")))
                     && String.valueOf(o.values("Title")).equals(String.valueOf(n.attrs_.values("Title")));
        }
        if (!present) s.store_.link(s.store_.deep(n), c);
      }
      return new Object[] { Server.ok(), progress("merged " + version) };
    }
  }

  static Object[] HWAPIBase_nativeRemoveConfiguration(long h, String id, String version) {
    synchronized (Store.LOCK) {
      Session s = Server.session(h);
      Err[] err = new Err[1];
      Node c = collection(s, id, 'W', err);
      Node snap = c == null ? null : snapshot(c, version, err);
      if (snap == null) return new Object[] { H.put(err[0]) };
      c.configs_.remove(snap);
      s.store_.delete(snap);
      if (c.configs_.isEmpty()) c.attrs_.remove("HW_ArchiveType");
      return new Object[] { Server.ok() };
    }
  }

  /** A job of this stand-in is done when it returns. */
  static Object[] HWAPIBase_nativeGetProgress(long h, String id) {
    synchronized (Store.LOCK) {
      String what = progress_.get(id);
      if (what == null) return new Object[] { H.put(Store.error(19, "No job '" + id + "'")), H.put(new Obj()), H.put(new Err()) };
      return new Object[] { Server.ok(), H.put(new Obj().set("HW_Progress", "100").set("HW_State", "DONE")),
                            H.put(Data.message(what)) };
    }
  }
}
