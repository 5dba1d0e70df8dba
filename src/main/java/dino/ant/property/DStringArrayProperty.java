/*
 * Holds a named string array in a private copy: the constructor copies the caller's array in and
 * getStrings copies it out, so outside code never shares value_. Equality and ordering both come
 * from compareTo, which ranks shorter arrays first and then compares element by element.
 */
package dino.ant.property;

import java.io.Serializable;

public class DStringArrayProperty extends DBaseProperty implements Serializable{
    
    private String[] value_;
    
    public DStringArrayProperty(String name, String[] value){
        this(name,value,false);
    }
    
    public DStringArrayProperty(String name, String[] value, boolean is_edited){
        super(name, is_edited);
        value_=new String[value.length];
        /* copy, so that later changes to the caller's array don't alter this property */
        System.arraycopy(value,0,value_,0,value.length);
    }

    public Object getValue() {
        return getStrings();
    }
    
    public String[] getStrings(){
        String[] tmp=new String[value_.length];
        System.arraycopy(value_,0,tmp,0,tmp.length);
        return tmp;
    }
    
    /**
     * An argument that is not a DStringArrayProperty makes the cast throw, which is caught and
     * reported as false; a null argument passes the cast and is rejected by the typed overload.
     */
    @Override
    public boolean equals(Object o){
        try{
            return equals((DStringArrayProperty)o);
        }
        catch(ClassCastException cce){
            return false;
        }
    }
    
    public boolean equals(DStringArrayProperty property){
        if(property==null){
            return false;
        }
        return (compareTo(property)==0);
    }
    
    public int compareTo(Object property){
        return compareTo((DStringArrayProperty)property);
    }
    
    /**
     * Example: {"a","b"} against {"a","c"} returns "b".compareTo("c"), which is -1, while {"z"}
     * against {"a","b"} returns -1 on length alone. A null element on this side throws
     * NullPointerException.
     */
    public int compareTo(DStringArrayProperty property){
        String[] values=property.value_;
        if(value_.length>values.length){
            return 1;
        }
        else if (value_.length<values.length){
            return -1;
        }
        else{
            for(int i=0;i<value_.length;i++){
                int tmp_result=value_[i].compareTo(values[i]);
                if(tmp_result!=0){
                    return tmp_result;
                }
            }
            return 0;
        }
    }
    
    /**
     * Joins the elements with newlines and no trailing one, e.g. {"a","b"} gives two lines and an
     * empty array gives "".
     */
    public String toString(){
        StringBuffer buffer=new StringBuffer();
        for(int i=0;i<value_.length;i++){
            if(i!=0){
                buffer.append('\n');
            }
            buffer.append(value_[i]);
        }
        return buffer.toString();
    }
}
