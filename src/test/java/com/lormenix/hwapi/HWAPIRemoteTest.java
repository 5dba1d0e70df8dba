package com.lormenix.hwapi;

import static org.junit.jupiter.api.Assertions.*;

import com.lormenix.hwapitools.HWapplAPITools;
import com.lormenix.hwapitools.HWapplAPIToolsDownloadIn;
import com.lormenix.hwapitools.HWapplAPIToolsDuplicateIn;
import com.lormenix.hwapitools.HWapplAPIToolsUploadIn;
import com.lormenix.hwdapapi.HWDAPAPI;
import com.lormenix.hwdapapi.HWDAPAPIgetUsersIn;
import com.lormenix.hwdapapi.HWDAPAPIgetUsersOut;
import com.lormenix.hwdapapi.HWDAPAPIstatIn;
import com.lormenix.hwdcapi.HWDCAPI;
import com.lormenix.hwdcapi.HWDCAPICallIn;
import com.lormenix.hwdcapi.HWDCAPICallOut;
import com.lormenix.hwdcapi.HWDCAPIClassDefinitionIn;
import com.lormenix.hwdcapi.HWDCAPIConstructIn;
import com.lormenix.hwdcapi.HWDCAPIConstructOut;
import com.lormenix.hwdcapi.HWDCAPIInitIn;
import com.lormenix.hwdcapi.HWDCAPIJSClientCallback;
import com.lormenix.hwdcapi.HWDCAPIMethod;
import com.lormenix.hwdcapi.HWDCAPIMethodArray;
import com.lormenix.hwdcapi.HWDCAPIMethodBySignatureIn;
import com.lormenix.hwdcapi.HWDCAPIParamSpec;
import com.lormenix.hwdcapi.HWDCAPIParamSpecs;
import com.lormenix.hwdcapi.HWDCAPIParameters;
import com.lormenix.hwdcapi.HWDCAPIValue;
import com.lormenix.hwdcapi.StringHolder;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The remote jobs through the native binding, joined as HWTPMounter joins it (the library is the
 * stand-in under stubs/native; each test gets its own server by its port).
 */
class HWAPIRemoteTest {
  private static final AtomicInteger port_ = new AtomicInteger(7000);

  @BeforeAll
  static void load() {
    System.loadLibrary("hwapi");
    HWAPI.setDebugLevel(null);
    assertFalse(HWDCAPI.init(new HWDCAPIInitIn().setContext("vf")).error().error());
    HWAPIInitIn in = new HWAPIInitIn();
    in.setArgv0("dino");
    assertFalse(HWAPI.init(in).error().error());
  }

  /** A DC session on a fresh server, identified as <code>user</code> (null: anonymous). */
  private static HWDCAPI connect(String user, String password) {
    HWAPIHWTP hwtp = new HWAPIHWTP("localhost", port_.incrementAndGet());
    hwtp.setKeepAlive(true);
    HWDCAPI api = new HWDCAPI(hwtp, new HWDCAPIJSClientCallback());
    if (user != null) {
      HWAPIIdentifyIn in = new HWAPIIdentifyIn();
      in.setUsername(user);
      in.setPassword(password);
      assertFalse(api.identify(in).error().error());
    }
    return api;
  }

  private static HWAPIStringArray std() {
    HWAPIStringArray sel = new HWAPIStringArray();
    sel.insert("HW_EffectiveAccess");
    sel.insert("HW_ExtendedAccess");
    return sel;
  }

  private static HWAPIObject object(HWAPI api, String id) {
    HWAPIObjectOut out = api.object(new HWAPIObjectIn().setObjectIdentifier(id).setAttributeSelector(std()));
    assertFalse(out.error().error(), () -> out.error().toString());
    return out.object();
  }

  private static String collection(HWAPI api, String parent, String name) {
    HWAPIObject o = new HWAPIObject();
    o.insert(new HWAPIAttribute("Type", "Document"));
    o.insert(new HWAPIAttribute("DocumentType", "collection"));
    o.insert(new HWAPIAttribute("Name", name));
    o.insert(new HWAPIAttribute("Title", "en:" + name));
    HWAPIInsertCollectionOut out = api.insertCollection(new HWAPIInsertCollectionIn().setObject(o)
        .setParentIdentifier(parent).setAttributeSelector(std()));
    assertFalse(out.error().error());
    return out.object().value("GOid");
  }

