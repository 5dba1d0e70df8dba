/*
 * Exposes user and group operations (binds, searches, lookups, membership checks and changes) by
 * forwarding each request to a native object. The constructor builds that native object once from
 * the HWAPI instance's native pointer and keeps both. Every public method rejects a null request,
 * locks the shared HWAPI instance, unpacks the request's strings and the native pointers of its
 * helper objects, and returns whatever the matching native method produces. The lock is the HWAPI
 * object rather than this wrapper, so calls from several wrappers built on the same HWAPI are
 * serialized against each other.
 */
package com.lormenix.hwdapapi;

import com.lormenix.hwapi.HWAPI;

public class HWDAPAPI
{

  /**
   * Native handle returned by makeNative. It is set once in the constructor and passed as the
   * first argument of every native call.
   */
  private long hw_dap_api_;
  /**
   * The HWAPI this wrapper was built on. It supplies the native pointer for makeNative and is the
   * monitor that every request synchronizes on.
   */
  private HWAPI api_;

  /**
   * The api must not be null, because its native pointer is read here. A null api fails with
   * NullPointerException before any native object exists.
   */
  public HWDAPAPI(HWAPI api)
  {
    api_ = api;
    hw_dap_api_ = makeNative(api_.getNativeObjectPointer());
  }

  /**
   * Builds the native counterpart from the HWAPI's native pointer; the returned value becomes
   * hw_dap_api_.
   */
  private final native long makeNative(long hwapi);

  /**
   * Sends the request's uid and password, with the native pointer of its user data, and returns
   * the native result unchanged.
   */
  public HWDAPAPIBindOut bind(HWDAPAPIBindIn input)
  {
    // A null request is rejected before the lock is taken, so no native call is made for it.
    if (input==null) throw new IllegalArgumentException("null");
    // Locking api_ rather than this means two wrappers sharing one HWAPI never run their native
    // calls at the same time.
    synchronized(api_)
    {
      return nativeBind(hw_dap_api_,input.uid(),input.password(),input.user_data().getNativeObjectPointer());
    }
  }
  private final native HWDAPAPIBindOut nativeBind(long hw_dap_api,String uid,String password,long user_data);

  /**
   * Passes the request's search string and the native pointers of its attribute selector and user
   * data. The selector's pointer goes in as the user_attributes argument.
   */
  public HWDAPAPISearchOut search(HWDAPAPISearchIn input)
  {
    if (input==null) throw new IllegalArgumentException("null");
    synchronized(api_)
    {
      return nativeSearch(hw_dap_api_,
                          input.searchString(),
                          input.attributeSelector().getNativeObjectPointer(),input.user_data().getNativeObjectPointer());
    }
  }
  private final native HWDAPAPISearchOut nativeSearch(long hw_dap_api,
                                                      String search_query,
                                                      long user_attributes,
                                                      long user_data);

  /**
   * Same shape as search, but the request's keyquery is what reaches the native side, as its
   * basequery argument.
   */
  public HWDAPAPIgetUsersOut getUsers(HWDAPAPIgetUsersIn input)
  {
    if (input==null) throw new IllegalArgumentException("null");
    synchronized(api_)
    {
      return nativeGetUsers(hw_dap_api_,
                            input.keyquery(),
                            input.attributeSelector().getNativeObjectPointer(),input.user_data().getNativeObjectPointer());
    }
  }
  private final native HWDAPAPIgetUsersOut nativeGetUsers(long hw_dap_api,
                                                          String basequery,
                                                          long user_attributes,
                                                          long user_data);

  /**
   * Mirrors getUsers, except that the attribute selector pointer fills the group_attributes slot.
   */
  public HWDAPAPIgetGroupsOut getGroups(HWDAPAPIgetGroupsIn input)
  {
    if (input==null) throw new IllegalArgumentException("null");
    synchronized(api_)
    {
      return nativeGetGroups(hw_dap_api_,
                             input.keyquery(),
                             input.attributeSelector().getNativeObjectPointer(),input.user_data().getNativeObjectPointer());
    }
  }
  private final native HWDAPAPIgetGroupsOut nativeGetGroups(long hw_dap_api,
                                                            String basequery,
                                                            long group_attributes,
                                                            long user_data);

  /**
   * Only the request's gid and user data are forwarded; the gid becomes the native basegid
   * argument.
   */
  public HWDAPAPINavigateOut navigate(HWDAPAPINavigateIn input)
  {
    if (input==null) throw new IllegalArgumentException("null");
    synchronized(api_)
    {
      return nativeNavigate(hw_dap_api_,input.gid(),input.user_data().getNativeObjectPointer());
    }
  }
  private final native HWDAPAPINavigateOut nativeNavigate(long hw_dap_api,
                                                          String basegid,
                                                          long user_data);

