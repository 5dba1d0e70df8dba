/*
 * Looks up users and groups either through a directory API layered on the given HWAPI or, when
 * that layer's stat call reports an error, through a plain HWAPI find on the native database. init
 * picks the mode once, during construction, and fills the display format parsers and searchable
 * field lists that every later call reads. Keyword searches go through createQuery, which ORs one
 * field=word term for each selected field and each word. Native results get uid or gid attributes
 * so that getFormattedString can pick the matching display format.
 */
package dino.mount.hwtp.property;

import com.lormenix.hwapi.HWAPI;
import com.lormenix.hwapi.HWAPIAttribute;
import com.lormenix.hwapi.HWAPIFindIn;
import com.lormenix.hwapi.HWAPIFindOut;
import com.lormenix.hwapi.HWAPIObject;
import com.lormenix.hwapi.HWAPIObjectArray;
import com.lormenix.hwapi.HWAPIStringArray;
import com.lormenix.hwdapapi.HWDAPAPI;
import com.lormenix.hwdapapi.HWDAPAPIgetGroupIn;
import com.lormenix.hwdapapi.HWDAPAPIgetGroupOut;
import com.lormenix.hwdapapi.HWDAPAPIgetGroupsIn;
import com.lormenix.hwdapapi.HWDAPAPIgetGroupsOut;
import com.lormenix.hwdapapi.HWDAPAPIgetUserIn;
import com.lormenix.hwdapapi.HWDAPAPIgetUserOut;
import com.lormenix.hwdapapi.HWDAPAPIgetUsersIn;
import com.lormenix.hwdapapi.HWDAPAPIgetUsersOut;
import com.lormenix.hwdapapi.HWDAPAPIstatIn;
import com.lormenix.hwdapapi.HWDAPAPIstatOut;

public class DHWUserMgr {

	/**
	 * Set to true only by init, when the stat call reports an error; after that every lookup goes
	 * to queryNativeDB instead of hwdapapi_.
	 */
	private boolean          use_native_db_;
	private HWDAPAPI         hwdapapi_;
	private HWAPI            api_;
	private DHWVisualisationStringParser userVisualization_ = new DHWVisualisationStringParser();
	private DHWVisualisationStringParser groupVisualization_ = new DHWVisualisationStringParser();
	private String[]         userSearchableFields_;
	private String[]         groupSearchableFields_;
	/**
	 * These start as separate arrays holding the same names as the full field lists, and the
	 * setters replace them. They decide which fields createQuery and the single-object lookups
	 * use.
	 */
	private String[]         selectedUserSearchableFields_;
	private String[]         selectedGroupSearchableFields_;


	public DHWUserMgr(HWAPI api) {
		api_          = api; 
		use_native_db_ = false;
		hwdapapi_     = null;
		init();
	}

	public void init() {
		hwdapapi_ = new HWDAPAPI(api_);
		if (hwdapapi_ != null) {
			HWDAPAPIstatIn  in = new HWDAPAPIstatIn();
			HWDAPAPIstatOut out = hwdapapi_.stat(in);
			// On success the server supplies the format strings and field lists. An empty format
			// falls back to showing only uid or gid, with no minimum width (the parser turns 0
			// into -1) and at most 100 characters.
			if (!out.error().error()) {
				String f = out.userVisualization();
				if (f == null || "".equals(f))
					f = "\"%%uid%%\",\"uid\",\"0\",\"100\"";
				String g = out.groupVisualization();
				if (g == null || "".equals(g))
					g = "\"%%gid%%\",\"gid\",\"0\",\"100\"";

				userVisualization_.createList(f);
				groupVisualization_.createList(g);

				HWAPIStringArray a = out.userSearchableFields();
				userSearchableFields_ = new String[a.count()];
				selectedUserSearchableFields_ = new String[a.count()];
				for (int i = 0; i < a.count(); i++){
					userSearchableFields_[i] = new String(a.string(i));
					selectedUserSearchableFields_[i] = new String(a.string(i));
				}

				a = out.groupSearchableFields();
				groupSearchableFields_ = new String[a.count()];
				selectedGroupSearchableFields_ = new String[a.count()];
				for (int i = 0; i < a.count(); i++){
					groupSearchableFields_[i] = a.string(i);
					selectedGroupSearchableFields_[i] = new String(a.string(i));
				}
			}
			else {
				// failed to query server in stat
				// --> needs native server !!!
				userVisualization_.createList("\"(%%UName%%) %%Descr%%\",\"UName\",\"0\",\"100\",\"Descr\",\"0\",\"100\"");
				// The fallback formats show "(name) description" from the native UName/UGroup and
				// Descr attributes, each capped at 100 characters, and the name attribute is the
				// only searchable field.
				groupVisualization_.createList("\"(%%UGroup%%) %%Descr%%\",\"UGroup\",\"0\",\"100\",\"Descr\",\"0\",\"100\"");
				userSearchableFields_ = new String[1];
				groupSearchableFields_ = new String[1];
				selectedUserSearchableFields_ = new String[1];
				selectedGroupSearchableFields_ = new String[1];
				userSearchableFields_[0] = "UName";
				groupSearchableFields_[0] = "UGroup";
				selectedUserSearchableFields_[0] = "UName";
				selectedGroupSearchableFields_[0] = "UGroup";
				use_native_db_ = true;
			}
		}
	}