  private static String[] strings(HWAPIStringArray a) {
    String[] s = new String[a.count()];
    for (int i = 0; i < s.length; i++) s[i] = a.string(i);
    return s;
  }

  @Test
  void identifyRefusesAWrongPasswordAndAnonymousOnlyReads() {
    HWDCAPI api = connect(null, null);
    HWAPIObject root = object(api, "rootcollection");
    assertEquals("READ_ACCESS", root.value("HW_EffectiveAccess"));
    assertEquals("0", root.value("Subdocs"));
    HWAPIIdentifyIn in = new HWAPIIdentifyIn();
    in.setUsername("alice");
    in.setPassword("wrong");
    HWAPIError e = api.identify(in).error();
    assertTrue(e.error());
    assertEquals(1, e.errorReason().source());
    assertEquals(1, e.errorReason().code());
    assertEquals("anonymous", api.user(new HWAPIUserIn()).object().value("UName"));
    HWAPIObject folder = new HWAPIObject();
    folder.insert(new HWAPIAttribute("Name", "x"));
    assertTrue(api.insertCollection(new HWAPIInsertCollectionIn().setObject(folder)
        .setParentIdentifier("rootcollection")).error().error());

    in.setUsername("hwsystem");
    in.setPassword("system");
    assertFalse(api.identify(in).error().error());
    HWAPIStringArray sel = new HWAPIStringArray();
    sel.insert("HW_IsSystem");
    assertNotNull(api.user(new HWAPIUserIn().setAttributeSelector(sel)).object().value("HW_IsSystem"));
  }

  @Test
  void documentsAreInsertedReadReplacedMovedLinkedFoundAndRemoved() throws Exception {
    HWDCAPI api = connect("alice", "alice");
    String a = collection(api, "rootcollection", "a"), b = collection(api, "rootcollection", "b");
    HWAPIObject doc = new HWAPIObject();
    doc.insert(new HWAPIAttribute("Name", "a/t.txt"));
    doc.insert(new HWAPIAttribute("Title", "en:T"));
    doc.insert(new HWAPIAttribute("MimeType", "text/plain"));
    HWAPIInsertDocumentOut ins = api.insertDocument(new HWAPIInsertDocumentIn().setObject(doc).setParentIdentifier(a)
        .setContent(new HWAPIContent(new ByteArrayInputStream("hello".getBytes()))).setAttributeSelector(std()));
    assertFalse(ins.error().error());
    String goid = ins.object().value("GOid");
    assertTrue(goid.matches("0x[0-9a-f]{8} 0x[0-9a-f]{8}"));
    assertEquals("WRITE_ACCESS", ins.object().value("HW_EffectiveAccess"));
    assertTrue(ins.object().value("Path").endsWith(" 0x5"));
    assertEquals("3", object(api, "rootcollection").value("Subdocs"));

    HWAPIContentOut content = api.content(new HWAPIContentIn().setObjectIdentifier(goid));
    byte[] buf = new byte[16];
    assertEquals(5, content.content().read(buf));
    assertEquals("hello", new String(buf, 0, 5));
    assertEquals(-1, content.content().read(buf));

    HWAPIObject changed = object(api, goid);
    changed.remove("Title");
    changed.insert(new HWAPIAttribute("Title", "en:New"));
    HWAPIReplaceOut rep = api.replace(new HWAPIReplaceIn().setObjectIdentifier(goid).setObject(changed));
    assertFalse(rep.error().error());
    assertEquals("New", rep.object().title("ge en"));
    assertEquals(goid, rep.object().value("GOid"));

    assertFalse(api.move(new HWAPIMoveIn().setObjectIdentifier(goid).setSourceParentIdentifier(a)
        .setDestinationParentIdentifier(b)).error().error());
    assertEquals(0, api.children(new HWAPIChildrenIn().setObjectIdentifier(a)).objects().count());
    assertFalse(api.link(new HWAPILinkIn().setObjectIdentifier(goid).setDestinationParentIdentifier(a)).error().error());
    assertEquals(2, api.parents(new HWAPIParentsIn().setObjectIdentifier(goid)).objects().count());

    HWAPIFindIn find = new HWAPIFindIn().setKeyQuery("(Name=a/*)||(UName=bob)");
    assertEquals(2, api.find(find).numberOfThingsFound());

    assertFalse(api.remove(new HWAPIRemoveIn().setObjectIdentifier(goid).setParentIdentifier(a)).error().error());
    assertNotNull(object(api, goid).value("GOid"));
    assertFalse(api.remove(new HWAPIRemoveIn().setObjectIdentifier(goid).setParentIdentifier(b)).error().error());
    assertTrue(api.object(new HWAPIObjectIn().setObjectIdentifier(goid)).error().error());
  }

