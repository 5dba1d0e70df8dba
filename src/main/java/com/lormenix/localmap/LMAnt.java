/*
 * Wraps one server object, identified by its GOid, as a JavaBeans Activation data source with
 * lazily loaded properties, children, parents and link neighbours. Each neighbour lookup goes
 * through the HWDCAPI and then through a static pool keyed by GOid, so one object is normally
 * shared as a single LMAnt. Cached lists hold GOids or LMAnts and are filled on the first call
 * only. getType turns the object's attributes into an index into
 * DHWTPGetTreeIconMethod.getIcons(), which getIcon uses; removeFromPool and clearPool are the only
 * ways entries leave the pool.
 */
package com.lormenix.localmap;

import com.lormenix.hwapi.HWAPI;
import com.lormenix.hwapi.HWAPIAttribute;
import com.lormenix.hwapi.HWAPIChildrenIn;
import com.lormenix.hwapi.HWAPIChildrenOut;
import com.lormenix.hwapi.HWAPIDstAnchorsIn;
import com.lormenix.hwapi.HWAPIDstAnchorsOut;
import com.lormenix.hwapi.HWAPIDstOfSrcAnchorIn;
import com.lormenix.hwapi.HWAPIDstOfSrcAnchorOut;
import com.lormenix.hwapi.HWAPIObject;
import com.lormenix.hwapi.HWAPIObjectArray;
import com.lormenix.hwapi.HWAPIObjectByAnchorIn;
import com.lormenix.hwapi.HWAPIObjectByAnchorOut;
import com.lormenix.hwapi.HWAPIObjectIn;
import com.lormenix.hwapi.HWAPIObjectOut;
import com.lormenix.hwapi.HWAPIParentsIn;
import com.lormenix.hwapi.HWAPIParentsOut;
import com.lormenix.hwapi.HWAPISrcAnchorsIn;
import com.lormenix.hwapi.HWAPISrcAnchorsOut;
import com.lormenix.hwapi.HWAPISrcsOfDstIn;
import com.lormenix.hwapi.HWAPISrcsOfDstOut;
import com.lormenix.hwapi.HWAPIStringArray;
import com.lormenix.hwdcapi.HWDCAPI;
import com.lormenix.hwdcapi.HWDCAPIClassDefinitionIn;
import com.lormenix.hwdcapi.HWDCAPIClassDefinitionOut;

import dino.ant.DAntProperty;
import dino.ant.DAntPropertyTable;
import dino.ant.DDataHandler;
import dino.ant.property.DStringArrayProperty;
import dino.ant.property.DStringProperty;
import dino.awt.swing.DImageOverlayIcon;
import dino.mount.hwtp.DHWPropertiesConverter;
import dino.mount.hwtp.method.DHWTPGetTreeIconMethod;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.activation.CommandInfo;
import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.swing.Icon;
import javax.swing.ImageIcon;

public class LMAnt implements DataSource {
   /**
    * A space-separated list handed to title(). A null argument to setLanguages keeps the current
    * list, and an empty array makes it "".
    */
   private static String languages_ = "en ge";
   /**
    * Cast to HWDCAPI for every request except the one in exists(), so the instance passed in must
    * also implement HWDCAPI or a ClassCastException follows.
    */
   private HWAPI api_;
   private String goid_;
   /**
    * Built from hw_object_ on the first getProperty or getProperties call and never rebuilt, so
    * getString and getType see the attributes as they were when the object was fetched.
    */
   private DAntPropertyTable properties_;
   /**
    * Attributes as fetched at construction; they are never refreshed, while exists() asks the
    * server again on each call.
    */
   private HWAPIObject hw_object_;
   /**
    * Shared by all instances and created lazily by addToPool; it maps a GOid to the LMAnt
    * representing it. clearPool resets it to null, which isInPool and getFromPool treat as empty.
    */
   private static HashMap lm_ant_pool_;
   /**
    * Indexed by link type; each slot holds GOids of anchors pointing at this object or at its
    * anchors, or null when there are none of that type.
    */
   private Vector[] incomings_;
   /**
    * Same indexing, holding GOids of this object's source anchors, with one anchor kept per
    * destination.
    */
   private Vector[] outgoings_;
   /**
    * Per link type, the resolved source documents for incomings_, filled on the first
    * getDestAnchors call for that type.
    */
   private Vector[] inobjects_;
   /**
    * Per link type, the resolved destination documents for outgoings_, filled on the first
    * getSrcAnchors call for that type.
    */
   private Vector[] outobjects_;
   /**
    * GOids of children, filled once; the entries are resolved through the pool again on each
    * getChildren call.
    */
   private Vector children_;
   private Vector parents_;
   private String title_;
   private String old_lang_;
   /**
    * Link types derived from an anchor's LinkType attribute: missing means HYPERLINK, "intag"
    * INLINE, "annotation" ANNOTATION, and anything else OTHER. They index the four-slot Vector
    * arrays.
    */
   public final static int HYPERLINK = 0;
   public final static int INLINE = 1;
   public final static int ANNOTATION = 2;
   public final static int OTHER = 3;
   /**
    * Highest valid link type; getSrcAnchors and getDestAnchors return null for any type outside
    * 0..MAX.
    */
   private final static int MAX = 3;

