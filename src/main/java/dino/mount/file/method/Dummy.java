package dino.mount.file.method;

/**
 * needed by our static icon loading magic.
 */
class Dummy {}
