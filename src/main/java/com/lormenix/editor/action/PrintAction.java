/*
 * Prints the current buffer as plain text with a header on each page. makeBook wraps the whole
 * buffer in one PageView, a WrappedPlainView that also supplies tab stops. The book is paginated
 * before the print dialog opens, and printing starts only after the user confirms.
 * PageView.getPageCount splits each line into rows that fit the imageable width and records where
 * each page starts. drawPage then paints a header bar with the buffer name and a page number,
 * followed by that page's rows. makeBook is public so the print preview uses the same book and the
 * same page breaks.
 */
package com.lormenix.editor.action;

import com.lormenix.editor.Buffer;
import com.lormenix.editor.Editor;
import com.lormenix.editor.syntax.SyntaxTextArea;
import com.lormenix.util.HWErrorDialog;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterAbortException;
import java.awt.print.PrinterException;
import java.awt.print.PrinterIOException;
import java.awt.print.PrinterJob;
import java.util.Vector;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.Segment;
import javax.swing.text.Utilities;
import javax.swing.text.WrappedPlainView;

public class PrintAction extends EditorAction {
    public PrintAction(String pszName, Image pImage) {
        super(pszName, pImage);
    }

    public void actionPerformed(ActionEvent evt) {
        final Editor pDlg = getEditor(evt);
        if (pDlg == null) {
            return;
        }

	// The buffer's name becomes the header text on every page.
	Buffer        pBuffer = (Buffer)pDlg.text_area_.getDocument();
        PrinterJob    pPrinterJob = PrinterJob.getPrinterJob();
	
	// The book is built and paginated before the print dialog opens, and print runs only if the
	// dialog returns true.
	pPrinterJob.setPageable(makeBook(pDlg, 
		pDlg.getTextArea(), pBuffer));
	if (pPrinterJob.printDialog()) {
	    try {
		pPrinterJob.print();
	    } catch (PrinterIOException e) {
		HWErrorDialog.showError(e, pDlg);
	    } catch (PrinterAbortException e) {
		HWErrorDialog.showError(e, pDlg);
	    } catch (Exception e) {
		HWErrorDialog.showError(e, pDlg);
	    }
	}
    }
    
    /**
     * Uses the Editor's page format, or the printer default when none is set. The page count is
     * computed here from the text area's screen graphics, and the result is appended as a single
     * section.
     */
    public Pageable makeBook(Editor ed, SyntaxTextArea ta, Buffer buffer) {
        PageFormat            pPage = ed.getPageFormat();
	if (pPage == null) {
	    pPage = PrinterJob.getPrinterJob().defaultPage();
	}
        Book                  book = new Book();
	Graphics              g = ta.getGraphics();
	// The tab width in pixels is the tab width in characters times the width of 'm'; for example,
	// 4 columns with a 7-pixel 'm' give 28.
	int                   tab_size = ta.getTabWidth() * g.getFontMetrics().charWidth('m');
        final PageView        pageView = 
		new PageView(this, buffer.getDefaultRootElement(), 
			g.getFont(), tab_size, buffer.getName());
	    
	// getPageCount paginates here and caches the result, so later print calls reuse these page
	// breaks.
	book.append(pageView, pPage, 
		pageView.getPageCount((Graphics2D)g, pPage));    
	// The view keeps only the font, so the borrowed Graphics is released once pagination is done.
	g.dispose();
	return book;
    }
    
    /**
     * Text view over the buffer's root element that paginates the lines and paints them, one book
     * page per index. It acts as its own TabExpander when text is measured or drawn.
     */
    static class PageView extends WrappedPlainView implements Printable {
        // page layout
        PrintAction             owner;
        String                  header_;
        int                     tab_size_;
        /**
         * -1 means pagination has not run yet; after the first getPageCount call the value is
         * fixed.
         */
        int                     page_count_;
        /**
         * Set by getPageCount and read by drawPage, so pagination must run before any page is
         * drawn.
         */
        int                     HEADER_HEIGHT;
        Font                    font_;
        /**
         * Parallel lists: entry k holds the starting line and the character offset where page k
         * begins, and entry k+1 marks where it ends. Each list therefore holds one more entry than
         * there are pages.
         */
        Vector                  page_starts_;
        Vector                  fragment_starts_;

