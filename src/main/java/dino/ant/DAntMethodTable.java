/*
 * Registry of DAntMethod objects keyed by fully qualified name, so overloads sharing a name are
 * kept apart; the synchronized methods lock the table itself.
 */
package dino.ant;

import dino.util.DStringComparator;

import java.util.TreeMap;

public class DAntMethodTable {
    private TreeMap methods_;

    public DAntMethodTable() {
        methods_ = new TreeMap(DStringComparator.getComparator());
    }

    /**
     * Later entries with the same fully qualified name replace earlier ones.
     */
    public DAntMethodTable(DAntMethod[] methods) {
        this();
        for (int i=0; i<methods.length; ++i) {
            methods_.put(methods[i].getFullyQualifiedName(), methods[i]);
        }
    }

    /**
     * The parameter types must match exactly: int and Integer build different keys, so a method
     * declared with int is not found with Integer.class.
     */
    public synchronized DAntMethod getMethod(String name, Class[] param_types) {
        return (DAntMethod)methods_.get(DAntMethod.calcFullyQualifiedName(name, param_types));
    }

    public synchronized DAntMethod[] getMethods() {
        DAntMethod[] methods = new DAntMethod[methods_.size()];
        methods_.values().toArray(methods);
        return methods;
    }

    public synchronized String[] getMethodNames() {
        String[] method_names = new String[methods_.size()];
        methods_.keySet().toArray(method_names);
        return method_names;
    }

    public synchronized void removeMethod(String fully_qualified_name) {
        methods_.remove(fully_qualified_name);
    }

    /**
     * Not synchronized itself, but the overload it calls is.
     */
    public void removeMethod(DAntMethod method) {
        removeMethod(method.getFullyQualifiedName());
    }

    public synchronized void removeAllMethods() {
        methods_.clear();
    }

    public synchronized void setMethod(DAntMethod method) {
        methods_.put(method.getFullyQualifiedName(), method);
    }
}
