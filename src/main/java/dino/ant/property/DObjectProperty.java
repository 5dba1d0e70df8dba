/*
 * Wraps any non-null object as a named property; getValue and getObject return that object, and
 * equals and toString defer to it.
 */
package dino.ant.property;

import java.io.Serializable;

public class DObjectProperty extends DBaseProperty implements Serializable {
    
    protected Object value_=null;
    
    public DObjectProperty(String name, Object value){
        this(name,value,false);
    }
    
    public DObjectProperty(String name, Object value, boolean is_edited){
        super(name, is_edited);
        // A null value is refused with IllegalArgumentException, so value_ is never null
        // afterwards and equals and toString can call it directly.
        if(value!=null){
            value_=value;
        }
        else {
            throw new IllegalArgumentException("value is <null>");
        }
    }
    
    public Object getValue(){
        return getObject();
    }
    
    public Object getObject(){
        return value_;
    }
    
    public boolean equals(Object o){
        if(!(o instanceof DObjectProperty)) {
            return false;
        }
        // Only the wrapped values are compared, so two properties with different names but equal
        // values are equal.
        return value_.equals(((DObjectProperty)o).value_);
    }
    
    public int compareTo(Object o){
        return toString().compareTo(o.toString());
    }
    
    public String toString(){
        return value_.toString();
    }
}
