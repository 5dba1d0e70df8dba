package dino.ant;

/**
 * Container for the object to be sent
 *
 */
class DAntSendContainer {
/** the structure to send to */
DAntStructureObject structure_object_;
/** the object to send */
Object object_;

DAntSendContainer (DAntStructureObject structure_object, Object object) {
	// Fields stay package visible because the send queue reads them directly.
	structure_object_=structure_object;
	object_=object;
}
};