  private static String version(HWAPI api, String id, String version) {
    return api.object(new HWAPIObjectIn().setObjectIdentifier(id).setVersion(version)).object().value("HW_Version");
  }

  @Test
  void versionsAreCheckedOutInRevertedCommittedAndRemoved() throws Exception {
    HWDCAPI api = connect("alice", "alice");
    HWAPIObject doc = new HWAPIObject();
    doc.insert(new HWAPIAttribute("Name", "v.txt"));
    String goid = api.insertDocument(new HWAPIInsertDocumentIn().setObject(doc).setParentIdentifier("rootcollection")
        .setContent(new HWAPIContent("one"))).object().value("GOid");
    assertTrue(api.checkIn(new HWAPICheckInIn().setObjectIdentifier(goid).setVersion("1.0")).error().error());
    assertFalse(api.checkIn(new HWAPICheckInIn().setObjectIdentifier(goid).setVersion("1.0").setMode(0x2)).error().error());

    assertFalse(api.checkOut(new HWAPICheckOutIn().setObjectIdentifier(goid)).error().error());
    assertTrue(api.checkOut(new HWAPICheckOutIn().setObjectIdentifier(goid)).error().error());
    HWAPIObject exp = api.object(new HWAPIObjectIn().setObjectIdentifier(goid).setVersion("HW_VERSION_ACTUAL")).object();
    assertEquals("experimental", exp.value("HW_Version"));
    String exp_id = exp.value("GOid");
    HWAPIFindIn lock = new HWAPIFindIn().setKeyQuery("HW_LockedObject=" + exp_id.substring(exp_id.indexOf(' ') + 1));
    assertEquals("alice", api.find(lock).objects().object(0).value("Author"));
    // unchanged: 0x4 drops the experimental version
    assertFalse(api.checkIn(new HWAPICheckInIn().setObjectIdentifier(exp_id).setVersion("1.1").setMode(0x4)).error().error());
    assertEquals("1.0", version(api, goid, "HW_VERSION_ACTUAL"));

    api.checkOut(new HWAPICheckOutIn().setObjectIdentifier(goid));
    exp_id = api.object(new HWAPIObjectIn().setObjectIdentifier(goid).setVersion("HW_VERSION_ACTUAL")).object().value("GOid");
    api.replace(new HWAPIReplaceIn().setObjectIdentifier(exp_id).setObject(object(api, exp_id)).setContent(new HWAPIContent("two")));
    assertFalse(api.checkIn(new HWAPICheckInIn().setObjectIdentifier(exp_id).setVersion("1.1").setComment("c").setMode(0x14)).error().error());
    assertEquals("1.0", version(api, goid, "HW_VERSION_COMMITTED"));
    HWAPIObjectArray history = api.history(new HWAPIHistoryIn().setObjectIdentifier(goid)).objects();
    assertEquals("1.1", history.object(0).value("HW_Version"));
    assertEquals("c", history.object(0).value("HW_VersionComment"));

    assertEquals("1.1", api.setCommittedVersion(new HWAPISetCommittedVersionIn().setObjectIdentifier(goid).setVersion("1.1"))
        .object().value("HW_Version"));
    assertFalse(api.revert(new HWAPIRevertIn().setObjectIdentifier(goid).setVersion("1.0")).error().error());
    assertEquals("1.0", version(api, goid, "HW_VERSION_COMMITTED"));
    String freed = api.freeVersion(new HWAPIFreeVersionIn().setObjectIdentifier(goid).setVersion("1.1")).object().value("GOid");
    assertNull(object(api, freed).value("HW_Version"));
    assertFalse(api.removeVersion(new HWAPIRemoveVersionIn().setObjectIdentifier(goid).setVersion("1.1").setMode(1)).error().error());
    assertEquals(0, api.history(new HWAPIHistoryIn().setObjectIdentifier(goid)).objects().count());
  }