   /**
    * Fetches the object from the server and turns an error reply into IllegalAccessException, so a
    * constructed instance always holds an object.
    */
   public LMAnt(String goid, HWAPI api) throws IllegalAccessException {
      goid_ = goid;
      api_ = api;
      HWAPIObjectIn object_in = new HWAPIObjectIn();
      object_in.setObjectIdentifier(goid_);
      HWAPIObjectOut object_out = ((HWDCAPI)api_).object(object_in);
      if (object_out.error().error()) {
	 throw new IllegalAccessException();
      } else {
	 hw_object_ = object_out.object();
      }
   }

   /**
    * Uses the given attributes as they are, but still asks the server whether the GOid exists and
    * throws IllegalAccessException if it does not.
    */
   public LMAnt(HWAPIObject object, HWAPI api) throws IllegalAccessException {
      hw_object_ = object;
      api_ = api;
      goid_ = hw_object_.value("GOid");
      if (!exists())
	throw new IllegalAccessException();
   }

   /**
    * Shares the source's object and API but none of its caches, which start empty again.
    */
   public LMAnt(LMAnt ant) throws IllegalAccessException {
      hw_object_ = ant.hw_object_;
      api_ = ant.api_;
      goid_ = ant.goid_;
      if (!exists())
	throw new IllegalAccessException();
   }

   /**
    * Makes a server round trip on each call; any error reply, not only a missing object, counts as
    * absent.
    */
   public boolean exists() {
      HWAPIObjectIn object_in = new HWAPIObjectIn();
      object_in.setObjectIdentifier(goid_);
      HWAPIObjectOut object_out = api_.object(object_in);
      if (object_out.error().error())
	return false;
      else
	return true;
   }

   /**
    * Example: {"en","de"} becomes "en de"; the value is static, so it applies to later getTitle
    * calls on every instance.
    */
   public static void setLanguages(String[] languages) {
      if (languages != null) {
	 languages_ = "";
	 for (int i = 0; i < languages.length; i++)
	   languages_ = languages_ + ((i==0)?"":" ")+languages[i];
      }
   }

   /**
    * Both property accessors build the table on first use; getString and therefore getType go
    * through getProperty, so classifying an object triggers the build.
    */
   public DAntProperty[] getProperties() {
      if (properties_ == null)
	 properties_ = new DAntPropertyTable(createAntProperties(hw_object_));
      return properties_.getProperties();
   }

   public DAntProperty getProperty(String name) {
      if (properties_ == null)
	 properties_ = new DAntPropertyTable(createAntProperties(hw_object_));
      return properties_.getProperty(name);
   }

   /**
    * Returns null for non-directories, on a server error and when there are no children. Otherwise
    * it returns an array that may hold null where a child no longer exists or cannot be fetched;
    * each pooled child is checked with exists() on every call.
    */
   public LMAnt[] getChildren() {
      if (!isDirectory())
	return null;
      if (children_ == null) {
	 // The cache is set before the request, so after an error a later call finds it empty and
	 // returns null without asking again.
	 children_ = new Vector();
	 HWAPIChildrenIn children_in = new HWAPIChildrenIn();
	 children_in.setObjectIdentifier(goid_);
 	 children_in.setAttributeSelector(getStandardAttributeSelector());
	 HWAPIChildrenOut children_out = ((HWDCAPI)api_).children(children_in);
	 if (children_out.error().error()) {
	    System.err.println("Error: children()");
	    return null;
	 }
	 HWAPIObjectArray objects = children_out.objects();
	 for (int i = 0; i < objects.count(); i++) {
	    HWAPIObject obj = objects.object(i);
	    // no connections to servers of Alt Clusters
	    String server;
	    // Only an entry that has a Serv attribute and is named hw_server_pool is skipped; other
	    // server entries pass.
	    if (obj.value("Serv") != null)
	      if ((server = obj.value("Name")) != null)
		if ("hw_server_pool".equals(server))
		  continue;
	    String goid = obj.value("GOid");
	    // An object already in the pool is reused rather than replaced, so the pool keeps its
	    // first LMAnt together with that LMAnt's caches.
	    if (!isInPool(goid)) {
	       LMAnt child = null;
	       try {
		  child = new LMAnt(obj, api_);
	       } catch (IllegalAccessException ia) {
	       }
	       if (child != null)
		 addToPool(goid, child);
	       else
		 continue;
	    }
	    // Only GOids that made it into the pool are recorded, so the second loop normally finds
	    // each of them there.
	    children_.addElement(goid);
	 }
      }
      if (children_.size() < 1)
	return null;
      LMAnt[] ants = new LMAnt[children_.size()];
      for (int i = 0; i < children_.size(); i++) {
	 String goid = (String)children_.elementAt(i);
	 try {
	    if (isInPool(goid)) {
	       ants[i] = (LMAnt)lm_ant_pool_.get(goid);
	       if (!ants[i].exists())
		 ants[i] = null;
	    } else {
	       // Reached only if the pool was cleared or the entry removed after the list was built;
	       // the object is then fetched again by GOid.
	       ants[i] = new LMAnt(goid, api_);
	       addToPool(goid, ants[i]);
	    }
	 } catch (IllegalAccessException ia) {
	    ants[i] = null;
	 }
      }
      return ants;
   }

