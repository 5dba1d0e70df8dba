/*
 * Chooses the view for each element: a wrapped view receiving the word-wrap flag when line wrap is
 * on, a plain syntax view otherwise. The flags affect only views created after they change.
 */
package com.lormenix.editor.syntax;

import javax.swing.text.Element;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

class SyntaxViewFactory implements ViewFactory {
    private boolean  line_wrap_ = false;
    private boolean wrap_word_ = false;

    public View create(Element elem) {
        if (line_wrap_) return new SyntaxWrappedView(elem, wrap_word_);
        return new SyntaxView(elem);
    }

    public void setLineWrap(boolean lineWrap) { line_wrap_ = lineWrap; }
    public boolean getLineWrap() { return line_wrap_; }

    public void setWrapStyleWord(boolean wrapStyleWord) { wrap_word_ = wrapStyleWord;  }
    public boolean getWrapStyleWord() { return wrap_word_; }
}
