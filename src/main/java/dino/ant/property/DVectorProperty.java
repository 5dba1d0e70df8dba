/*
 * Holds a named, ordered list of child properties in a Vector this object owns: constructors and
 * setValue store a clone of the passed Vector, and getValue returns a clone. Children are added
 * through addElement and read back through size and elementAt.
 */
package dino.ant.property;

import dino.ant.DAntProperty;

import java.io.Serializable;
import java.util.Vector;

public class DVectorProperty extends DBaseProperty implements Serializable {
    
    protected Vector value_;
    
    /**
     * This and the two-argument constructor both mark the property as edited; only the boolean
     * constructor lets the caller choose.
     */
    public DVectorProperty(String name){
        this(name, null,true);
    }
    
    public DVectorProperty(String name, Vector value){
        this(name,value,true);
    }
    
    public DVectorProperty(String name, boolean is_edited){
        this(name,new Vector(),is_edited);
    }
    
    public DVectorProperty(String name, Vector value, boolean is_edited){
        super(name, is_edited);
        if(value==null){
            value_=new Vector();
        }
        else{
            value_=(Vector)value.clone();
        }
    }
    
    protected void setValue(Vector value){
        value_=(Vector)value.clone();
    }
    
    public Object getValue(){
        return value_.clone();
    }
    
    public void addElement(DAntProperty property){
        value_.addElement(property);
    }
    
    public int size(){
        return value_.size();
    }
    
    /**
     * The cast requires each element to be a DAntProperty, which addElement guarantees but a
     * Vector passed to a constructor or to setValue does not.
     */
    public DAntProperty elementAt(int i){
        return (DAntProperty)value_.elementAt(i);
    }
    
    public boolean equals(Object properties){
        if(!(properties instanceof DVectorProperty)) {
            return false;
        }
        DVectorProperty p=(DVectorProperty)properties;
        Vector pvector=p.value_;
        if(this.value_.size()!=pvector.size()){
            return false;
        }
        for(int i=0;i<this.value_.size();i++){
            if(!(this.value_.elementAt(i)).equals(pvector.elementAt(i))){
                return false;
            }
        }
        return true;
    }
    
    public String toString(){
        return "DVectorProperty:"+value_.toString();
    }
}
