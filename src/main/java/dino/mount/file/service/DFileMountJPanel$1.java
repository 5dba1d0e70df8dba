/*
 * Holds an empty, package-private class with no fields or methods.
 */
package dino.mount.file.service;

class DFileMountJPanel$1 {
}