   /**
    * Mirrors getChildren without the directory check or the server filter: null on error or when
    * there are no parents, and null entries for parents that vanished.
    */
   public LMAnt[] getParents() {
      if (parents_ == null) {
	 parents_ = new Vector();
	 HWAPIParentsIn parents_in = new HWAPIParentsIn();
	 parents_in.setObjectIdentifier(goid_);
	 HWAPIParentsOut parents_out = ((HWDCAPI)api_).parents(parents_in);
	 if (parents_out.error().error()) {
	    System.err.println("Error: parents()");
	    return null;
	 }
	 HWAPIObjectArray parents = parents_out.objects();
	 for (int i = 0; i < parents.count(); i++) {
	    HWAPIObject obj = parents.object(i);
	    String goid = obj.value("GOid");
	    if (!isInPool(goid)) {
	       LMAnt parent = null;
	       try {
		  parent = new LMAnt(obj, api_);
	       } catch (IllegalAccessException ia) {
	       }
	       if (parent != null)
		 addToPool(goid, parent);
	       else
		 continue;
	    }
	    parents_.addElement(goid);
	 }
      }
      if (parents_.size() < 1)
	return null;
      LMAnt[] ants = new LMAnt[parents_.size()];
      for (int i = 0; i < parents_.size(); i++) {
	 String goid = (String)parents_.elementAt(i);
	 try {
	    if (isInPool(goid)) {
	       ants[i] = (LMAnt)lm_ant_pool_.get(goid);
	       if (!ants[i].exists())
		 ants[i] = null;
	    } else {
	       ants[i] = new LMAnt(goid, api_);
	       addToPool(goid, ants[i]);
	    }
	 } catch (IllegalAccessException ia) {
	    ants[i] = null;
	 }
      }
      return ants;
   }

