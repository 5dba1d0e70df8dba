package dino.ant.property;

import dino.ant.DAntProperty;
import dino.ant.DAntPropertyEditor;
import dino.ant.DAntPropertyHandler;

import java.awt.Component;

/**
 * Shows a property through a viewer given from outside; it has no editor, so nothing can
 * change.
 */
public class DViewOnlyPropertyHandler extends DAntPropertyHandler {
	private Component viewer_;

	public DViewOnlyPropertyHandler(DAntProperty property, Component viewer) {
		super(property);
		viewer_ = viewer;
	}

	protected DAntPropertyEditor createEditor() {
		return null;
	}

	protected Component createViewComponent() {
		return viewer_;
	}

	protected DAntProperty getEditedProperty(DAntPropertyEditor editor) {
		return getProperty();
	}

	protected boolean hasChanged(DAntProperty property, DAntPropertyEditor editor) {
		return false;
	}
}