  @Test
  void configurationsSnapshotACollectionAndRestoreIt() {
    HWDCAPI api = connect("alice", "alice");
    String c = collection(api, "rootcollection", "c");
    String doc = collection(api, c, "c/d");
    HWAPISaveConfigurationOut saved = api.saveConfiguration(new HWAPISaveConfigurationIn().setObjectIdentifier(c)
        .setVersion("1.0").setComment("first").setMode(1));
    assertFalse(saved.error().error());
    HWAPIGetProgressOut progress = api.getProgress(new HWAPIGetProgressIn().setProgressIdentifier(saved.progressIdentifier()));
    assertNotEquals("INPROGRESS", progress.progress().value("HW_State"));
    assertEquals("Configuration", object(api, c).value("HW_ArchiveType"));
    api.remove(new HWAPIRemoveIn().setObjectIdentifier(doc).setParentIdentifier(c));

    HWAPIObject entry = api.configurationHistory(new HWAPIConfigurationHistoryIn().setObjectIdentifier(c)).objects().object(0);
    assertEquals("first", entry.value("HW_ConfigurationComment"));
    String selected = entry.value("HW_ConfigurationID") + c.substring(c.indexOf(' '));
    assertEquals("1.0", object(api, selected).value("HW_ConfigurationVersion"));
    assertEquals(1, api.children(new HWAPIChildrenIn().setObjectIdentifier(selected)).objects().count());

    assertFalse(api.restoreConfiguration(new HWAPIRestoreConfigurationIn().setObjectIdentifier(c).setVersion("1.0")).error().error());
    assertEquals("1", object(api, c).value("Subdocs"));
    assertFalse(api.removeConfiguration(new HWAPIRemoveConfigurationIn().setObjectIdentifier(c).setVersion("1.0")).error().error());
    assertEquals(0, api.configurationHistory(new HWAPIConfigurationHistoryIn().setObjectIdentifier(c)).objects().count());
  }

  @Test
  void anchorsLinkDocuments() {
    HWDCAPI api = connect("alice", "alice");
    String a = collection(api, "rootcollection", "a"), b = collection(api, "rootcollection", "b");
    HWAPIObject link = new HWAPIObject();
    link.insert(new HWAPIAttribute("LinkType", "annotation"));
    HWAPIInsertAnchorOut ins = api.insertAnchor(new HWAPIInsertAnchorIn().setObject(link).setDocumentIdentifier(a)
        .setDestinationIdentifier(b).setHint("h"));
    assertFalse(ins.error().error());
    String anchor = ins.object().value("GOid");
    HWAPIObject src = api.srcAnchors(new HWAPISrcAnchorsIn().setObjectIdentifier(a)).objects().object(0);
    assertEquals("Anchor", src.value("Type"));
    assertEquals(b, src.value("GDest"));
    assertEquals(anchor, api.dstAnchors(new HWAPIDstAnchorsIn().setObjectIdentifier(b)).objects().object(0).value("GOid"));
    assertEquals(b, api.dstOfSrcAnchor(new HWAPIDstOfSrcAnchorIn().setObjectIdentifier(anchor)).object().value("GOid"));
    assertEquals(a, api.objectByAnchor(new HWAPIObjectByAnchorIn().setObjectIdentifier(anchor)).object().value("GOid"));
  }

