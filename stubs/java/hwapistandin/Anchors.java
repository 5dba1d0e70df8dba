/*
 * Part of the stand-in for the native hwapi library (see README, "Stand-ins under stubs/").
 */
package hwapistandin;

import hwapistandin.Data.Err;
import hwapistandin.Data.Obj;
import hwapistandin.Data.ObjArr;
import hwapistandin.Server.Session;
import hwapistandin.Store.Node;

/** Anchors: objects of Type "Anchor" held by a document, pointing (GDest) at an object or anchor. */
class Anchors {
  static Object[] HWAPIBase_nativeInsertAnchor(long h, long object, String doc, String dest, String hint, long params, long sel) {
    synchronized (Store.LOCK) {
      Session s = Server.session(h);
      Err[] err = new Err[1];
      Node d = Server.tree(s, doc, 'W', err);
      Node to = d == null || dest == null || dest.isEmpty() ? null : Server.node(s, dest, 'R', err);
      if (d == null || err[0] != null) return Server.one(s, null, err, sel);
      Node a = s.store_.add(Containers.obj(object), s.user_);
      a.attrs_.set("Type", "Anchor");
      if (to != null) a.attrs_.set("GDest", to.attrs_.value("GOid"));
      if (hint != null && !hint.isEmpty()) a.attrs_.set("Hint", hint);
      a.owner_ = d;
      d.anchors_.add(a);
      return Server.one(s, a, err, sel);
    }
  }

  static Object[] HWAPIBase_nativeSrcAnchors(long h, String id, long sel, String query) {
    synchronized (Store.LOCK) {
      Session s = Server.session(h);
      Err[] err = new Err[1];
      Node d = Server.tree(s, id, 'R', err);
      if (d == null) return Server.failed(err[0]);
      ObjArr a = new ObjArr();
      for (Node n : d.anchors_) a.add(Server.view(s, n, sel));
      return new Object[] { Server.ok(), H.put(a) };
    }
  }

  /** The anchors pointing at the object (or anchor) of <code>id</code>. */
  private static Object[] pointingAt(long h, String id, long sel) {
    synchronized (Store.LOCK) {
      Session s = Server.session(h);
      Err[] err = new Err[1];
      Node d = Server.node(s, id, 'R', err);
      if (d == null) return Server.failed(err[0]);
      ObjArr a = new ObjArr();
      for (Node n : s.store_.nodes_.values()) {
        String dest = n.attrs_.value("GDest");
        boolean at = dest != null && (dest.equals(d.attrs_.value("GOid")) || dest.equals(Store.tree(d).attrs_.value("GOid")));
        if (n.owner_ != null && at && Server.may(s, n.owner_, 'R')) a.add(Server.view(s, n, sel));
      }
      return new Object[] { Server.ok(), H.put(a) };
    }
  }

  static Object[] HWAPIBase_nativeDstAnchors(long h, String id, long sel, String query) { return pointingAt(h, id, sel); }
  static Object[] HWAPIBase_nativeSrcsOfDst(long h, String id, long sel, String query) { return pointingAt(h, id, sel); }

  /** The object (or anchor) a source anchor points at. */
  static Object[] HWAPIBase_nativeDstOfSrcAnchor(long h, String id, long sel) {
    synchronized (Store.LOCK) {
      Session s = Server.session(h);
      Err[] err = new Err[1];
      Node a = Server.node(s, id, 'R', err);
      Node d = a == null ? null : s.store_.find(a.attrs_.value("GDest"));
      if (a != null && d == null) err[0] = Store.error(24, "Anchor '" + id + "' points nowhere");
      return Server.one(s, d, err, sel);
    }
  }

  static Object[] HWAPIBase_nativeObjectByAnchor(long h, String id, long sel) {
    synchronized (Store.LOCK) {
      Session s = Server.session(h);
      Err[] err = new Err[1];
      Node a = Server.node(s, id, 'R', err);
      if (a != null && a.owner_ == null) err[0] = Store.error(25, "'" + id + "' is not an anchor");
      return Server.one(s, a == null || a.owner_ == null ? null : a.owner_, err, sel);
    }
  }
}
