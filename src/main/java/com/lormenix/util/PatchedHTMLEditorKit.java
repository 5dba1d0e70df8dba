package com.lormenix.util;

import javax.swing.text.html.HTMLEditorKit;

/**
 * The editor kit HTMLPanel shows the help pages with. The JDK's kit serves as it is.
 */
public class PatchedHTMLEditorKit extends HTMLEditorKit {
}
