/*
 * Serializable handle that resolves a node's URL. It calls DFileAntLogical directly when that is
 * the node's logical context; otherwise it invokes a DGetURLMethod through whatever context the
 * node has.
 */
package dino.mount.file;

import dino.ant.DAntLogicalContext;
import dino.ant.DAntLogicalContextWrapper;
import dino.ant.DAntStructureObject;
import dino.ant.method.DGetURLMethod;

import java.io.Serializable;
import java.net.URL;

public class DFileAntLogicalContextWrapper implements DAntLogicalContextWrapper, Serializable {
    /**
     * Transient, so after deserialization it is null until setStructureObject is called.
     */
    protected transient DAntStructureObject structure_object_;

    public DFileAntLogicalContextWrapper(DAntStructureObject structure_object) {
		structure_object_ = structure_object;
    }
    
    
    public void setStructureObject(DAntStructureObject structure_object) {
        structure_object_ = structure_object;
    }
		
    public URL getURL() throws Exception {
        DAntLogicalContext context = structure_object_.getLogicalContext();
        if (context instanceof DFileAntLogical) {
			return ((DFileAntLogical)context).getURL();
        } else {
			URL url = (URL)context.invoke(structure_object_, new DGetURLMethod(DFileAntLogical.class), new Object[0]);
			return url;
        }
    }
}
