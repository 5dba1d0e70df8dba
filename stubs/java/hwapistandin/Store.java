/*
 * Part of the stand-in for the native hwapi library (see README, "Stand-ins under stubs/").
 */
package hwapistandin;

import hwapistandin.Data.Attr;
import hwapistandin.Data.Err;
import hwapistandin.Data.Obj;
import hwapistandin.Data.ObjArr;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * The in-memory document store of one host:port, made on first connect and kept for the life of
 * the JVM. It starts with one collection, "rootcollection"; everything else is created through the
 * program. All access goes through the one lock {@link #LOCK}. When the system property
 * hwapistandin.data names a directory, a store is read from there on first connect and every
 * store is written back to it when the JVM ends (Java serialization; the accounts are read from
 * their file each run).
 */
class Store implements Serializable {
  static final Object LOCK = new Object();
  private static final Map<String, Store> stores_ = new HashMap<>();
  /** Keys the server keeps; a replace or insert does not set them. */
  private static final List<String> READ_ONLY = Arrays.asList(
      "GOid", "ObjectID", "Type", "Author", "TimeCreated", "TimeModified", "Path", "Subdocs",
      "DocumentSize", "HW_EffectiveAccess", "HW_ExtendedAccess", "HW_RealParentCount", "HW_IsSystem",
      "HW_Version", "HW_VersionStatus", "HW_LockedObject");

  /** An object of the store: its stored attributes, its data, parents and children (by id). */
  static class Node implements Serializable {
    int id_;
    Obj attrs_ = new Obj();
    byte[] data_;
    List<Integer> parents_ = new ArrayList<>();
    List<Integer> children_ = new ArrayList<>();
    /** Versions: a version node's document (null for documents); a document's versions, oldest first. */
    Node base_;
    List<Node> versions_ = new ArrayList<>();
    Node committed_, experimental_;
    /** Configurations: a snapshot node's configuration ID; a collection's snapshots, oldest first. */
    String config_id_;
    List<Node> configs_ = new ArrayList<>();
    /** Anchors: an anchor's document; a document's anchors. */
    Node owner_;
    List<Node> anchors_ = new ArrayList<>();

    boolean isCollection() {
      String t = attrs_.value("DocumentType");
      return "collection".equals(t) || "cluster".equals(t);
    }
  }

  /** An account of the settings file. */
  static class Account {
    String name_, password_;
    List<String> groups_ = new ArrayList<>();
    boolean system_;
  }

  final int server_;
  final Map<Integer, Node> nodes_ = new LinkedHashMap<>();
  private int next_ = 1;
  transient Map<String, Account> accounts_;

  static Store get(String host, int port) {
    synchronized (LOCK) {
      String key = host.toLowerCase() + ":" + port;
      Store s = stores_.get(key);
      if (s == null) stores_.put(key, s = load(key));
      return s;
    }
  }

  /** The store of host:port <code>key</code> in the data directory, or a new one. */
  private static Store load(String key) {
    if (System.getProperty("hwapistandin.data") == null) return new Store(stores_.size() + 1);
    if (stores_.isEmpty()) Runtime.getRuntime().addShutdownHook(new Thread(Store::save));
    File f = file(key);
    if (!f.exists()) return new Store(stores_.size() + 1);
    try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
      Store s = (Store) in.readObject();
      s.readAccounts();
      return s;
    } catch (Exception e) {
      throw new IllegalStateException("hwapi stand-in: can't read " + f + " (" + e + ")");
    }
  }

  /** The file of host:port <code>key</code> in the data directory. */
  private static File file(String key) {
    return new File(System.getProperty("hwapistandin.data"), key.replace(':', '_'));
  }

  /** Writes every store to the data directory. */
  private static void save() {
    synchronized (LOCK) {
      new File(System.getProperty("hwapistandin.data")).mkdirs();
      for (Map.Entry<String, Store> e : stores_.entrySet())
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(e.getKey())))) {
          out.writeObject(e.getValue());
        } catch (IOException x) {
          System.err.println("hwapi stand-in: can't write the store " + e.getKey() + " (" + x + ")");
        }
    }
  }

  private Store(int server) {
    server_ = server;
    readAccounts();
    Node root = add(new Obj(), "system");
    root.attrs_.set("DocumentType", "collection").set("CollectionType", "Collection")
        .set("Name", "rootcollection").set("Title", "en:Root Collection")
        .set("HW_DC_InstanceOf", "Collection");
  }

  /**
   * Reads the accounts: the file named by the system property hwapistandin.accounts, else the
   * resource hwapistandin/accounts. A line is "user:password:group,group:system" ("system" or
   * empty); # starts a comment.
   */
  private void readAccounts() {
    accounts_ = new LinkedHashMap<>();
    String file = System.getProperty("hwapistandin.accounts");
    try (InputStream in = file != null ? new FileInputStream(file)
                                       : Store.class.getResourceAsStream("accounts")) {
      BufferedReader r = new BufferedReader(new InputStreamReader(in, "UTF-8"));
      for (String line; (line = r.readLine()) != null;) {
        line = line.trim();
        if (line.isEmpty() || line.startsWith("#")) continue;
        String[] f = (line + ":::").split(":", -1);
        Account a = new Account();
        a.name_ = f[0];
        a.password_ = f[1];
        for (String g : f[2].split(","))
          if (!g.trim().isEmpty()) a.groups_.add(g.trim());
        a.system_ = f[3].trim().equals("system");
        accounts_.put(a.name_, a);
      }
    } catch (Exception e) {
      throw new IllegalStateException("hwapi stand-in: no accounts file (" + e + ")");
    }
  }

  static boolean readOnly(String key) {
    return READ_ONLY.contains(key);
  }

  static String now() {
    SimpleDateFormat f = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    f.setTimeZone(TimeZone.getTimeZone("GMT"));
    return f.format(new Date());
  }

  String goid(int id) {
    return String.format("0x%08x 0x%08x", server_, id);
  }

  /** A new node with the editable attributes of <code>given</code>. */
  Node add(Obj given, String author) {
    Node n = new Node();
    n.id_ = next_++;
    for (Attr a : given.attrs_)
      if (!readOnly(a.key_)) n.attrs_.insert(a);
    String time = now();
    n.attrs_.set("GOid", goid(n.id_)).set("ObjectID", String.format("0x%08x", n.id_))
        .set("Type", "Document").set("Author", author)
        .set("TimeCreated", time).set("TimeModified", time);
    nodes_.put(n.id_, n);
    return n;
  }

  /** The node of a GOid, an object ID or a Name (leading "/" ignored); null if there is none. */
  Node find(String id) {
    if (id == null) return null;
    id = id.trim();
    String[] parts = id.split(" ");
    if (parts.length == 2 && parts[1].startsWith("0x")) {
      try {
        if (Long.parseLong(parts[0].substring(2), 16) != server_) {
          for (Node c : nodes_.values())
            if (parts[0].equals(c.config_id_) && id.equals(c.attrs_.value("GOid"))) return c;
          return null;
        }
        return nodes_.get((int) Long.parseLong(parts[1].substring(2), 16));
      } catch (NumberFormatException e) {
        return null;
      }
    }
    if (id.startsWith("/")) id = id.substring(1);
    for (Node n : nodes_.values())
      if (n.base_ == null && !snapshot(n) && n.attrs_.values("Name").contains(id) || id.equals(n.attrs_.value("ObjectID"))) return n;
    return null;
  }

  /** Number of all objects below <code>n</code>. */
  int subdocs(Node n) {
    int count = 0;
    for (int c : n.children_) count += 1 + subdocs(nodes_.get(c));
    return count;
  }

  /** Links <code>child</code> below <code>parent</code>. */
  void link(Node child, Node parent) {
    if (!child.parents_.contains(parent.id_)) child.parents_.add(parent.id_);
    if (!parent.children_.contains(child.id_)) parent.children_.add(child.id_);
  }

  void unlink(Node child, Node parent) {
    child.parents_.remove((Integer) parent.id_);
    parent.children_.remove((Integer) child.id_);
  }

  /** Deletes <code>n</code> and what only it holds. */
  void delete(Node n) {
    for (int p : new ArrayList<>(n.parents_)) unlink(n, nodes_.get(p));
    for (int c : new ArrayList<>(n.children_)) {
      Node child = nodes_.get(c);
      unlink(child, n);
      if (child.parents_.isEmpty()) delete(child);
    }
    for (Node v : n.versions_)
      if (v.parents_.isEmpty()) nodes_.remove(v.id_);
    for (Node a : n.anchors_) nodes_.remove(a.id_);
    nodes_.remove(n.id_);
  }

  /** A new node not linked anywhere: a copy of <code>n</code>'s attributes and data with its own GOid. */
  Node copy(Node n) {
    Node c = add(new Obj(), n.attrs_.value("Author"));
    String goid = c.attrs_.value("GOid"), id = c.attrs_.value("ObjectID");
    c.attrs_ = n.attrs_.copy().set("GOid", goid).set("ObjectID", id);
    c.data_ = n.data_;
    return c;
  }

  /** Whether <code>n</code> is (below) a configuration snapshot. */
  boolean snapshot(Node n) {
    if (n.config_id_ != null) return true;
    for (int p : n.parents_)
      if (snapshot(nodes_.get(p))) return true;
    return false;
  }

  /** A copy of <code>n</code> and what is below it (versioned documents as their actual version). */
  Node deep(Node n) {
    Node c = copy(actual(n));
    for (String k : new String[] { "HW_Version", "HW_VersionComment", "HW_VersionOwner", "HW_VersionTime",
                                   "HW_VersionStatus", "HW_LockedObject" })
      c.attrs_.remove(k);
    for (int child : n.children_) link(deep(nodes_.get(child)), c);
    return c;
  }

  /** The node the tree holds for <code>n</code>: a version node not linked itself stands for its document. */
  static Node tree(Node n) {
    return n.base_ != null && n.parents_.isEmpty() ? n.base_ : n;
  }

  /** What a document shows as: its checked-out version, else its committed one, else itself. */
  static Node actual(Node n) {
    return n.experimental_ != null ? n.experimental_ : n.committed_ != null ? n.committed_ : n;
  }

  /** An error of the stand-in that is not about access (source 2). */
  static Err error(int code, String text) {
    return Data.err(2, code, text);
  }

  static Err accessDenied(String text) {
    return Data.err(1, 1, text);
  }

  /** Objects of the accounts: users (UName, Descr) and groups (UGroup, Descr). */
  ObjArr directory() {
    ObjArr a = new ObjArr();
    List<String> groups = new ArrayList<>();
    for (Account ac : accounts_.values()) {
      Obj u = new Obj().set("UName", ac.name_).set("uid", ac.name_).set("Descr", "user " + ac.name_);
      if (!ac.groups_.isEmpty()) u.set("Group", ac.groups_.toArray(new String[0]));
      a.add(u);
      for (String g : ac.groups_)
        if (!groups.contains(g)) groups.add(g);
    }
    for (String g : groups) a.add(new Obj().set("UGroup", g).set("gid", g).set("Descr", "group " + g));
    return a;
  }
}