   // untersuche auch annotations
   public LMAnt[] getSrcAnchors(int type, LMProgressDialog dialog, 
				float frac) {
      // Returns the documents this object links to with the given link type, or null for an
      // invalid type, a server error or no links of that type. dialog must be non-null whenever
      // there are anchors of that type to resolve, since each resolved anchor adds progress.
      if ((type < 0) || (type > MAX))
	return null;
      if (outgoings_ == null) {
	 // All four types are gathered in one srcAnchors request. tmp maps each destination GOid to an
	 // anchor GOid, so several anchors aimed at the same destination collapse to the last one
	 // seen.
	 outgoings_ = new Vector[4];
	 HashMap[] tmp = new HashMap[4];
	  HWAPISrcAnchorsIn anchors_in = new HWAPISrcAnchorsIn();
	  anchors_in.setObjectIdentifier(goid_);
	  HWAPISrcAnchorsOut anchors_out = ((HWDCAPI)api_).srcAnchors(anchors_in);
	  if (anchors_out.error().error()) {
	     System.err.println("Error: srcAnchors()");
	     return null;
	  }
	  HWAPIObjectArray anchors = anchors_out.objects();
	  for (int i = 0; i < anchors.count(); i++) {
	     HWAPIObject obj = anchors.object(i);
	     String dst = obj.value("GDest");
	     // Anchors without a GDest attribute are left out entirely.
	     if (dst != null) {
		String linktype = obj.value("LinkType");
		int t;
		if (linktype == null)
		  t = HYPERLINK;
		else if ("intag".equals(linktype))
		  t = INLINE;
		else if ("annotation".equals(linktype))
		  t = ANNOTATION;
		else
		  t = OTHER;
		if (tmp[t] == null)
		  tmp[t] = new HashMap();
		tmp[t].put(dst,obj.value("GOid"));
	     }
	  }
	// Only the anchor GOids are kept, in HashMap iteration order, so the order of outgoings_ is
	// unspecified.
	for (int i = 0; i < 4; i++)
	  if (tmp[i] != null) {
	     outgoings_[i] = new Vector();
	     Iterator it = tmp[i].values().iterator();
	     int j = 0;
	     while (it.hasNext()) {
 		outgoings_[i].addElement((String)it.next());
		j++;
	     }
	  }	
      }
      if (outgoings_[type] == null)
	return null;
      if (outobjects_ == null)
	outobjects_ = new Vector[4];
      if (outobjects_[type] == null) {
	 outobjects_[type] = new Vector();
	 HashMap tmp = null;
	 for (int i = 0; i < outgoings_[type].size(); i++) {
	    HWAPIDstOfSrcAnchorIn dst_in = new HWAPIDstOfSrcAnchorIn();
	    dst_in.setObjectIdentifier((String)outgoings_[type].elementAt(i));
	    HWAPIDstOfSrcAnchorOut dst_out = ((HWDCAPI)api_).dstOfSrcAnchor(dst_in);
	    if (dst_out.error().error()) {
	       System.err.println("Error: objectByAnchor()");
	       continue;
	    }
	    HWAPIObject obj;
	    // When the destination is itself an anchor, objectByAnchor maps it to the object holding
	    // it; otherwise the destination object is used directly.
	    if ("Anchor".equals(dst_out.object().value("Type"))) {
	       HWAPIObjectByAnchorIn anchor_in = new HWAPIObjectByAnchorIn();
	       anchor_in.setObjectIdentifier(dst_out.object().value("GOid"));
	       HWAPIObjectByAnchorOut anchor_out = ((HWDCAPI)api_).objectByAnchor(anchor_in);
	       if (anchor_out.error().error()) {
		  System.err.println("Error: objectByAnchor()");
		  continue;
	       } else
		 obj = anchor_out.object();
	    } else
	      obj = dst_out.object();
	    if (tmp == null)
	      tmp = new HashMap();
	    // Keying on GOid merges links that end in the same document.
	    tmp.put(obj.value("GOid"),obj);
	    // Each resolved anchor adds an equal share, so together they add 100*frac; for example,
	    // frac 0.5 with 4 anchors adds 12.5 each, 50 in total, and less if some are skipped on
	    // error.
	    float p = 100.0f*frac/(float)outgoings_[type].size();
	    dialog.addProgress(p);
	 }
	 if (tmp != null) {
	    int count = 0;	    
	    Iterator it = tmp.keySet().iterator();
	    while (it.hasNext()) {
	       String goid = (String)it.next();
	       // Pooled entries that no longer exist are dropped, new ones are pooled, and any that
	       // fail construction are left out without notice.
	       if (isInPool(goid)) {
		  LMAnt dst = (LMAnt)lm_ant_pool_.get(goid);
		  if (dst.exists())
		    outobjects_[type].addElement(dst);
		  else
		    continue;
	       } else {
		  try {
		     LMAnt dst = new LMAnt((HWAPIObject)tmp.get(goid),api_);
		     outobjects_[type].addElement(dst);
		     addToPool(goid, dst);
		  } catch (IllegalAccessException ia) {
		  }
	       }
	       count++;
	    }
	 }
      }
      // The result is cached per type; later calls return a new array over the same LMAnts without
      // contacting the server.
      LMAnt[] ants = new LMAnt[outobjects_[type].size()];
      outobjects_[type].copyInto(ants);
      return ants;
   }

   /**
    * Sorts anchors by LinkType into the four slots, creating a slot with its first anchor. Unlike
    * getSrcAnchors there is no merging here, so an anchor reported twice is listed twice.
    */
   private void addAnchorsToBuffer(Vector[] buffer, HWAPIObjectArray anchors) {
      for (int i = 0; i < anchors.count(); i++) {
	 HWAPIObject obj = anchors.object(i);
	 String linktype = obj.value("LinkType");
	 int t;
	 if (linktype == null)
	   t = HYPERLINK;
	 else if ("intag".equals(linktype))
	   t = INLINE;
	 else if ("annotation".equals(linktype))
	   t = ANNOTATION;
	 else
	   t = OTHER;
	 if (buffer[t] == null)
	   buffer[t] = new Vector();
	 buffer[t].addElement(obj.value("GOid"));
      }
   }

