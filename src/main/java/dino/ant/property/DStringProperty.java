/*
 * Stores a non-null string as a named property; equality compares only the strings, and toString
 * and getValue return the string itself.
 */
package dino.ant.property;

import java.io.Serializable;

public class DStringProperty extends DBaseProperty implements Serializable {
    
    protected String value_=null;
    
    public DStringProperty(String name, String value){
        this(name,value,false);
    }
    
    public DStringProperty(String name, String value, boolean is_edited){
        super(name, is_edited);
        if(value!=null){
            value_=value;
        }
        else {
            throw new IllegalArgumentException("value is <null>");
        }
    }
    
    public Object getValue(){
        return getString();
    }
    
    public String getString(){
        return value_;
    }
    
    public boolean equals(Object o){
        if(!(o instanceof DStringProperty)) {
            return false;
        }
        return value_.equals(((DStringProperty)o).value_);
    }
    
    /**
     * The argument is cast to String, so it must be a plain String; any other type, including a
     * DStringProperty, throws ClassCastException.
     */
    public int compareTo(Object o){
        return value_.compareTo((String)o);
    }
    
    public String toString(){
        return value_;
    }
}