  @Test
  void theGuiCallsAnswerFromTheClassOfTheObject() {
    HWDCAPI api = connect("alice", "alice");
    String root = object(api, "rootcollection").value("GOid");
    assertTrue(api.classDefinition(new HWDCAPIClassDefinitionIn().setClassName("Collection")).classDefinition().isa("Object"));
    assertTrue(api.classDefinition(new HWDCAPIClassDefinitionIn().setClassName("Nothing")).error().error());

    HWDCAPICallOut types = api.call(new HWDCAPICallIn().setObjectIdentifier(root).setMethodName("hw_gui_insertableTypes"));
    HWAPIStringArray sa = new HWAPIStringArray();
    assertFalse(types.parameters().parameter("types").getHWAPIStringArray(sa).error());
    assertArrayEquals(new String[] { "Collection", "Document", "Note" }, strings(sa));

    HWDCAPICallOut creators = api.call(new HWDCAPICallIn().setClassName("Document").setMethodName("hw_gui_creators"));
    HWDCAPIMethodArray methods = new HWDCAPIMethodArray();
    assertFalse(creators.parameters().parameter("methods").getHWDCAPIMethodArray(methods).error());
    assertEquals(1, methods.count());
    assertTrue(methods.method(0).isStatic());

    HWDCAPIParameters p = new HWDCAPIParameters();
    p.insert("method", new HWDCAPIValue(methods.method(0)));
    HWDCAPICallOut hints = api.call(new HWDCAPICallIn().setObjectIdentifier(root).setMethodName("hw_gui_hints").setParameters(p));
    HWAPIObject h = new HWAPIObject();
    assertFalse(hints.parameters().parameter("hints").getHWAPIObject(h).error());
    assertEquals("enabled", h.value("Visibility"));
    assertTrue(api.call(new HWDCAPICallIn().setObjectIdentifier(root).setMethodName("nothing")).error().error());
  }

  private static String string(HWDCAPIParameters p, String key) {
    StringHolder h = new StringHolder();
    assertFalse(p.parameter(key).getHWAPIString(h).error());
    return h.get();
  }

  @Test
  void userMethodsCheckTheirParametersAndReadOrSetTheObject() {
    HWDCAPI api = connect("alice", "alice");
    HWDCAPIParameters p = new HWDCAPIParameters();
    p.insert("parentidentifier", new HWDCAPIValue("rootcollection"));
    p.insert("Title", new HWDCAPIValue("en:N"));
    p.insert("Keyword", new HWDCAPIValue("k1"));
    HWDCAPIConstructOut made = api.construct(new HWDCAPIConstructIn().setClassName("Note").setParameters(p));
    assertFalse(made.error().error());
    String note = string(made.parameters(), "GOid");
    assertEquals("Note", object(api, note).value("HW_DC_InstanceOf"));

    HWDCAPIMethod set = api.methodBySignature(new HWDCAPIMethodBySignatureIn().setSignature("Note::setAttribute")).method();
    HWDCAPIParamSpecs specs = set.params();
    assertFalse(specs.filldefaults(note, api).error());
    StringHolder def = new StringHolder();
    specs.spec("value").def().value().getHWAPIString(def);
    assertEquals("k1", def.get());
    p = new HWDCAPIParameters();
    p.insert("value", new HWDCAPIValue("k2"));
    HWDCAPICallOut out = api.call(new HWDCAPICallIn().setObjectIdentifier(note).setMethodName("setAttribute").setParameters(p));
    assertFalse(out.error().error());
    assertEquals(object(api, note).value("TimeModified"), string(out.parameters(), "TimeModified"));
    assertEquals("k2", object(api, note).value("Keyword"));

    p = new HWDCAPIParameters();
    p.insert("attribute", new HWDCAPIValue("Keyword"));
    out = api.call(new HWDCAPICallIn().setObjectIdentifier(note).setMethodName("getAttribute").setParameters(p));
    assertEquals("k2", string(out.parameters(), "value"));
    p.insert("index", new HWDCAPIValue(21));
    assertTrue(api.call(new HWDCAPICallIn().setObjectIdentifier(note).setMethodName("getAttribute").setParameters(p)).error().error());
    p.insert("attribute", new HWDCAPIValue("Rights"));
    assertTrue(api.call(new HWDCAPICallIn().setObjectIdentifier(note).setMethodName("getAttribute").setParameters(p)).error().error());
  }

