/*
 * Part of the stand-in for the native hwapi library (see README, "Stand-ins under stubs/").
 */
package hwapistandin;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The handle table: the <code>long</code> ids that the Java wrappers hold, each for one object of
 * this stand-in (0 = none). Every handle given out is a fresh id; the wrappers' delete natives free
 * it.
 */
class H {
  private static final ConcurrentHashMap<Long, Object> table_ = new ConcurrentHashMap<>();
  private static final AtomicLong next_ = new AtomicLong(0x1000);

  /** A new handle for <code>o</code>; 0 for null. */
  static long put(Object o) {
    if (o == null) return 0;
    long id = next_.incrementAndGet();
    table_.put(id, o);
    return id;
  }

  @SuppressWarnings("unchecked")
  static <T> T get(long id) {
    return id == 0 ? null : (T) table_.get(id);
  }

  /** Puts <code>o</code> in the place of what <code>id</code> holds (the fill-in natives: *dst = *src). */
  static void set(long id, Object o) {
    if (id != 0 && o != null) table_.put(id, o);
  }

  static void free(long id) {
    if (id != 0) table_.remove(id);
  }
}