	public boolean areSearchableFieldsDefined() {
		return (userSearchableFields_ != null && groupSearchableFields_ != null);	
	}

	public HWAPIObjectArray getUsers(String keyword) {
		String query = createQuery(keyword, false);
		if (use_native_db_) {
			return queryNativeDB(query, false);
		}
		else {
			HWDAPAPIgetUsersIn    in;
			HWDAPAPIgetUsersOut   users;

			in = new HWDAPAPIgetUsersIn();
			in.setKeyquery(query);
			users = hwdapapi_.getUsers(in);
			// A server error reaches the caller only as null, which is the same failure value
			// queryNativeDB returns.
			if (users.error().error()) {
				return null;
			}
			return users.users();
		}
	}

	public HWAPIObjectArray getGroups(String keyword) {
		String query = createQuery(keyword, true);
		if (use_native_db_) {
			return queryNativeDB(query, true);
		}
		else {
			HWDAPAPIgetGroupsIn    in;
			HWDAPAPIgetGroupsOut   groups;

			in = new HWDAPAPIgetGroupsIn();
			in.setKeyquery(query);
			groups = hwdapapi_.getGroups(in);
			if (groups.error().error()) {
				return null;
			}
			return groups.groups();
		}
	}

	public HWAPIObject getUserWithUID(String uid) {
		// This query is used only on the native path; the directory path sends the uid directly,
		// with an attribute selector built from the selected user fields.
		String query = "UName=" + uid;
		HWAPIObjectArray  ret = null;
		if (!use_native_db_) {
			HWDAPAPIgetUserIn   in;
			HWDAPAPIgetUserOut  users;
			in = new HWDAPAPIgetUserIn();
			in.setUid(uid);
			HWAPIStringArray attributes = new HWAPIStringArray();
			for (int i = 0; i < selectedUserSearchableFields_.length; i++) {
				attributes.insert(selectedUserSearchableFields_[i]);
			}
			in.setAttributeSelector(attributes);
			users = hwdapapi_.getUser(in);
			// If the directory call fails, ret is still null, so the method returns null below and
			// does not try the native database.
			if (!users.error().error()) {
				return users.user();
			}
		}
		else {
			ret = queryNativeDB(query, false);
		}
		if (ret == null) {
			return null;
		}
		else {
			// Only the native path reaches this point with results. Duplicates are reported on
			// stderr, and the first match is returned.
			if (ret.count() > 1) {
				System.err.println("### Error: user with uid=" + uid + " is not unique !");
			}
			return ret.object(0);
		}
	}

	public HWAPIObject getGroupWithGID(String gid) {
		// Mirrors getUserWithUID, but matches the native UGroup attribute instead of UName.
		String query = "UGroup=" + gid;
		HWAPIObjectArray  ret = null;
		if (!use_native_db_) {
			HWDAPAPIgetGroupIn   in;
			HWDAPAPIgetGroupOut  groups;
			in = new HWDAPAPIgetGroupIn();
			in.setGid(gid);
			HWAPIStringArray attributes = new HWAPIStringArray();
			for (int i = 0; i < selectedGroupSearchableFields_.length; i++) {
				attributes.insert(selectedGroupSearchableFields_[i]);
			}
			in.setAttributeSelector(attributes);
			groups = hwdapapi_.getGroup(in);
			if (!groups.error().error()) {
				return groups.group();
			}
		}
		else {
			ret = queryNativeDB(query, true);
		}
		if (ret == null) {
			return null;
		}
		else {
			if (ret.count() > 1) {
				System.err.println("### Error: group with gid=" + gid + " is not unique !");
			}
			return ret.object(0);
		}
	}

