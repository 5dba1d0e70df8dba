/*
 * Describes a callable method by name, parameter types, return type and target class, and runs it:
 * invoke checks the target and each argument against those types, then hands off to the subclass's
 * doInvoke. The fully qualified name built from the name and parameter type names is the key
 * DAntMethodTable stores it under. Serialization writes class names and resolves them again when
 * reading.
 */
package dino.ant;

import dino.debug.DDebug;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

abstract public class DAntMethod implements Serializable {
    Class[] param_types_;
    Class return_type_;
    Class invokable_on_;
    String name_;
    String fully_qualified_name_;

    public DAntMethod() {
    }

    public DAntMethod(String name, Class[] param_types, Class return_type, Class invokable_on) {
        name_ = name;
        param_types_ = param_types;
        return_type_ = return_type;
        invokable_on_ = invokable_on;
        // Computed once and never refreshed, so param_types must be non-null because
        // calcFullyQualifiedName walks its elements.
        fully_qualified_name_ = calcFullyQualifiedName(name, param_types);
    }

    public final String getName() {
        return name_;
    }

    public final String getFullyQualifiedName() {
        return fully_qualified_name_;
    }

    public final Class[] getParamTypes() {
        // A null array reads as no parameters; otherwise the stored array itself is returned, so a
        // caller's changes to it reach this method.
        if (param_types_ == null) return new Class[0];
        return param_types_;
    }

    public final Class getReturnType() {
        return return_type_;
    }

    /**
     * Descriptive hooks for subclasses; these defaults give null or empty arrays.
     */
    public String getDescription() {
        return null;
    }

    public String[] getParameterDescriptions() {
        return new String[0];
    }

    public String getReturnDescription() {
        return null;
    }

    public Class[] getExceptionTypes() {
        return new Class[0];
    }

    public String[] getExceptionDescriptions() {
        return new String[0];
    }

    public Class getInvokableClass() {
        return invokable_on_;
    }

    /**
     * Example: with parameter types {int, String}, the arguments {Integer 5, null} pass, while
     * {Long 5, "a"} fail because int maps to Integer; a null target fails too, since
     * isInstance(null) is false.
     */
    public final Object invoke(Object invoke_on, Object[] params) throws Exception {
        // check the parameter count and the target object
        if ((params.length != param_types_.length) || (!invokable_on_.isInstance(invoke_on))) {
            throw new IllegalArgumentException();
        }
        // check if the params are of the right instance
        for (int i=0; i<param_types_.length; i++) {
            // A null argument passes for any parameter type. A primitive parameter type accepts
            // an instance of its wrapper class.
            if ((params[i] != null) && (!wrapperOf(param_types_[i]).isInstance(params[i]))) {
                throw new IllegalArgumentException();
            }
        }
        
        // try to invoke
        return doInvoke(invoke_on, params);
    }

    /**
     * invoke calls this after its checks pass and returns its result, letting any exception
     * through unchanged.
     */
    public abstract Object doInvoke(Object invoke_on, Object[] params) throws Exception;

    /**
     * Parallel tables: entry i of PRIMITIVES matches entry i of WRAPPERS, so both arrays must keep
     * the same order.
     */
    private static final Class[] PRIMITIVES = {Boolean.TYPE, Byte.TYPE, Character.TYPE,
        Short.TYPE, Integer.TYPE, Long.TYPE, Float.TYPE, Double.TYPE, Void.TYPE};
    private static final Class[] WRAPPERS = {Boolean.class, Byte.class, Character.class,
        Short.class, Integer.class, Long.class, Float.class, Double.class, Void.class};

    /**
     * int.class gives Integer.class; non-primitive classes such as String come back unchanged.
     */
    private static Class wrapperOf(Class c) {
        for (int i=0; i<PRIMITIVES.length; i++) {
            if (PRIMITIVES[i] == c) return WRAPPERS[i];
        }
        return c;
    }

    /**
     * Primitive names like int are matched first, since Class.forName does not resolve them and
     * would throw ClassNotFoundException.
     */
    private static Class classForName(String name) throws ClassNotFoundException {
        for (int i=0; i<PRIMITIVES.length; i++) {
            if (PRIMITIVES[i].getName().equals(name)) return PRIMITIVES[i];
        }
        return Class.forName(name);
    }

    /**
     * Example: copy with {String, int} gives copy(java.lang.String,int), and no parameters give
     * copy().
     */
    public final static String calcFullyQualifiedName(String name, Class[] param_types) {
        StringBuffer fq_sb = new StringBuffer(name);
        fq_sb.append("(");
        for (int i=0; i<param_types.length; i++) {
            if (i>0) fq_sb.append(",");
            fq_sb.append(param_types[i].getName());
        }
        fq_sb.append(")");
        return fq_sb.toString();
    }

    /**
     * Writes five objects in a fixed order that readObject must read back in the same order; the
     * three Class fields must be non-null here.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        // build the string array for the param types
        String[] param_types_str = new String[param_types_.length];
        for (int i=param_types_str.length-1; i>=0; i--) {
            param_types_str[i] = param_types_[i].getName();
        }
        // save the class names instead of the classes
        out.writeObject(param_types_str);
        String return_type_str = return_type_.getName();
        out.writeObject(return_type_str);
        out.writeObject(invokable_on_.getName());
        out.writeObject(name_);
        out.writeObject(fully_qualified_name_);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        String[] param_types_str = (String[])in.readObject();
        param_types_ = new Class[param_types_str.length];
        for (int i=param_types_.length-1; i>=0; i--) {
            DDebug.println("ant-method", "serialize", "creating param class: " + param_types_str[i]);
            // Primitive names map to their types; other classes are resolved with Class.forName,
            // so they must be loadable where the object is read, or ClassNotFoundException is thrown.
            param_types_[i] = classForName(param_types_str[i]);
        }
        String return_type_str = (String)in.readObject();
        DDebug.println("ant-method", "serialize", "creating return: " + return_type_str);
        // void is also in the primitive table, so both branches yield Void.TYPE for it.
        if (return_type_str.equals("void")) {
            return_type_ = Void.TYPE;
        } else {
            return_type_ = classForName(return_type_str);
        }
        String invokable_on_str = (String)in.readObject();
        DDebug.println("ant-method", "serialize", "creating invokable_on: " + invokable_on_str);
        // Resolved with Class.forName alone, so a primitive name here throws
        // ClassNotFoundException.
        invokable_on_ = Class.forName(invokable_on_str);
        name_ = (String)in.readObject();
        DDebug.println("ant-method", "serialize", "creating name_: " + name_);
        fully_qualified_name_ = (String)in.readObject();
        DDebug.println("ant-method", "serialize", "creating fully_qualified_name_: " + fully_qualified_name_);
    }
}