   public LMAnt[] getDestAnchors(int type, LMProgressDialog dialog, 
				 float frac) {
      // Returns the documents that link to this object with the given link type; the null cases
      // and the progress rules match getSrcAnchors.
      if ((type < 0) || (type > MAX))
	return null;
      if (incomings_ == null) {
	 // Any error returns null after incomings_ is already set, so later calls work from whatever
	 // anchors were gathered up to that point.
	 incomings_ = new Vector[4];
	 // first add all Anchors which point to this object
	 HWAPISrcsOfDstIn src_in = new HWAPISrcsOfDstIn();
	 src_in.setObjectIdentifier(goid_);
	 HWAPISrcsOfDstOut src_out = ((HWDCAPI)api_).srcsOfDst(src_in);
	 if (src_out.error().error()) {
	    System.err.println("Error: srcsOfDst()");
	    return null;
	 }
	 addAnchorsToBuffer(incomings_,src_out.objects());
	 // find all Anchors of this object
	 HWAPIDstAnchorsIn anchor_in = new HWAPIDstAnchorsIn();
	 anchor_in.setObjectIdentifier(goid_);
	 HWAPIDstAnchorsOut anchor_out = ((HWDCAPI)api_).dstAnchors(anchor_in);
	 if (anchor_out.error().error()) {
	    System.err.println("Error: dstAnchors()");
	    return null;
	 }
	 // now look whether the anchors have incoming links
	 HWAPIObjectArray objects = anchor_out.objects();
	 for (int i = 0; i < objects.count(); i++) {
	    src_in = new HWAPISrcsOfDstIn();
	    src_in.setObjectIdentifier(objects.object(i).value("GOid"));
	    src_out = ((HWDCAPI)api_).srcsOfDst(src_in);
	    if (src_out.error().error()) {
	       System.err.println("Error: srcsOfDst()");
	       return null;
	    }
	    addAnchorsToBuffer(incomings_,src_out.objects());
	 }
      }
      if (incomings_[type] == null)
	return null;
      if (inobjects_ == null)
	inobjects_ = new Vector[4];
      if (inobjects_[type] == null) {
	 HashMap tmp = null;
	 inobjects_[type] = new Vector();
	 for (int i = 0; i < incomings_[type].size(); i++) {
	    HWAPIObjectByAnchorIn anchor_in = new HWAPIObjectByAnchorIn();
	    anchor_in.setObjectIdentifier((String)incomings_[type].elementAt(i));
	    // objectByAnchor turns each source anchor into the document holding it; keying tmp on that
	    // document's GOid merges several links from the same document.
	    HWAPIObjectByAnchorOut anchor_out = ((HWDCAPI)api_).objectByAnchor(anchor_in);
	    if (anchor_out.error().error()) {
	       System.err.println("Error: objectByAnchor()");
	       continue;
	    }
	    if (tmp == null)
	      tmp = new HashMap();
	    tmp.put(anchor_out.object().value("GOid"),anchor_out.object());
	    // Same share as in getSrcAnchors: 100*frac split evenly over all anchors of this type,
	    // added only for anchors that resolve.
	    float p = 100.0f*frac/(float)incomings_[type].size();
	    dialog.addProgress(p);
	 }
	 if (tmp != null) {
	    int count = 0;
	    Iterator it = tmp.keySet().iterator();
	    while (it.hasNext()) {
	       String goid = (String)it.next();
	       if (isInPool(goid)) {
		  LMAnt src = (LMAnt)lm_ant_pool_.get(goid);
		  if (src.exists())
		    inobjects_[type].addElement(src);
		  else
		    continue;
	       } else {
		  try {
		     LMAnt src = new LMAnt((HWAPIObject)tmp.get(goid),api_);
		     inobjects_[type].addElement(src);
		     addToPool(goid, src);
		  } catch (IllegalAccessException ia) {
		  }
	       }
	       count++;
	    }
	 }
      }
      LMAnt[] ants = new LMAnt[inobjects_[type].size()];
      inobjects_[type].copyInto(ants);
      return ants;
   }

   /**
    * For type 2 it first asks the data handler for an "icon" command bean; directories have no
    * data source and fall through to the icon table.
    */
   public Icon getIcon() {
      int typ = getType();
      Icon icon;
      if (typ == 2) {
	 DataHandler data_handler = getDataHandler();
	 if (data_handler != null) {
	    CommandInfo command_info = data_handler.getCommand("icon");
	    if (command_info != null)
	      return (ImageIcon)data_handler.getBean(command_info);
	 }
      }
      ImageIcon hwIcon = DHWTPGetTreeIconMethod.getIcons()[typ];
      icon = hwIcon;
      // An HW_ArchiveType of "Configuration" takes precedence over a bare HW_Configuration
      // attribute; each case draws its own overlay on the base icon.
      String archiveType = getString("HW_ArchiveType");
      if ((archiveType != null) && (archiveType.equals("Configuration")))
	icon = new DImageOverlayIcon(hwIcon.getImage(), 
				     DHWTPGetTreeIconMethod.getIcons()[15].
				     getImage());
      else if (getString("HW_Configuration") != null) {
	 icon = new DImageOverlayIcon(hwIcon.getImage(),
				      DHWTPGetTreeIconMethod.getIcons()[16].
				      getImage());
      }
      return icon;
   }