	public String[] getUserSearchableFields() {
		return userSearchableFields_;
	}

	public String[] getGroupSearchableFields() {
		return groupSearchableFields_;
	}

	public String[] getSelectedUserSearchableFields() {
		return selectedUserSearchableFields_;
	}

	public String[] getSelectedGroupSearchableFields() {
		return selectedGroupSearchableFields_;
	}

	public void setSelectedUserSearchableFields(String[] s) {
		selectedUserSearchableFields_ = s;
	}

	public void setSelectedGroupSearchableFields(String[] s) {
		selectedGroupSearchableFields_ = s;
	}

	String getFormattedString(HWAPIObject obj, boolean isGroup) {
		// queryNativeDB adds gid to group objects, so a non-empty gid selects the group format.
		// isGroup is passed on as the parser's padding flag, so values are padded or cut to their
		// widths only when it is true.
		String gid = obj.value("gid");
		if (gid == null || "".equals(gid)) {
			return userVisualization_.getFormattedString(obj, isGroup);
		}
		else {
			return groupVisualization_.getFormattedString(obj, isGroup);
		}
	}

	/**
	 * Splits search on single spaces and emits one (field=word) term for each selected field and
	 * each word, then joins adjacent terms with ||. For example, "ab cd" with fields UName and
	 * Descr gives (UName=ab)||(Descr=ab)||(UName=cd)||(Descr=cd). An empty search yields an empty
	 * query, two spaces in a row yield an empty word such as (UName=), and a null selection
	 * contributes no terms.
	 */
	protected String createQuery(String search, boolean isGroup) {
		String query = "";
		String searchstring = search;
		String word;

		// search must not be null, because equals is called on it before any check.
		while (!(searchstring.equals(""))) {
			int spaceindex;
			spaceindex = searchstring.indexOf(" ");
			if (spaceindex > -1) {
				word = searchstring.substring(0,spaceindex);
				searchstring = searchstring.substring(spaceindex+1);
			}
			else {
				word = searchstring;
				searchstring = "";
			}
			if (isGroup) {
				if (selectedGroupSearchableFields_ != null) {
					for (int i=0; i < selectedGroupSearchableFields_.length; i++){
						query = query + "(" + selectedGroupSearchableFields_[i]+"="+word+")";
					}
				}
			}
			else {
				if (selectedUserSearchableFields_ != null) {
					for (int i=0; i < selectedUserSearchableFields_.length; i++){
						query = query + "(" + selectedUserSearchableFields_[i]+"="+word+")";
					}
				}
			}
		}
		return subst (query, ")(", ")||(");
	}

	/**
	 * Searches the native database with English as the only language. It returns null on an error
	 * or when no object array comes back, and otherwise returns the found objects in their
	 * original order.
	 */
	protected HWAPIObjectArray queryNativeDB(String keyQuery, boolean isGroup) {
		HWAPIObjectArray  vec   = new HWAPIObjectArray();
		HWAPIStringArray  langs = new HWAPIStringArray();
		langs.insert("en");
		HWAPIFindIn       find_in;
		HWAPIFindOut      find_out;

		find_in = new HWAPIFindIn();
		find_in.setKeyQuery(keyQuery);
		find_in.setLanguages(langs);

		find_out = api_.find(find_in);
		if (find_out.error().error()) {
			return null;
		}
		if (find_out.objects() == null) {
			return null;
		}

		for (int i = 0; i < find_out.objects().count(); i++) {
			HWAPIObject o = find_out.objects().object(i);
			// Copying UGroup into gid, or UName into uid, marks each native object by kind, so
			// getFormattedString, which checks gid, formats group objects with the group format.
			if (isGroup) {
				String s = o.value("UGroup");
				if (s != null && !s.equals("")) {
					o.insert(new HWAPIAttribute("gid", s));
				}
			}
			else {
				String s = o.value("UName");
				if (s != null && !s.equals("")) {
					o.insert(new HWAPIAttribute("uid", s));
				}
			}
			vec.append(o);
		}
		return vec;
	}

	private String subst(String str, String from, String to) {
		// Each pass rescans from the start of the rewritten string and replaces the first
		// remaining match, until no match is left.
		for (int start = str.indexOf(from); start > -1; start = str.indexOf(from)) {
			str = str.substring(0, start) + to + str.substring(start + from.length());
		}
		return str;
	}
}
