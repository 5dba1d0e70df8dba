/*
 * Wraps a string property labelled "internal Name" of the given type and keeps the editor the
 * superclass creates, so getName can read its text; before an editor exists getName returns null.
 */
package com.lormenix.explorer;

import dino.ant.DAntPropertyEditor;
import dino.ant.property.DStringProperty;
import dino.ant.property.DStringPropertyHandler;
import dino.ant.property.gui.DStringEditor;

public class DAntNamePropertyHandler
	extends DStringPropertyHandler {

	protected DStringEditor editor_;

	public DAntNamePropertyHandler(String type) {
		super(new DStringProperty("internal Name", type, true));
	}

	protected DAntPropertyEditor createEditor() {
		editor_ = (DStringEditor) super.createEditor();
		return editor_;
	}

	public String getName() {
		if (editor_ == null) {
			return null;
		}
		return editor_.getString();
	}
}