   /**
    * Converts each non-internal attribute into a property under its mapped name. The array has one
    * slot beyond the attribute count for the derived content.length entry and is trimmed when not
    * all slots are used.
    */
   private DAntProperty[] createAntProperties(HWAPIObject object) {
      DAntProperty[] props = new DAntProperty[object.count()+1];
      int index = 0;
      for (int i = 0; i < object.count(); i++) {
	 HWAPIAttribute attr = object.attribute(i);
	 String hw_key = attr.key();
	 HWAPIStringArray hw_values = attr.values();
	 if (DHWPropertiesConverter.isInternalAttribute(hw_key))
	   continue;
	 String ant_key = DHWPropertiesConverter.mapHWKeyToAntKey(hw_key);
	 DAntProperty prop = 
	   DHWPropertiesConverter.createProperty(ant_key,
					 DHWPropertiesConverter.
					 convertToStringArray(hw_values),
						 false, null);
	 props[index++] = prop;
	 if (ant_key.equals("Path")) {
	    String key = "content.length";
	    String[] values = DHWPropertiesConverter.convertToStringArray(hw_values);
	    try {
	       // The length is the hexadecimal text after the first " 0x"; for example, "a 0x1F"
	       // yields 31. Without " 0x" the substring is empty, parsing fails, and no content.length
	       // property is added.
	       int pos = values[0].indexOf(" 0x");
	       long len = Long.parseLong(values[0].substring(pos < 0 ? values[0].length() : pos + 3), 16);
	       prop = DHWPropertiesConverter.createProperty(key,
				   new String[] { String.valueOf(len) }, 
							    false, null);
	       props[index++] = prop;
	    } catch (Exception ex) {
	    }
	 }
      }
      // The array is already full, and returned as it is, only when every attribute was kept and
      // one content.length entry was added.
      if (index == props.length)
	return props;
      else {
	 DAntProperty[] to_return = new DAntProperty[index];
	 System.arraycopy(props, 0, to_return, 0, index);
	 return to_return;
      }
   }