  /**
   * Looks up by the request's uid, passing the native pointers of its attribute selector and user
   * data.
   */
  public HWDAPAPIgetUserOut getUser(HWDAPAPIgetUserIn input)
  {
    if (input==null) throw new IllegalArgumentException("null");
    synchronized(api_)
    {
      return nativeGetUser(hw_dap_api_,
                           input.uid(),
                           input.attributeSelector().getNativeObjectPointer(),input.user_data().getNativeObjectPointer());
    }
  }
  private final native HWDAPAPIgetUserOut nativeGetUser(long hw_dap_api,
                                                        String uid,
                                                        long user_attributes,
                                                        long user_data);

  // groups
  public HWDAPAPIgetGroupOut getGroup(HWDAPAPIgetGroupIn input)
  {
    // For getGroup, the gid plus the attribute selector and user data pointers are forwarded, with
    // the selector filling group_attributes.
    if (input==null) throw new IllegalArgumentException("null");
    synchronized(api_)
    {
      return nativeGetGroup(hw_dap_api_,
                            input.gid(),
                            input.attributeSelector().getNativeObjectPointer(),input.user_data().getNativeObjectPointer());
    }
  }
  private final native HWDAPAPIgetGroupOut nativeGetGroup(long hw_dap_api,
                                                          String gid,
                                                          long group_attributes,
                                                          long user_data);


  /**
   * The gids holder is passed as one native pointer, not as Java strings, so its contents are read
   * on the native side.
   */
  public HWDAPAPIuserInGroupsOut userInGroups(HWDAPAPIuserInGroupsIn input)
  {
    if (input==null) throw new IllegalArgumentException("null");
    synchronized(api_)
    {
      return nativeUserInGroups(hw_dap_api_,
                                input.uid(),
                                input.gids().getNativeObjectPointer(),input.user_data().getNativeObjectPointer());
    }
  }
  private final native HWDAPAPIuserInGroupsOut nativeUserInGroups(long hw_dap_api,
                                                                  String uid,
                                                                  long gids,
                                                                  long user_data);

  /**
   * Forwards both a uid and a gid along with the int mode. This method passes mode through without
   * checking its value.
   */
  public HWDAPAPIgetParentGroupsOut getParentGroups(HWDAPAPIgetParentGroupsIn input)
  {
    if (input==null) throw new IllegalArgumentException("null");
    synchronized(api_)
    {
      return nativeGetParentGroups(hw_dap_api_,
                                   input.uid(),
                                   input.gid(),
                                   input.mode(),input.user_data().getNativeObjectPointer());
    }
  }
  private final native HWDAPAPIgetParentGroupsOut nativeGetParentGroups(long hw_dap_api,
                                                                        String uid,
                                                                        String gid,
                                                                        int mode,
                                                                        long user_data);

  // manage
  public HWDAPAPIaddUserOut addUser(HWDAPAPIaddUserIn input)
  {
    // addUser forwards the uid, the parent gid and the native pointer of the request's user
    // attributes, together with the user data pointer.
    if (input==null) throw new IllegalArgumentException("null");
    synchronized(api_)
    {
      return nativeAddUser(hw_dap_api_,
                           input.uid(),
                           input.parentGid(),
                           input.userAttributes().getNativeObjectPointer(),input.user_data().getNativeObjectPointer());
    }
  }
  private final native HWDAPAPIaddUserOut nativeAddUser(long hw_dap_api,
                                                        String uid,
                                                        String parent_gid,
                                                        long user_attributes,
                                                        long user_data);

  /**
   * Group counterpart of addUser: it forwards the gid, the parent gid and the group attribute
   * pointer.
   */
  public HWDAPAPIaddGroupOut addGroup(HWDAPAPIaddGroupIn input)
  {
    if (input==null) throw new IllegalArgumentException("null");
    synchronized(api_)
    {
      return nativeAddGroup(hw_dap_api_,
                            input.gid(),
                            input.parentGid(),
                            input.groupAttributes().getNativeObjectPointer(),input.user_data().getNativeObjectPointer());
    }
  }
  private final native HWDAPAPIaddGroupOut nativeAddGroup(long hw_dap_api,
                                                          String gid,
                                                          String parent_gid,
                                                          long group_attributes,
                                                          long user_data);

  /**
   * The change commands travel as a single native pointer, so the whole set of changes must be
   * built on the request object before this call.
   */
  public HWDAPAPIchangeUserOut changeUser(HWDAPAPIchangeUserIn input)
  {
    if (input==null) throw new IllegalArgumentException("null");
    synchronized(api_)
    {
      return nativeChangeUser(hw_dap_api_,
                              input.uid(),
                              input.changeCommands().getNativeObjectPointer(),input.user_data().getNativeObjectPointer());
    }
  }
  private final native HWDAPAPIchangeUserOut nativeChangeUser(long hw_dap_api,
                                                              String uid,
                                                              long commands,
                                                              long user_data);

