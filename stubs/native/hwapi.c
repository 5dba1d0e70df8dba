/*
 * Part of the stand-in for the native hwapi library (see README, "Stand-ins under stubs/").
 *
 * The real library can't be had. This one holds no behaviour: JNI_OnLoad asks the Java half
 * (hwapistandin.Dispatch) for every native method of com.lormenix.hwapi, hwdcapi, hwdapapi and
 * hwapitools, binds each with RegisterNatives to a libffi closure, and the one closure handler
 * boxes the arguments into an Object[], calls Dispatch.call(index, self, args) and unboxes the
 * result. A Java exception thrown there propagates to the caller.
 */
#include <jni.h>
#include <ffi.h>
#include <stdlib.h>
#include <string.h>

typedef struct {
  int index;
  char ret;           /* JNI type letter of the result: V J I Z F D B C S, or L for references */
  int nargs;          /* arguments after JNIEnv* and this/class */
  char *types;        /* one letter per argument */
  ffi_cif cif;
  ffi_type **atypes;
} native_t;

static jclass dispatch_;
static jmethodID call_;
static jclass box_[128];
static jmethodID valueOf_[128], unbox_[128];

/* The ffi type of a JNI type letter. */
static ffi_type *ffi_of(char c) {
  switch (c) {
  case 'J': return &ffi_type_sint64;
  case 'I': return &ffi_type_sint32;
  case 'Z': return &ffi_type_uint8;
  case 'B': return &ffi_type_sint8;
  case 'C': return &ffi_type_uint16;
  case 'S': return &ffi_type_sint16;
  case 'F': return &ffi_type_float;
  case 'D': return &ffi_type_double;
  case 'V': return &ffi_type_void;
  default: return &ffi_type_pointer;
  }
}

/* Reads one type of a JNI descriptor at *p, moves past it and gives its letter (L for references). */
static char next_type(const char **p) {
  char c = **p;
  if (c == '[') {
    while (**p == '[') (*p)++;
    if (**p == 'L') *p = strchr(*p, ';');
    (*p)++;
    return 'L';
  }
  if (c == 'L') {
    *p = strchr(*p, ';') + 1;
    return 'L';
  }
  (*p)++;
  return c;
}

static jobject box(JNIEnv *env, char c, void *v) {
  jvalue j;
  switch (c) {
  case 'J': j.j = *(jlong *)v; break;
  case 'I': j.i = *(jint *)v; break;
  case 'Z': j.z = *(jboolean *)v; break;
  case 'B': j.b = *(jbyte *)v; break;
  case 'C': j.c = *(jchar *)v; break;
  case 'S': j.s = *(jshort *)v; break;
  case 'F': j.f = *(jfloat *)v; break;
  case 'D': j.d = *(jdouble *)v; break;
  default: return *(jobject *)v;
  }
  return (*env)->CallStaticObjectMethodA(env, box_[(int)c], valueOf_[(int)c], &j);
}

/* The one handler of every closure: args[0] is the JNIEnv*, args[1] this or the class. */
static void handler(ffi_cif *cif, void *ret, void **args, void *data) {
  native_t *n = data;
  JNIEnv *env = *(JNIEnv **)args[0];
  jobject self = *(jobject *)args[1];
  jclass object_class = (*env)->FindClass(env, "java/lang/Object");
  jobjectArray a = (*env)->NewObjectArray(env, n->nargs, object_class, NULL);
  int i;
  jobject r;
  (void)cif;
  for (i = 0; i < n->nargs; i++) {
    jobject b = box(env, n->types[i], args[i + 2]);
    (*env)->SetObjectArrayElement(env, a, i, b);
  }
  r = (*env)->CallStaticObjectMethod(env, dispatch_, call_, n->index, self, a);
  if ((*env)->ExceptionCheck(env) || n->ret == 'V') {
    if (n->ret != 'V') memset(ret, 0, n->cif.rtype->size < sizeof(ffi_arg) ? sizeof(ffi_arg) : n->cif.rtype->size);
    return;
  }
  switch (n->ret) {
  case 'J': *(jlong *)ret = (*env)->CallLongMethod(env, r, unbox_['J']); break;
  case 'I': *(ffi_sarg *)ret = (*env)->CallIntMethod(env, r, unbox_['I']); break;
  case 'Z': *(ffi_arg *)ret = (*env)->CallBooleanMethod(env, r, unbox_['Z']); break;
  case 'F': *(jfloat *)ret = (*env)->CallFloatMethod(env, r, unbox_['F']); break;
  case 'D': *(jdouble *)ret = (*env)->CallDoubleMethod(env, r, unbox_['D']); break;
  default: *(jobject *)ret = r; break;
  }
}

