/*
 * Part of the stand-in for the native hwapi library (see README, "Stand-ins under stubs/").
 */
package hwapistandin;

import hwapistandin.Data.Obj;
import hwapistandin.Data.ObjArr;
import hwapistandin.Data.StrArr;
import hwapistandin.Server.Session;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** HWDAPAPI: the users and groups of the accounts file, for the rights wizard. */
class Directory {
  static long HWDAPAPI_makeNative(long api) { return H.put(Server.session(api)); }

  /** How users and groups are shown ("%%uid%%" is the uid) and which fields a search looks in. */
  static Object[] HWDAPAPI_nativeStat(long h, long user_data) {
    StrArr user_fields = new StrArr(), group_fields = new StrArr();
    user_fields.add("uid");
    user_fields.add("Descr");
    group_fields.add("gid");
    group_fields.add("Descr");
    return new Object[] { DC.ok(), "\"%%uid%%\",\"uid\",\"0\",\"100\"", "\"%%gid%%\",\"gid\",\"0\",\"100\"",
                          H.put(user_fields), H.put(group_fields) };
  }

  static Object[] HWDAPAPI_nativeGetUsers(long h, String query, long sel, long user_data) {
    return new Object[] { DC.ok(), H.put(search(h, query, "uid")) };
  }

  static Object[] HWDAPAPI_nativeGetGroups(long h, String query, long sel, long user_data) {
    return new Object[] { DC.ok(), H.put(search(h, query, "gid")) };
  }

  static Object[] HWDAPAPI_nativeGetUser(long h, String uid, long sel, long user_data) {
    return one(h, "uid", uid);
  }

  static Object[] HWDAPAPI_nativeGetGroup(long h, String gid, long sel, long user_data) {
    return one(h, "gid", gid);
  }

  private static Object[] one(long h, String key, String id) {
    for (Obj o : all(h))
      if (id.equals(o.value(key))) return new Object[] { DC.ok(), H.put(o) };
    return new Object[] { H.put(Store.error(40, "No " + (key.equals("uid") ? "user" : "group") + " '" + id + "'")),
                          H.put(new Obj()) };
  }

  private static ObjArr all(long h) {
    Session s = H.get(h);
    synchronized (Store.LOCK) {
      return s.store_.directory();
    }
  }

  /** The objects with <code>kind</code> (uid/gid) that match one "(field=word)" of the query ("*" = any text). */
  private static ObjArr search(long h, String query, String kind) {
    List<String[]> terms = new ArrayList<>();
    Matcher m = Pattern.compile("([^()|=]+)=([^()|]*)").matcher(query == null ? "" : query);
    while (m.find()) terms.add(new String[] { m.group(1).trim(), m.group(2).trim() });
    ObjArr found = new ObjArr();
    for (Obj o : all(h)) {
      if (o.get(kind) == null) continue;
      for (String[] t : terms) {
        String regex = "(?i)" + Pattern.quote(t[1]).replace("*", "\\E.*\\Q");
        if (o.values(t[0]).stream().anyMatch(v -> v.matches(regex))) {
          found.add(o);
          break;
        }
      }
      if (terms.isEmpty()) found.add(o);
    }
    return found;
  }
}