  /**
   * Same argument layout as changeUser, but keyed by gid instead of uid.
   */
  public HWDAPAPIchangeGroupOut changeGroup(HWDAPAPIchangeGroupIn input)
  {
    if (input==null) throw new IllegalArgumentException("null");
    synchronized(api_)
    {
      return nativeChangeGroup(hw_dap_api_,
                               input.gid(),
                               input.changeCommands().getNativeObjectPointer(),input.user_data().getNativeObjectPointer());
    }
  }
  private final native HWDAPAPIchangeGroupOut nativeChangeGroup(long hw_dap_api,
                                                                String gid,
                                                                long commands,
                                                                long user_data);

  /**
   * Only the uid and the user data pointer are forwarded.
   */
  public HWDAPAPIdeleteUserOut deleteUser(HWDAPAPIdeleteUserIn input)
  {
    if (input==null) throw new IllegalArgumentException("null");
    synchronized(api_)
    {
      return nativeDeleteUser(hw_dap_api_,input.uid(),input.user_data().getNativeObjectPointer());
    }
  }
  private final native HWDAPAPIdeleteUserOut nativeDeleteUser(long hw_dap_api,String uid,long user_data);

  /**
   * Only the gid and the user data pointer are forwarded.
   */
  public HWDAPAPIdeleteGroupOut deleteGroup(HWDAPAPIdeleteGroupIn input)
  {
    if (input==null) throw new IllegalArgumentException("null");
    synchronized(api_)
    {
      return nativeDeleteGroup(hw_dap_api_,input.gid(),input.user_data().getNativeObjectPointer());
    }
  }
  private final native HWDAPAPIdeleteGroupOut nativeDeleteGroup(long hw_dap_api,String gid,long user_data);

  /**
   * Forwards uid and parentGid; unlike addUser, no attribute pointer is passed.
   */
  public HWDAPAPIaddUserToGroupOut addUserToGroup(HWDAPAPIaddUserToGroupIn input)
  {
    if (input==null) throw new IllegalArgumentException("null");
    synchronized(api_)
    {
      return nativeAddUserToGroup(hw_dap_api_,
                                  input.uid(),
                                  input.parentGid(),input.user_data().getNativeObjectPointer());
    }
  }
  private final native HWDAPAPIaddUserToGroupOut nativeAddUserToGroup(long hw_dap_api,
                                                                      String uid,
                                                                      String parent_gid,
                                                                      long user_data);

  /**
   * Same layout as addUserToGroup, with a gid in place of the uid.
   */
  public HWDAPAPIaddGroupToGroupOut addGroupToGroup(HWDAPAPIaddGroupToGroupIn input)
  {
    if (input==null) throw new IllegalArgumentException("null");
    synchronized(api_)
    {
      return nativeAddGroupToGroup(hw_dap_api_,
                                   input.gid(),
                                   input.parentGid(),input.user_data().getNativeObjectPointer());
    }
  }
  private final native HWDAPAPIaddGroupToGroupOut nativeAddGroupToGroup(long hw_dap_api,
                                                                        String gid,
                                                                        String parent_gid,
                                                                        long user_data);

  /**
   * Takes the same arguments as addUserToGroup: uid, parentGid and user data.
   */
  public HWDAPAPIremoveUserFromGroupOut removeUserFromGroup(HWDAPAPIremoveUserFromGroupIn input)
  {
    if (input==null) throw new IllegalArgumentException("null");
    synchronized(api_)
    {
      return nativeRemoveUserFromGroup(hw_dap_api_,
                                       input.uid(),
                                       input.parentGid(),input.user_data().getNativeObjectPointer());
    }
  }
  private final native HWDAPAPIremoveUserFromGroupOut nativeRemoveUserFromGroup(long hw_dap_api,
                                                                                String uid,
                                                                                String parent_gid,
                                                                                long user_data);

  /**
   * Takes the same arguments as addGroupToGroup: gid, parentGid and user data.
   */
  public HWDAPAPIremoveGroupFromGroupOut removeGroupFromGroup(HWDAPAPIremoveGroupFromGroupIn input)
  {
    if (input==null) throw new IllegalArgumentException("null");
    synchronized(api_)
    {
      return nativeRemoveGroupFromGroup(hw_dap_api_,
                                        input.gid(),
                                        input.parentGid(),input.user_data().getNativeObjectPointer());
    }
  }
  private final native HWDAPAPIremoveGroupFromGroupOut nativeRemoveGroupFromGroup(long hw_dap_api,
                                                                                  String gid,
                                                                                  String parent_gid,
                                                                                  long user_data);

  // statistics
  public HWDAPAPIstatOut stat(HWDAPAPIstatIn input)
  {
    // stat sends nothing except the request's user data pointer.
    if (input==null) throw new IllegalArgumentException("null");
    synchronized(api_)
    {
      return nativeStat(hw_dap_api_,input.user_data().getNativeObjectPointer());
    }
  }
  private final native HWDAPAPIstatOut nativeStat(long hw_dap_api,long user_data);

}
