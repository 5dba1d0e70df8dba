/*
 * Wraps an array of ants for clipboard or drag-and-drop transfer, offering it as the array itself,
 * as a String, or as a Reader over that String. For copy and cut, the constructor records each
 * ant's address, and getTransferData later returns only the ants still at those addresses.
 */
package dino.awt.swing;

import dino.ant.DAddress;
import dino.ant.DAnt;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.StringReader;
import java.util.Arrays;
import java.util.Vector;

public class DAntSelection implements Transferable, ClipboardOwner {

    DataFlavor[] flavors_;

    /**
     * Indexes into flavors_, so they must match the order in which the constructor fills that
     * array.
     */
    static final int ARRAY_OF_ANTS = 0;
    static final int STRING = 1;
    static final int PLAIN_TEXT = 2;

    protected DAnt[] selection_;
    protected DAddress addresses_[];
    protected int operation_ = UNDEFINED;
    protected int sourcecontext_ = UNDEFINED;

    public static final int UNDEFINED = -1;
    public static final int EDIT_COPY = 4;
    public static final int EDIT_CUT = 8;

    public static final int HW_CONTEXT = 16;
    public static final int FILE_CONTEXT = 32;

    public DAntSelection(DAnt[] selection) {
	this(selection, UNDEFINED, UNDEFINED);
    }

    public DAntSelection(DAnt[] selection, int operation, int sourcecontext) {
	// The array-class flavor uses a class loaded once and cached in the static antArrayClass,
	// which later instances reuse.
	flavors_ = new DataFlavor[] {
	    new DataFlavor(
		antArrayClass == null
		? (antArrayClass = loadClass("[Ldino.ant.DAnt;"))
		: antArrayClass,
		"ArrayOfAnts"),
	    DataFlavor.stringFlavor, // string
	    DataFlavor.plainTextFlavor //reader
	};
	selection_ = selection;
	operation_ = operation;
	sourcecontext_ = sourcecontext;
	// Addresses are taken only for copy or cut, so selection must be non-null here. For any other
	// operation addresses_ stays null.
	if (operation == EDIT_COPY || operation == EDIT_CUT) {
	    addresses_ = new DAddress[selection_.length];
	    for (int i = 0; i < selection_.length; i++) {
		addresses_[i] = selection_[i].getAddress();
	    }
	}
    }

    public int getOperation() {
        return operation_;
    }

    public int getSourceContext() {
        return sourcecontext_;
    }

    public DataFlavor[] getTransferDataFlavors() {
	return flavors_;
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
	if (flavor.equals(flavors_[ARRAY_OF_ANTS]) ||
		flavor.equals(flavors_[STRING]) ||
		flavor.equals(flavors_[PLAIN_TEXT])) {
	    return true;
	} else {
	    return false;
	}
    }

    public synchronized Object getTransferData(DataFlavor flavor)
		         throws UnsupportedFlavorException {
	if (flavor.equals(flavors_[ARRAY_OF_ANTS])) {
	    // No addresses were recorded in this case, so the constructor's own array is returned.
	    if (operation_ != EDIT_CUT && operation_ != EDIT_COPY) {
		return selection_;
	    } else {
		/**
		 * clean up all the ants whose addresses are different from
		 * recorded ones, without changing the order of selection_.
		 */
		Vector clean = new Vector();
		for (int i = 0; i < selection_.length; i++) {
		    // addresses_[i] pairs with selection_[i] by position. Example: with three ants where
		    // the second now has a different address, this returns the first and third. Each
		    // current address must be non-null.
		    if (selection_[i].getAddress().equals(addresses_[i])) {
			clean.addElement(selection_[i]);
		    }
		}
		DAnt[] ants = new DAnt[clean.size()];
		clean.copyInto(ants);
		return ants;
	    }
	}
	if (flavor.equals(flavors_[STRING])) {
	    // The plain-text flavor below wraps this same bracketed text, for example "[a, b]", in a
	    // Reader.
	    return Arrays.toString(selection_);
	}
	if (flavor.equals(flavors_[PLAIN_TEXT])) {
	    return new StringReader(Arrays.toString(selection_));
	}
	throw new UnsupportedFlavorException(flavor);
    }

    public void lostOwnership(Clipboard clip, Transferable contents) {
    }

    /**
     * A missing class becomes an Error, so flavor construction need not handle a checked
     * exception.
     */
    static Class loadClass(String pClassName) {
        try {
            return Class.forName(pClassName);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static Class antArrayClass;
}
