/*
 * Part of the stand-in for the native hwapi library (see README, "Stand-ins under stubs/").
 */
package hwapistandin;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.TreeSet;
import java.util.jar.JarEntry;

/**
 * The Java half that stubs/native/hwapi.c forwards every native method to. {@link #natives} lists
 * the native methods of the four packages; {@link #call} runs the one that was called. Native
 * <code>m</code> of class <code>C</code> is implemented by the static method <code>C_m</code> with
 * the same parameters (optionally preceded by the receiver, or all in one Object[] for the long
 * ones) in one of the {@link #IMPLS} classes. A result of an Out class is returned there as the arguments of its constructor.
 */
public class Dispatch {
  static final String[] PACKAGES = { "com.lormenix.hwapi", "com.lormenix.hwdcapi",
                                     "com.lormenix.hwdapapi", "com.lormenix.hwapitools" };
  static final Class<?>[] IMPLS = { Containers.class, Server.class, DC.class, Tools.class,
                                    Directory.class, Versions.class,
                                    Configurations.class, Anchors.class, Specs.class };
  private static final List<Method> natives_ = new ArrayList<>();
  private static Method[] impls_;
  private static boolean[] with_self_, raw_;

  /**
   * {Class[] declaring classes, String[] names, String[] JNI descriptors} of every native method
   * of the four packages, found by reflection over the classes beside this one.
   */
  public static Object[] natives() throws Exception {
    ClassLoader loader = Dispatch.class.getClassLoader();
    TreeSet<String> names = new TreeSet<>();
    for (String pkg : PACKAGES) {
      String dir = pkg.replace('.', '/');
      for (Enumeration<URL> e = loader.getResources(dir); e.hasMoreElements();) {
        URL url = e.nextElement();
        if (url.getProtocol().equals("jar")) {
          for (Enumeration<JarEntry> j = ((JarURLConnection) url.openConnection()).getJarFile().entries();
               j.hasMoreElements();) {
            String n = j.nextElement().getName();
            if (n.startsWith(dir + "/") && n.endsWith(".class") && n.indexOf('/', dir.length() + 1) < 0)
              names.add(n.substring(0, n.length() - 6).replace('/', '.'));
          }
        } else {
          for (String n : new File(url.toURI()).list())
            if (n.endsWith(".class")) names.add(pkg + "." + n.substring(0, n.length() - 6));
        }
      }
    }
    for (String n : names)
      for (Method m : Class.forName(n, false, loader).getDeclaredMethods())
        if (Modifier.isNative(m.getModifiers())) natives_.add(m);
    int count = natives_.size();
    Class<?>[] classes = new Class<?>[count];
    String[] method_names = new String[count], sigs = new String[count];
    for (int i = 0; i < count; i++) {
      Method m = natives_.get(i);
      classes[i] = m.getDeclaringClass();
      method_names[i] = m.getName();
      StringBuilder sig = new StringBuilder("(");
      for (Class<?> p : m.getParameterTypes()) sig.append(descriptor(p));
      sigs[i] = sig.append(')').append(descriptor(m.getReturnType())).toString();
    }
    impls_ = new Method[count];
    with_self_ = new boolean[count];
    raw_ = new boolean[count];
    return new Object[] { classes, method_names, sigs };
  }

  static String descriptor(Class<?> c) {
    if (c.isArray()) return c.getName().replace('.', '/');
    if (c == void.class) return "V";
    if (c == long.class) return "J";
    if (c == boolean.class) return "Z";
    if (c.isPrimitive())
      return String.valueOf(Character.toUpperCase(c.getName().charAt(0)));
    return "L" + c.getName().replace('.', '/') + ";";
  }

  /** Runs native number <code>index</code> on <code>self</code> (the class for static ones). */
  public static Object call(int index, Object self, Object[] args) throws Throwable {
    Method n = natives_.get(index);
    Method impl = impls_[index];
    if (impl == null) {
      String name = n.getDeclaringClass().getSimpleName() + "_" + n.getName();
      Class<?>[] params = n.getParameterTypes();
      Class<?>[] with_self = new Class<?>[params.length + 1];
      with_self[0] = Object.class;
      System.arraycopy(params, 0, with_self, 1, params.length);
      // an exact match first, then one whose parameters are supertypes (e.g. Object for a type
      // this stand-in does not name)
      for (int loose = 0; loose < 2 && impl == null; loose++)
        for (Class<?> c : IMPLS)
          for (Method m : c.getDeclaredMethods()) {
            if (!m.getName().equals(name) || impl != null) continue;
            if (fits(m.getParameterTypes(), params, loose == 1)) impl = m;
            else if (loose == 1 && Arrays.equals(m.getParameterTypes(), new Class<?>[] { Object[].class })) {
              impl = m;
              raw_[index] = true;
            }
            else if (fits(m.getParameterTypes(), with_self, loose == 1)) {
              impl = m;
              with_self_[index] = true;
            }
          }
      if (impl == null)
        throw new UnsupportedOperationException("hwapi stand-in: " + name + " is not implemented");
      impl.setAccessible(true);
      impls_[index] = impl;
    }
    if (raw_[index])
      args = new Object[] { args };
    else if (with_self_[index]) {
      Object[] a = new Object[args.length + 1];
      a[0] = self;
      System.arraycopy(args, 0, a, 1, args.length);
      args = a;
    }
    Object r;
    try {
      r = impl.invoke(null, args);
    } catch (InvocationTargetException e) {
      throw e.getCause();
    }
    Class<?> rt = n.getReturnType();
    if (r instanceof Object[] && !rt.isArray()) return out(rt, (Object[]) r);
    return r;
  }

  private static boolean fits(Class<?>[] impl, Class<?>[] params, boolean loose) {
    if (impl.length != params.length) return false;
    for (int i = 0; i < impl.length; i++)
      if (impl[i] != params[i] && !(loose && !impl[i].isPrimitive() && impl[i].isAssignableFrom(params[i])))
        return false;
    return true;
  }

  /** Builds an Out object through its package-private constructor. */
  static Object out(Class<?> cls, Object[] args) throws Exception {
    for (Constructor<?> c : cls.getDeclaredConstructors()) {
      if (c.getParameterCount() != args.length) continue;
      c.setAccessible(true);
      return c.newInstance(args);
    }
    throw new NoSuchMethodException(cls.getName() + " with " + args.length + " arguments");
  }
}
