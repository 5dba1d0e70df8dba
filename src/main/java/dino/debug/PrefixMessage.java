/*
 * Marker that composeMessageWithPrefix replaces with the message text itself.
 */
package dino.debug;

class PrefixMessage{
}
