/*
 * Declares an empty package-private class with no members.
 */
package com.lormenix.explorer;

class Dummy {}