        public PageView(PrintAction owner,
			Element elem, Font font, int tab_size, String header) {
            super(elem);
	    this.owner = owner;
            page_count_ = -1;
            page_starts_ = new Vector();
            fragment_starts_ = new Vector();
            tab_size_ = tab_size;
            font_ = font;
            header_ = header;
        }

        /**
         * The font is set before getPageCount, so a first-time pagination measures with the print
         * font. An index past the last page returns NO_SUCH_PAGE, which ends a print job.
         */
        public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException {
            Graphics2D g2 = (Graphics2D) g;
            g2.setPaint(Color.black);
	    g2.setFont(font_);
            //handle out of bounds page requests
            if (pageIndex >= getPageCount(g2, pageFormat))
              return Printable.NO_SUCH_PAGE;
            //translate region to origin of page coordinates
            g2.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
            drawPage(g2, pageFormat, pageIndex);
            return Printable.PAGE_EXISTS;
        }

        protected void drawPage(Graphics2D g2, PageFormat pageFormat, int pageIndex) {
            int x = 0;
            int y = 0;
            FontMetrics fm = g2.getFontMetrics();
            int fontHeight = fm.getHeight();
            int fontLeading = fm.getLeading();
            int fontAscent = fm.getMaxAscent();
            int fontDecent = fm.getMaxDescent();

            //get the current page
            int width = (int)pageFormat.getImageableWidth();
            // The bounds of this page are read from the page-start lists.
            int start = ((Integer)page_starts_.elementAt(pageIndex)).intValue();
            int fragmentStart = ((Integer)fragment_starts_.elementAt(pageIndex)).intValue();
            // The end line is one past the next page's starting line, because a page break can
            // fall inside a line. The first part of that line belongs to this page, up to
            // fragmentEnd.
            int end = ((Integer)page_starts_.elementAt(pageIndex + 1)).intValue() + 1;
            int fragmentEnd = ((Integer)fragment_starts_.elementAt(pageIndex + 1)).intValue();

            //draw the header of the page
            g2.setColor(Color.lightGray);
            // The header bar is one text row high: ascent plus descent plus leading.
            g2.fillRect(0, 0, width, fontAscent + fontDecent + fontLeading);
            g2.setColor(Color.black);
            y = fontAscent;
            g2.drawString(header_, 5, y);

            // The page number, shown as 'n of m', is drawn right-aligned with a 10-pixel margin.
            String s = (pageIndex + 1) + " of " + getPageCount(g2, pageFormat);
            g2.drawString(s, width - fm.stringWidth(s) - 10, y);
	    // The body starts below the two-row header reserve that getPageCount also used.
	    y = HEADER_HEIGHT;
	    
	    for (int line = start; line < end; line++) {
                // Only the first and last lines of the page are cut at offsets; -1 tells drawLine
                // to use the line's own start or end. Text is drawn with its baseline one font
                // height below y.
                int h = drawLine(line, (line == start)   ? fragmentStart : -1,
					(line == end - 1) ? fragmentEnd :  -1, 
				  g2, x, y + fontHeight, fm, fontHeight, width);
                // Each line advances y by one row plus the extra height of its wrapped rows.
                y += fontHeight + h;
            }
        }

