/*
 * One entry of an object's version history, built from the object's server attributes. An
 * experimental version is resolved through a search for the object that locks it. Entries order
 * newest first, with experimental ones ahead of all numbered versions.
 */
package dino.mount.hwtp.method;

import com.lormenix.hwapi.HWAPI;
import com.lormenix.hwapi.HWAPIFindIn;
import com.lormenix.hwapi.HWAPIFindOut;
import com.lormenix.hwapi.HWAPIObject;
import com.lormenix.hwapi.HWAPIObjectArray;
import com.lormenix.hwapi.HWAPIStringArray;

import dino.mount.hwtp.DHWPropertiesConverter;

import java.util.Date;

/**
 * A single entry in the version history for this HWAPIObject
 */
public class DHWVersionEntry implements Comparable {

	private int major_version_ = -1;
	private int minor_version_ = -1;
	private String owner_;
	private String comment_;
	private Date time_;
	private boolean experimental_ = false;
	private boolean committed_ = false;
	private String goid_;

	/**
	 * On the experimental path, if the search reports an error or finds nothing, owner, time,
	 * comment and GOid stay null and both version numbers stay -1.
	 */
	public DHWVersionEntry(HWAPIObject object, HWAPI hwapi) {
		String version = object.value("HW_Version");
		if (version.equals("experimental")) {
			experimental_ = true;
			// search for the real version object for get the owner and the creation time
			// this version object is the locked one!
			HWAPIFindIn find = new HWAPIFindIn();
			String lockedGoid = object.value("GOid");
			// Keeps the text after the first space. If there is no space, indexOf gives -1 and the
			// whole GOid is kept.
			lockedGoid = lockedGoid.substring(lockedGoid.indexOf(' ')+1);
			find.setKeyQuery("HW_LockedObject=" + lockedGoid);
			HWAPIStringArray languages = new HWAPIStringArray();
			// Only the first object found is used, searched with the language "en".
			languages.insert("en");
			find.setLanguages(languages);
			HWAPIFindOut findout = hwapi.find(find);
			if (findout.error().error())
				return;
			HWAPIObjectArray objectarray = findout.objects();
			if (objectarray.count() == 0)
				return;
			HWAPIObject versionObject = objectarray.object(0);
			owner_ = versionObject.value("Author");
			time_ = DHWPropertiesConverter.createDate(versionObject.value("TimeCreated"));
			comment_ = versionObject.value("HW_VersionComment");
			goid_ = versionObject.value("GOid");
			committed_ = false;
		} else {
			// "2.10" gives major 2 and minor 10. A version with no dot, or with a leading dot,
			// leaves both at -1. If the major part parses but the minor part does not, only minor
			// stays -1.
			int pos = version.indexOf('.');
			if (pos > 0) {
				try {
					major_version_ = Integer.parseInt(version.substring(0, pos));
					minor_version_ = Integer.parseInt(version.substring(pos+1));
				} catch (NumberFormatException e1) {
				}
			}
			comment_ = object.value("HW_VersionComment");
			owner_ = object.value("HW_VersionOwner");
			time_ = DHWPropertiesConverter.createDate(object.value("HW_VersionTime"));
			goid_ = object.value("GOid");
			String status = object.value("HW_VersionStatus");
			// True only for a status exactly equal to "committed".
			committed_ = status != null && "committed".equals(status);
		}
	}

	public int getMajorVersion() {
		return major_version_;
	}
	public int getMinorVersion() {
		return minor_version_;
	}
	/**
	 * Gives "-1.-1" for experimental entries or versions that could not be parsed.
	 */
	public String getVersionString() {
		return new StringBuffer().append(getMajorVersion()).append(".").append(getMinorVersion()).toString();
	}
	public String getOwner() {
		return owner_;
	}
	public Date getDate() {
		return time_;
	}
	public String getGOid() {
		return goid_;
	}
	/**
	 * Never returns null; a missing comment becomes an empty string.
	 */
	public String getComment() {
		if (comment_ != null)
			return comment_;
		return "";
	}
	public boolean isExperimental() {
		return experimental_;
	}
	public boolean isCommitted() {
		return committed_;
	}
	
	public int compareTo(Object o) {
		return compareTo((DHWVersionEntry) o);
	}
	
	/**
	 * Negative means this entry sorts first. For example, 2.0 against 1.5 returns -1, so a sort
	 * puts higher versions first. Two experimental entries compare equal, and an experimental
	 * entry precedes any numbered one.
	 */
	public int compareTo(DHWVersionEntry ve) {
		if (isExperimental() && ve.isExperimental())
			return 0;
		if (isExperimental())
			return -1;
		if (ve.isExperimental())
			return +1;
		if (major_version_>ve.major_version_)
			return -1;
		if (major_version_<ve.major_version_)
			return +1;
		if (minor_version_>ve.minor_version_)
			return -1;
		if (minor_version_<ve.minor_version_)
			return +1;
		return 0;
	}
	
	public String toString() {
		StringBuffer sb = new StringBuffer();
		if (isExperimental())
			sb.append("Experimental: ");
		else
			sb.append("Version: ");
		sb.append(getMajorVersion() + "." + getMinorVersion());
		sb.append("   ");
		sb.append("Version Owner: " + getOwner());
		sb.append("   ");
		sb.append("Version Time: " + getDate());
		return sb.toString();
	}
	
}
