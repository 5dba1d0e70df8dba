package dino.mount.hwtp.method;

/**
 * needed by our static icon loading magic: treeview.gif and treeview2.gif lie beside it.
 */
public class Dummy {}