  @Test
  void requiredChildAttributesAreParsedWithTheirEnumRangeAndDefault() {
    HWAPIStringArray values = new HWAPIStringArray();
    values.insert("(Type:integer)(Name:Prio)(Caption:(en:\"Priority\"))(Necessity:optional)(Default:2)(Range:[integer]1-5)");
    values.insert("(Type:string)(Name:Lang)(Values:[string](en(Caption:(en:\"English\")))(ge))");
    HWDCAPIParamSpecs specs = new HWDCAPIParamSpecs();
    assertFalse(specs.parse(values).error());
    HWDCAPIParamSpec prio = specs.spec("Prio");
    assertEquals(HWDCAPIParamSpec.NEC_OPTIONAL, prio.necessity());
    assertEquals("(Range:[integer]1-5)", prio.range().toString());
    assertEquals("(Default:2)", prio.def().toString());
    assertEquals("(Values:[string](en(Caption:(en:\"English\")))(ge))", specs.spec("Lang").eNum().toString());
    values.insert("(Type:nothing)(Name:x)");
    assertTrue(new HWDCAPIParamSpecs().parse(values).error());
  }

  @Test
  void uploadDownloadAndDuplicateCopyTrees(@TempDir File tmp) throws Exception {
    HWDCAPI api = connect("alice", "alice");
    String target = collection(api, "rootcollection", "up");
    File src = new File(tmp, "src/dir");
    src.mkdirs();
    Files.write(new File(src, "a.txt").toPath(), "A".getBytes());
    Files.write(new File(src, "i.html").toPath(), "<a href=\"a.txt#x\">a</a><img src=\"p.gif\">".getBytes());
    HWapplAPIToolsUploadIn up = new HWapplAPIToolsUploadIn();
    HWAPIStringArray sources = new HWAPIStringArray();
    sources.insert("dir");
    up.setSources(sources);
    up.setBaseDir(src.getParent());
    up.setStartDir(src.getParent());
    up.setParent(target);
    up.setPrefix("up/");
    up.setUAnchorType(HWapplAPIToolsUploadIn.A_NOIMG);
    assertFalse(new HWapplAPITools(api).upload(up).error().error());
    HWAPIObject a = object(api, "up/dir/a.txt");
    assertEquals("text/plain", a.value("MimeType"));
    HWAPIObject anchor = api.srcAnchors(new HWAPISrcAnchorsIn().setObjectIdentifier("up/dir/i.html")).objects().object(0);
    assertEquals(a.value("GOid"), anchor.value("GDest"));
    assertEquals(1, api.srcAnchors(new HWAPISrcAnchorsIn().setObjectIdentifier("up/dir/i.html")).objects().count());
    assertEquals("3", object(api, target).value("Subdocs"));

    String copy_target = collection(api, "rootcollection", "copies");
    HWapplAPIToolsDuplicateIn dup = new HWapplAPIToolsDuplicateIn();
    HWAPIStringArray ids = new HWAPIStringArray();
    ids.insert(object(api, "up/dir").value("GOid"));
    dup.setObjectIdentifier(ids);
    dup.setDestinationParentIdentifier(copy_target);
    assertFalse(new HWapplAPITools(api).duplicate(dup).error().error());
    assertEquals("3", object(api, copy_target).value("Subdocs"));

    File out = new File(tmp, "out");
    out.mkdirs();
    HWapplAPIToolsDownloadIn down = new HWapplAPIToolsDownloadIn();
    HWAPIStringArray parent = new HWAPIStringArray();
    parent.insert(object(api, "up/dir").value("GOid"));
    down.setParent(parent);
    down.setTargetDir(out.getPath());
    down.setNoGOiDPref(true);
    assertFalse(new HWapplAPITools(api).download(down).error().error());
    assertEquals("A", new String(Files.readAllBytes(new File(out, "dir/a.txt").toPath())));
  }

  @Test
  void theDirectoryListsTheAccounts() {
    HWDCAPI api = connect("alice", "alice");
    HWDAPAPI dir = new HWDAPAPI(api);
    assertFalse(dir.stat(new HWDAPAPIstatIn()).error().error());
    HWDAPAPIgetUsersOut users = dir.getUsers(new HWDAPAPIgetUsersIn().setKeyquery("(uid=b*)||(Descr=b*)"));
    assertEquals(1, users.users().count());
    assertEquals("bob", users.users().object(0).value("uid"));
  }
}