static int boxes(JNIEnv *env) {
  static const struct { char c; const char *cls, *sig, *unbox, *usig; } b[] = {
    {'J', "java/lang/Long", "(J)Ljava/lang/Long;", "longValue", "()J"},
    {'I', "java/lang/Integer", "(I)Ljava/lang/Integer;", "intValue", "()I"},
    {'Z', "java/lang/Boolean", "(Z)Ljava/lang/Boolean;", "booleanValue", "()Z"},
    {'B', "java/lang/Byte", "(B)Ljava/lang/Byte;", "byteValue", "()B"},
    {'C', "java/lang/Character", "(C)Ljava/lang/Character;", "charValue", "()C"},
    {'S', "java/lang/Short", "(S)Ljava/lang/Short;", "shortValue", "()S"},
    {'F', "java/lang/Float", "(F)Ljava/lang/Float;", "floatValue", "()F"},
    {'D', "java/lang/Double", "(D)Ljava/lang/Double;", "doubleValue", "()D"},
  };
  size_t i;
  for (i = 0; i < sizeof b / sizeof b[0]; i++) {
    jclass c = (*env)->FindClass(env, b[i].cls);
    if (c == NULL) return -1;
    box_[(int)b[i].c] = (*env)->NewGlobalRef(env, c);
    valueOf_[(int)b[i].c] = (*env)->GetStaticMethodID(env, c, "valueOf", b[i].sig);
    unbox_[(int)b[i].c] = (*env)->GetMethodID(env, c, b[i].unbox, b[i].usig);
  }
  return 0;
}

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
  JNIEnv *env;
  jobjectArray table, classes, names, sigs;
  jmethodID natives;
  jsize count, i;
  (void)reserved;
  if ((*vm)->GetEnv(vm, (void **)&env, JNI_VERSION_1_6) != JNI_OK) return JNI_ERR;
  if (boxes(env)) return JNI_ERR;
  dispatch_ = (*env)->FindClass(env, "hwapistandin/Dispatch");
  if (dispatch_ == NULL) return JNI_ERR;
  dispatch_ = (*env)->NewGlobalRef(env, dispatch_);
  call_ = (*env)->GetStaticMethodID(env, dispatch_, "call",
      "(ILjava/lang/Object;[Ljava/lang/Object;)Ljava/lang/Object;");
  natives = (*env)->GetStaticMethodID(env, dispatch_, "natives", "()[Ljava/lang/Object;");
  if (call_ == NULL || natives == NULL) return JNI_ERR;
  /* {Class[] declaring classes, String[] names, String[] JNI descriptors} */
  table = (*env)->CallStaticObjectMethod(env, dispatch_, natives);
  if (table == NULL) return JNI_ERR;
  classes = (*env)->GetObjectArrayElement(env, table, 0);
  names = (*env)->GetObjectArrayElement(env, table, 1);
  sigs = (*env)->GetObjectArrayElement(env, table, 2);
  count = (*env)->GetArrayLength(env, names);
  for (i = 0; i < count; i++) {
    jclass cls = (*env)->GetObjectArrayElement(env, classes, i);
    jstring jname = (*env)->GetObjectArrayElement(env, names, i);
    jstring jsig = (*env)->GetObjectArrayElement(env, sigs, i);
    const char *name = (*env)->GetStringUTFChars(env, jname, NULL);
    const char *sig = (*env)->GetStringUTFChars(env, jsig, NULL);
    const char *p = sig + 1;
    native_t *n = calloc(1, sizeof *n);
    void *code;
    ffi_closure *closure = ffi_closure_alloc(sizeof(ffi_closure), &code);
    JNINativeMethod m;
    int k = 0;
    n->index = i;
    n->types = malloc(strlen(sig) + 1);
    while (*p != ')') n->types[k++] = next_type(&p);
    n->nargs = k;
    p++;
    n->ret = next_type(&p);
    n->atypes = malloc((k + 2) * sizeof(ffi_type *));
    n->atypes[0] = &ffi_type_pointer;
    n->atypes[1] = &ffi_type_pointer;
    for (k = 0; k < n->nargs; k++) n->atypes[k + 2] = ffi_of(n->types[k]);
    if (closure == NULL
        || ffi_prep_cif(&n->cif, FFI_DEFAULT_ABI, n->nargs + 2, ffi_of(n->ret), n->atypes) != FFI_OK
        || ffi_prep_closure_loc(closure, &n->cif, handler, n, code) != FFI_OK)
      return JNI_ERR;
    m.name = (char *)name;
    m.signature = (char *)sig;
    m.fnPtr = code;
    if ((*env)->RegisterNatives(env, cls, &m, 1) != 0) return JNI_ERR;
    (*env)->ReleaseStringUTFChars(env, jname, name);
    (*env)->ReleaseStringUTFChars(env, jsig, sig);
    (*env)->DeleteLocalRef(env, cls);
    (*env)->DeleteLocalRef(env, jname);
    (*env)->DeleteLocalRef(env, jsig);
  }
  return JNI_VERSION_1_6;
}