   /**
    * Checks run in a fixed order and the first match wins; for example, an object whose
    * HW_DFContainerType is "question" gets 31 whatever its DocumentType. A missing DocumentType
    * yields 2.
    */
   protected int getType() {
      String dt = getString("DocumentType");
      if (dt == null)
	return 2;
      // first look for question, answer, remark, hint
      String dfa = getString("HW_DFContainerType");
      // HW_DFContainerType is preferred over HW_DFArticle, and any value not listed below yields
      // 27.
      if (dfa == null)
      	dfa = getString("HW_DFArticle");
      if (dfa != null) {
      	if (dfa.equals("question"))
	  return 31;
       	if (dfa.equals("answer"))
	  return 29;
	if (dfa.equals("hint"))
	  return 30;
	if (dfa.equals("remark"))
	  return 28;
	if (dfa.equals("NewsServer"))
	  return 25;
	if (dfa.equals("NewsGroup"))
	  return 26;
	return 27;
      }
      // looks like a savequery
      String qt = getString("SaveQueryType");
      // An unknown SaveQueryType falls through to the checks that follow.
      if (qt != null) {
	 if (qt.equals("whatsnew"))
	   return 19;
	 if (qt.equals("scheduled"))
	   return 18;
	 if (qt.equals("whatsnewsched"))
	   return 20;
	 if (qt.equals("normal"))
	   return 11;
      }
      // looks like the document class collection
      if (getName().equals("hw_documentclasses")) 
	return 12;
      // looks like a document class object
      if (isDCObject())
	return 14;
      // looks like a document class method
      if (getString("HW_DC_MethodName") != null)
	return 17;
      // looks like a document class
      if (getString("HW_DC_ClassName") != null)
	return 13;
      // looks like a model object
      String rs = getString("HW_ReleasingState");
      if (rs != null) {
	 if (rs.equals("waiting"))
	   return 22; 
	 if (rs.equals("publish") || rs.equals("publish"))
	   return 23;
      }
      // The else binds to the inner if, so the release admin check runs only for names without the
      // refusion prefix and only when HW_ReleasingPublishers is set.
      if (getName() != null)
	if (getName().startsWith("refusion_collection_from_"))
	  return 21;
	else if (getString("HW_ReleasingPublishers") != null)
	  if (getName().startsWith("release_admin_collection"))
	    return 24;
      // collections and clusters
      if (dt.equals(DHWTPGetTreeIconMethod.COLLECTION_STR)) {
	 // Example: a collection whose CollectionType equals POOLSERVER_STR, with HW_PoolScope
	 // "DISABLED" and HW_ServerState "DOWN", yields 32; the same with any other scope yields 6.
	 String type = getString("CollectionType");
	 if (type != null) {
	    if (type.equals(DHWTPGetTreeIconMethod.ALTERNATIVE_CLUSTER_STR))
	      return 10;
	    else if (type.equals(DHWTPGetTreeIconMethod.CLUSTER_STR))
	      return 7;
	    else if (type.equals(DHWTPGetTreeIconMethod.MULTICLUSTER_STR))
	      return 8;
	    else if (type.equals(DHWTPGetTreeIconMethod.SEQUENCE_STR))
	      return 9;
	    else if (type.equals(DHWTPGetTreeIconMethod.POOLSERVER_STR)) {
	       // sign for alternative cluster server
	       String topser = getString("HW_PoolScope");
	       String state = getString("HW_ServerState");
	       if ((topser != null) && (topser.equals("DISABLED"))) {
		  if (state != null) {
		     if (state.equals("DOWN"))
		       return 32;
		     else if (state.equals("FORCED_DOWN"))
		       return 34;
		  }
		  return 5;
	       }
	       if (state != null) {
		  if (state.equals("DOWN"))
		    return 6;
		  else if (state.equals("FORCED_DOWN"))
		    return 33;
	       }
	       // sign for alternative server
	       return 4;
	    }
	 }
	 // A collection with no CollectionType, or one that matches none of the checks, is tested by
	 // name and otherwise yields 0.
	 if ("hw_server_pool".equals(getName()))
	   // sign for server pool
	   return 3;
	 return 0;
      }
      
      // text
      if (dt.equals(DHWTPGetTreeIconMethod.TEXT_STR)) 
	return 49;
      // image
      if (dt.equals(DHWTPGetTreeIconMethod.IMAGE_STR)) 
	return 43;
      // sound
      if (dt.equals(DHWTPGetTreeIconMethod.SOUND_STR)) 
	return 38;
      // postscript
      if (dt.equals(DHWTPGetTreeIconMethod.POSTSCRIPT_STR)) 
	return 46;
      // scene
      if (dt.equals(DHWTPGetTreeIconMethod.SCENE_STR)) 
	return 48;
      // pdf
      if (dt.equals(DHWTPGetTreeIconMethod.PDF_STR)) 
	return 45;
      // movie
      if (dt.equals(DHWTPGetTreeIconMethod.MOVIE_STR)) 
	return 44;
      // cgi
      if (dt.equals(DHWTPGetTreeIconMethod.CGI_STR)) 
	return 39;
      // generic
      if (dt.equals(DHWTPGetTreeIconMethod.GENERIC_STR))
	return 2;
      // program
      if (dt.equals(DHWTPGetTreeIconMethod.PROGRAM_STR)) 
	return 47;
      // remote link
      if (dt.equals(DHWTPGetTreeIconMethod.REMOTE_STR)) {
	 // Telnet and FTP share one result; other remote links yield 0 unless both DataT and MimeType
	 // are present, which gives 2.
	 String protocol = getString("Protocol");
	 if (DHWTPGetTreeIconMethod.TELNET_STR.equals(protocol))
	   return 40;
	 if (DHWTPGetTreeIconMethod.FTP_STR.equals(protocol))
	   return 40;
	 if (DHWTPGetTreeIconMethod.HTTP_STR.equals(protocol))
	   return 50;
	 String str = getString("DataT");
	 if (str == null)
	   return 0;
	 str = hw_object_.value("MimeType");
	 if (str == null)
	   return 0;
	 return 2;
      }   
      // return unknown iconica
      return 2;
   }

   /**
    * Returns the first value of a string array property or the value of a string property; any
    * other property class fails the cast and yields null.
    */
   protected String getString(String key) {
      try {
	 DAntProperty prop = getProperty(key);
	 if (prop == null)
	   return null;
	 if (prop instanceof DStringArrayProperty)
	   return ((DStringArrayProperty)prop).getStrings()[0];
	 else
	   return ((DStringProperty)prop).getString();
      } catch (ClassCastException ca) {
	 return null;
      }
   }

   // DataHandler
   private DDataHandler getDataHandler() {
      // Directories have no data source, so no handler is built for them.
      DataSource data_src = getDataSource();
      if (data_src == null) {
	 return null;
      } else {
	 return new DDataHandler(data_src, null);
      }
   }

   private DataSource getDataSource() {
      if (isDirectory())
	return null;
      else
	return this;
   }

