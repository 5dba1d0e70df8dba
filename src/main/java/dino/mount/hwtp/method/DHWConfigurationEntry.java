/*
 * Holds one configuration version read from an HWAPIObject, along with its owner, comment, time
 * and ids, and flags whether the given document currently points at that version. Entries sort by
 * major, then minor number, newest first, so a sorted list starts with the latest configuration.
 */
package dino.mount.hwtp.method;

import com.lormenix.hwapi.HWAPIObject;

import dino.mount.hwtp.DHWPropertiesConverter;

import java.util.Date;

public class DHWConfigurationEntry implements Comparable {

    /**
     * Both version parts stay -1 when HW_Version has no dot after its first character, or when its
     * major part does not parse.
     */
    private int major_version_ = -1;
    private int minor_version_ = -1;
    private String owner_;
    private String comment_;
    private Date time_;
    private boolean selected_ = false;
    private String configuration_id_;
    private String root_id_;

    public DHWConfigurationEntry(HWAPIObject config_object, HWAPIObject document) {
        String config_version = config_object.value("HW_Version");
	int point = config_version.indexOf('.');
	// A dot at index 0, or no dot at all, skips parsing. For "3.x" the major becomes 3, but the
	// minor parse throws, so minor stays -1 and selected_ stays false because its line is never
	// reached.
	if (point > 0) {
	    try {
		major_version_ = Integer.parseInt(config_version.substring(0,point));
		minor_version_ = Integer.parseInt(config_version.substring(point+1));
		// This is an exact string match, so a document at "2.5" does not select an entry whose
		// HW_Version is "2.05", even though both parse to 2 and 5.
		selected_ = config_version.equals(document.value("HW_ConfigurationVersion"));
	    } catch (NumberFormatException e) {
	    }
	}
	comment_ = config_object.value("HW_ConfigurationComment");
	owner_ = config_object.value("HW_ConfigurationOwner");
	time_ = DHWPropertiesConverter.createDate( config_object.value("HW_ConfigurationTime") );
	configuration_id_ = config_object.value("HW_ConfigurationID");
	root_id_ = config_object.value("HW_RootID");
    }

    public int getMajorVersion() {
	return major_version_;
    }

    public int getMinorVersion() {
	return minor_version_;
    }

    public String getVersionString() {
	return "" + getMajorVersion() + "." + getMinorVersion();
    }

    public String getOwner() {
	return owner_;
    }

    public String getComment() {
	if (comment_ != null) {
	    return comment_;
	} else {
	    return "";
	}
    }

    public Date getDate() {
	return time_;
    }

    public String getConfigurationID() {
	return configuration_id_;
    }

    public String getRootID() {
	return root_id_;
    }

    public boolean isSelected() {
	return selected_;
    }

    public int compareTo(Object obj) {
	return compareTo((DHWConfigurationEntry) obj);
    }

    // Orders newer versions before older ones
    public int compareTo(DHWConfigurationEntry obj) {
	// For 2.5 against 2.3 the majors tie and 5 > 3, so the result is -1 and 2.5 sorts first. Equal
	// versions give 0 even when the ids differ.
	if (major_version_ > obj.major_version_) {
	    return -1;
	} else if (major_version_ < obj.major_version_) {
	    return 1;
	} else if (minor_version_ > obj.minor_version_) {
	    return -1;
	} else if (minor_version_ < obj.minor_version_) {
	    return 1;
	} else {
	    return 0;
	}
    }

    public String toString() {
	StringBuffer word = new StringBuffer();
	word.append("Configuration: ");
	word.append(getMajorVersion() + "." + getMinorVersion());
	word.append("   ");
	word.append ("Configuration Owner: " + getOwner());
	word.append("   ");
	word.append ("Configuration Time: " + getDate());
	word.append("   ");
	word.append ("Configuration ID: " + getConfigurationID());
	word.append("   ");
	word.append ("Root ID: " + getRootID());
	return word.toString();
    }
}
