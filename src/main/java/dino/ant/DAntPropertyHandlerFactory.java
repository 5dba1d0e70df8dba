/*
 * Maps a property object to a new handler by testing its runtime class against a fixed list of
 * property types, one instanceof after the other. The first test that matches decides, so the
 * order of the tests matters: a class that passes two tests gets the handler of the earlier one.
 * Each call builds a fresh handler around the given property, so handlers are not shared between
 * calls. A property that passes none of the tests, and a null argument, both give null, and
 * callers must check for it.
 */
package dino.ant;

import dino.ant.property.DBooleanProperty;
import dino.ant.property.DBooleanPropertyHandler;
import dino.ant.property.DByteArrayProperty;
import dino.ant.property.DByteArrayPropertyHandler;
import dino.ant.property.DDAddressProperty;
import dino.ant.property.DDAddressPropertyHandler;
import dino.ant.property.DDateProperty;
import dino.ant.property.DDatePropertyHandler;
import dino.ant.property.DFileLengthProperty;
import dino.ant.property.DFileLengthPropertyHandler;
import dino.ant.property.DImageIconProperty;
import dino.ant.property.DImageIconPropertyHandler;
import dino.ant.property.DIntProperty;
import dino.ant.property.DIntPropertyHandler;
import dino.ant.property.DLongProperty;
import dino.ant.property.DLongPropertyHandler;
import dino.ant.property.DStringArrayProperty;
import dino.ant.property.DStringArrayPropertyHandler;
import dino.ant.property.DStringProperty;
import dino.ant.property.DStringPropertyHandler;
import dino.mount.hwtp.property.DHWCollTypeProperty;
import dino.mount.hwtp.property.DHWCollTypePropertyHandler;
import dino.mount.hwtp.property.DHWDateProperty;
import dino.mount.hwtp.property.DHWDatePropertyHandler;
import dino.mount.hwtp.property.DHWParameterProperty;
import dino.mount.hwtp.property.DHWParameterPropertyHandler;
import dino.mount.hwtp.property.DHWPresentationHintsProperty;
import dino.mount.hwtp.property.DHWPresentationHintsPropertyHandler;
import dino.mount.hwtp.property.DHWRightsProperty;
import dino.mount.hwtp.property.DHWRightsPropertyHandler;
import dino.mount.hwtp.property.DHWTitleEntryProperty;
import dino.mount.hwtp.property.DHWTitleEntryPropertyHandler;
import dino.mount.hwtp.property.DHWTitleProperty;
import dino.mount.hwtp.property.DHWTitlePropertyHandler;

/**
 * Hands out a new handler for a property, chosen by its class. Subclasses are tested before
 * their base class. Properties no handler fits (object and vector properties) give null.
 */
public class DAntPropertyHandlerFactory {

	/**
	 * Example: a DFileLengthProperty is tested before DLongProperty, so if it also counts as a
	 * DLongProperty it still gets the file-length handler. Moving a test below a type its class
	 * extends would hand out the more general handler instead.
	 */
	public static DAntPropertyHandler getPropertyHandler(DAntProperty p) {
		// instanceof is false for null, so a null property passes through every test and reaches
		// the final return.
		if (p instanceof DImageIconProperty) {
			return new DImageIconPropertyHandler((DImageIconProperty)p);
		}
		if (p instanceof DByteArrayProperty) {
			return new DByteArrayPropertyHandler((DByteArrayProperty)p);
		}
		if (p instanceof DFileLengthProperty) {
			return new DFileLengthPropertyHandler((DFileLengthProperty)p);
		}
		if (p instanceof DLongProperty) {
			return new DLongPropertyHandler((DLongProperty)p);
		}
		if (p instanceof DIntProperty) {
			return new DIntPropertyHandler((DIntProperty)p);
		}
		if (p instanceof DBooleanProperty) {
			return new DBooleanPropertyHandler((DBooleanProperty)p);
		}
		// The HW date test comes first, so a property passing both date tests gets the HW handler.
		if (p instanceof DHWDateProperty) {
			return new DHWDatePropertyHandler((DHWDateProperty)p);
		}
		if (p instanceof DDateProperty) {
			return new DDatePropertyHandler((DDateProperty)p);
		}
		if (p instanceof DDAddressProperty) {
			return new DDAddressPropertyHandler((DDAddressProperty)p);
		}
		if (p instanceof DStringArrayProperty) {
			return new DStringArrayPropertyHandler((DStringArrayProperty)p);
		}
		if (p instanceof DHWParameterProperty) {
			return new DHWParameterPropertyHandler((DHWParameterProperty)p);
		}
		if (p instanceof DHWCollTypeProperty) {
			return new DHWCollTypePropertyHandler((DHWCollTypeProperty)p);
		}
		if (p instanceof DHWPresentationHintsProperty) {
			return new DHWPresentationHintsPropertyHandler((DHWPresentationHintsProperty)p);
		}
		// The string test comes after the HW parameter, collection type and presentation hints
		// tests and before rights and both title tests, so a class passing the string test and a
		// later one gets the string handler.
		if (p instanceof DStringProperty) {
			return new DStringPropertyHandler((DStringProperty)p);
		}
		if (p instanceof DHWRightsProperty) {
			return new DHWRightsPropertyHandler((DHWRightsProperty)p);
		}
		if (p instanceof DHWTitleProperty) {
			return new DHWTitlePropertyHandler((DHWTitleProperty)p);
		}
		if (p instanceof DHWTitleEntryProperty) {
			return new DHWTitleEntryPropertyHandler((DHWTitleEntryProperty)p);
		}
		// No handler fits; callers must handle null.
		return null;
	}
}