   /**
    * Asks the server on each call for the class named in HW_DC_InstanceOf; a missing attribute or
    * an error reply means false.
    */
   private boolean isDCObject() {
      String class_name = hw_object_.value("HW_DC_InstanceOf");
      if (class_name != null) {
	 HWDCAPIClassDefinitionIn in = new HWDCAPIClassDefinitionIn();
	 in.setClassName(class_name);
	 HWDCAPIClassDefinitionOut out = ((HWDCAPI)api_).classDefinition(in);
	 if (!out.error().error()) {
	    if (out.classDefinition().isa("Object"))
	      return true;
	 }
      }
      return false;
   }

   /**
    * A class definition found on the server decides on its own; only without one does a
    * DocumentType of "collection" or "cluster" make the object a directory.
    */
   private boolean isDirectory() {
      String class_name = hw_object_.value("HW_DC_InstanceOf");
      if (class_name != null) {
	 HWDCAPIClassDefinitionIn in = new HWDCAPIClassDefinitionIn();
	 in.setClassName(class_name);
	 HWDCAPIClassDefinitionOut out = ((HWDCAPI)api_).classDefinition(in);
	 if (!out.error().error()) {
	    return out.classDefinition().isa("Collection");
	 }
      }
      String doc_type = hw_object_.value("DocumentType");
      
      if ("collection".equals(doc_type) || "cluster".equals(doc_type))
	return true;
      return false;
   }

   public boolean isInPool(String goid) {
      if (lm_ant_pool_ == null)
	return false;
      return lm_ant_pool_.containsKey(goid);
   }

   public void addToPool() {
      addToPool(goid_, this);
   }

   public void addToPool(String goid, LMAnt ant) {
      if (lm_ant_pool_ == null)
	lm_ant_pool_ = new HashMap();
      lm_ant_pool_.put(goid,ant);
   }

   public static LMAnt getFromPool(String goid) {
      if (lm_ant_pool_ == null)
	return null;
      return (LMAnt)lm_ant_pool_.get(goid);
   }

   /**
    * The first check also ends the recursion: linked ants call back into removeFromPool, and a
    * cycle stops at an entry already removed. Link neighbours are removed recursively, while
    * parents and children are only dropped by GOid, without visiting their own links.
    */
   public void removeFromPool() {
      if (!isInPool(goid_))
	return;
      lm_ant_pool_.remove(goid_);
      if (inobjects_ != null)
	for (int i = 0; i < inobjects_.length; i++)
	  if (inobjects_[i] != null)
	    for (int j = 0; j < inobjects_[i].size(); j++)
	      ((LMAnt)inobjects_[i].elementAt(j)).removeFromPool();
      if (outobjects_ != null)
	for (int i = 0; i < outobjects_.length; i++)
	  if (outobjects_[i] != null)
	    for (int j = 0; j < outobjects_[i].size(); j++)
	      ((LMAnt)outobjects_[i].elementAt(j)).removeFromPool();
      if (parents_ != null)
	for (int i = 0; i < parents_.size(); i++)
	  lm_ant_pool_.remove((String)parents_.elementAt(i));
      if (children_ != null)
	for (int i = 0; i < children_.size(); i++)
	  lm_ant_pool_.remove((String)children_.elementAt(i));
   }

   /**
    * Drops every pooled entry at once; instances keep their own cached lists, and getChildren and
    * getParents fetch missing entries again by GOid.
    */
   public static void clearPool() {
      lm_ant_pool_ = null;
   }

   /**
    * Handed to the children request as its attribute selector.
    */
   protected HWAPIStringArray getStandardAttributeSelector() {
      HWAPIStringArray result = new HWAPIStringArray();
      result.insert("HW_EffectiveAccess");
      result.insert("HW_ExtendedAccess");
      return result;
   }

   /**
    * Recomputed on each call, so a changed language list takes effect; it falls back to the name,
    * which in turn falls back to the GOid.
    */
   public String getTitle() {
      title_ = hw_object_.title(languages_);
      if (title_ == null)
	title_ = getName();
      return title_;
   }

   public String getGOID() {
      return goid_;
   }

   /**
    * Objects without a MimeType attribute report "unknown/unknown" instead of null.
    */
   public String getContentType() {
      String content_type = hw_object_.value("MimeType");
      if (content_type == null) 
	content_type = "unknown/unknown";
      return content_type;
   }

   /**
    * Never returns null, because an object without a Name attribute answers with its GOid.
    */
   public String getName() {
      String doc_name = hw_object_.value("Name");
      if (doc_name != null) 
	return doc_name;
      else 
	return goid_;
   }

   /**
    * No content stream is offered; both stream methods return null.
    */
   public InputStream getInputStream() throws IOException {
      return null;
   }

   public OutputStream getOutputStream() throws IOException {
      return null;
   }

}