        /**
         * Calculates the number of pages necessary to print the entire document based
         * on the size of the PageFormat.
         *
         * @return The pageCount value
         */
        public int getPageCount(Graphics2D g2d, PageFormat p) {
            // Later calls return the cached count without touching the lists again.
            if (page_count_ != -1) {
                return page_count_;
            }
            FontMetrics fm = g2d.getFontMetrics();
            int lineheight = fm.getHeight();
            int width = (int) p.getImageableWidth();
            // For example, an imageable height of 720 with 12-pixel rows gives a height of 696 and
            // a HEADER_HEIGHT of 24. After 56 rows usedheight is 696; the 57th row pushes it to
            // 708 and opens a new page at that row's offset.
            int height = (int) p.getImageableHeight() - 2 * lineheight; //Take two lines off for the header
            // Added for the header
            HEADER_HEIGHT = 2 * lineheight;
            int usedheight = HEADER_HEIGHT;

            //add to determine page start
            Element rootElem = getElement();
            int lineCount = rootElem.getElementCount();
            page_starts_.addElement(new Integer(0));
            fragment_starts_.addElement(new Integer(0));

            for (int i = 0; i < lineCount; i++) {
                try {
                    Element lineElem = rootElem.getElement(i);
                    int p0 = lineElem.getStartOffset();
                    int p1 = lineElem.getEndOffset();
                    Document doc = getDocument();
                    Segment segment = new Segment();
                    doc.getText(p0, p1 - p0, segment);
                    int ptr = p0;
                    int length = p1 - p0;
                    // getTabbedTextOffset returns how many characters fit in the width from ptr
                    // onward. The loop runs while that row ends before the line end, adding one
                    // row for each wrap.
                    while (ptr + (length = Utilities.getTabbedTextOffset(segment,
                            fm, 0, width, this, ptr)) < p1) {
                        usedheight += lineheight;
                        if (usedheight > height) {
                            // A page that starts mid-line records the line index together with the
                            // document offset of the row that overflowed.
                            page_starts_.addElement(new Integer(i));
                            fragment_starts_.addElement(new Integer(ptr));
                            usedheight = HEADER_HEIGHT;
                        }
                        ptr += length;
                        doc.getText(ptr, p1 - ptr, segment);
                    }
                    //count the last row of the line
                    usedheight += lineheight;
                    if (usedheight > height) {
                        page_starts_.addElement(new Integer(i));
                        fragment_starts_.addElement(new Integer(ptr));
                        usedheight = HEADER_HEIGHT;
                    }
                    //Adds last line no matter what
                    if (i == lineCount - 1) {
                        // A closing entry at the end offset of the last line marks where the final
                        // page ends.
                        page_starts_.addElement(new Integer(i));
                        fragment_starts_.addElement(new Integer(p1));
                    }
                } catch (Exception ex) {
                }
            }
            // The closing entry makes the list one longer than the page count, hence the minus
            // one.
            page_count_ = page_starts_.size() - 1;
            return page_count_;
        }

        /**
         * Draw the scaled line using the graphics context provided
         *
         * @return the extra height used by wrapped rows
         */
        public int drawLine(int lineNumber, int startFrag, int endFrag, Graphics g,
                            int x, int y, FontMetrics fm, int lineheight, int width) {
            // Paints one document line, wrapping it at the given width. startFrag and endFrag
            // limit the line to the part that falls on this page.
            int drawHeight = 0;
            try {
                Element rootElem = getElement();
                Element lineElem = rootElem.getElement(lineNumber);
                int p0 = lineElem.getStartOffset();
                int p1 = lineElem.getEndOffset();
                Document doc = getDocument();
                Segment segment = new Segment();
                Segment mySegment = new Segment();
                doc.getText(p0, p1 - p0, mySegment);
                int ptr;
                int length;
                // A negative fragment value means the line's own start or end offset.
                ptr = (startFrag < 0) ? p0 : startFrag;
                int end = (endFrag < 0) ? p1 : endFrag;
                doc.getText(ptr, end - ptr, mySegment);
                // mySegment holds the rest of the line, from ptr onward, for measuring, while
                // segment holds just the row being drawn. Each wrapped row moves down one line
                // height.
                while (ptr + (length = Utilities.getTabbedTextOffset(mySegment, fm, x,
                        width, this, ptr)) < end) {
                    doc.getText(ptr, length, segment);
                    Utilities.drawTabbedText(segment, x, y + drawHeight, g, this, ptr);
                    ptr += length;
                    doc.getText(ptr, end - ptr, mySegment);
                    drawHeight += lineheight;
                }
                // The last row, which reaches end, is drawn after the loop.
                doc.getText(ptr, end - ptr, segment);
                Utilities.drawTabbedText(segment, x, y + drawHeight, g, this, ptr);
            } catch (BadLocationException e) {
                return 0;
            }
            // Only the height added by wrapped rows is returned; the caller adds the first row's
            // height itself.
            return drawHeight;
        }
        
        /**
         * Returns the next multiple of tab_size_ strictly past x; with a tab size of 28, both x=28
         * and x=30 give 56.
         */
        public float nextTabStop(float x, int tabOffset) {
            return (((int) x / tab_size_) + 1) * tab_size_;
        }
    }
}
