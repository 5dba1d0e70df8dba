/*
 * Marker that composeMessageWithPrefix replaces with the message's level name.
 */
package dino.debug;

class PrefixLevel{
}
