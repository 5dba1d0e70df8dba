/*
 * Marker that composeMessageWithPrefix replaces with the message's group name.
 */
package dino.debug;

class PrefixGroup{
}
