/*
 * Shows the print output of the current buffer in a dialog, one page at a time. The book comes
 * from the shared PrintAction.makeBook, so the pages and breaks match real printing.
 * PrintPreviewCanvas scales each page to fit the panel and lets the book's Printable paint into
 * it. PrintPreviewDialog's Previous, Next and Close buttons flip the canvas page and refresh which
 * buttons are enabled.
 */
package com.lormenix.editor.action;

import com.lormenix.editor.Buffer;
import com.lormenix.editor.Editor;

import dino.louse.DProperties;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class PrintPreviewAction extends EditorAction {    
    /**
     * Source of makeBook, so the preview and printing paginate the same way.
     */
    private PrintAction print_action_;
    
    public PrintPreviewAction(String pszName, Image pImage, PrintAction action) {
        super(pszName, pImage);
	print_action_ = action;
    }

    public void actionPerformed(ActionEvent evt) {
        final Editor pDlg = getEditor(evt);
        if (pDlg == null) {
            return;
        }

	Buffer       pBuffer    = (Buffer)pDlg.text_area_.getDocument();
	// The Editor is passed as the dialog parent and also centres the dialog.
	PrintPreviewDialog preview_dlg = new PrintPreviewDialog(this, pDlg,
	    DProperties.getLangString("dlgPrintPrevTitle"), 
	    (Book)print_action_.makeBook(pDlg, 
		pDlg.getTextArea(), pBuffer));
	preview_dlg.show();
    }
    
    static class PrintPreviewDialog extends JDialog implements ActionListener {
	private PrintPreviewCanvas canvas_;
	private JButton            next_btn_;    
	private JButton            previous_btn_;    
	private JButton            close_btn_;
	PrintPreviewAction owner;
	
	/**
	 * Wraps a single Printable into a one-section book of numPages pages before laying out the
	 * same UI.
	 */
	public PrintPreviewDialog(PrintPreviewAction owner, Dialog parent, String title, 
		Printable printable, PageFormat pageFormat, int numPages) {
	    super(parent, title);
	    this.owner = owner;
	    Book          book = new Book();
	 
	    book.append(printable, pageFormat, numPages);
	    layoutUI(book);
	    setLocationRelativeTo(parent);
	}
	
	public PrintPreviewDialog(PrintPreviewAction owner, Dialog parent, String title, Book book) {
	    super(parent, title);
	    this.owner = owner;
	    layoutUI(book);
	    setLocationRelativeTo(parent);
	}
	
	/**
	 * Puts the canvas in the centre and the button row at the bottom, then sizes the dialog from
	 * the screen height.
	 */
	public void layoutUI(Book book) {
            Container     contentPane = getContentPane();
	     
            canvas_ = new PrintPreviewCanvas(owner, book);
            contentPane.add(canvas_, BorderLayout.CENTER);

            JPanel       panel = new JPanel();

            previous_btn_ = new JButton(DProperties.getLangString("btnPrevious"));
            // Starts disabled because the canvas opens on page 0.
            previous_btn_.setEnabled(false);
            panel.add(previous_btn_);
            previous_btn_.addActionListener(this);

            next_btn_ = new JButton(DProperties.getLangString("btnNext"));
            panel.add(next_btn_);
            // Next is the default button, so pressing Enter advances a page.
            getRootPane().setDefaultButton(next_btn_);
            next_btn_.addActionListener(this);

            close_btn_ = new JButton(DProperties.getLangString("btnClose"));
            panel.add(close_btn_);
            close_btn_.addActionListener(this);

            contentPane.add(panel, BorderLayout.SOUTH);

            Dimension    screenSize =
                                    Toolkit.getDefaultToolkit().getScreenSize();

            Dimension    size = getPreferredSize();
            
	    // Both sides come from the screen height, giving a portrait shape with width at 0.7 of
	    // height; a 1000-pixel-high screen gives 490 by 700.
	    size.height = (int)(screenSize.height * .7f);
	    size.width  = (int)(screenSize.height * .49f);
	    setSize(size);	    	    
	}

	public void actionPerformed(ActionEvent ae) {
            Object       source = ae.getSource();
	    
            // After each flip, both buttons are re-enabled or disabled from the canvas bounds; on
            // a one-page book Next stays enabled until it is first pressed.
            if (source == next_btn_) {
                canvas_.nextPage();
                next_btn_.setEnabled(canvas_.isNextPage());
                previous_btn_.setEnabled(canvas_.isPreviousPage());
            } else if (source == previous_btn_) {
                canvas_.previousPage();
                next_btn_.setEnabled(canvas_.isNextPage());
                previous_btn_.setEnabled(canvas_.isPreviousPage());
            } else if (source == close_btn_) {
		// Close only hides the dialog.
		setVisible(false);
	    }
	}	
    }
    
    /**
     * Panel that paints one page of the book at a time, scaled to fit while keeping the page's
     * shape.
     */
    static class PrintPreviewCanvas extends JPanel {
        private Book book_;
        /**
         * Zero-based index of the page shown, kept within the book's page range by flipPage.
         */
        private int current_page_;
	PrintPreviewAction owner;
	
	public PrintPreviewCanvas(PrintPreviewAction owner, Book book) {
	     this.owner = owner;
             book_ = book;
             current_page_ = 0;
	}
	
	public void paintComponent(Graphics g) {
            super.paintComponent(g);
            Graphics2D   g2 = (Graphics2D) g;
	     
            PageFormat pageFormat = book_.getPageFormat(current_page_);
            double pageWidth = pageFormat.getWidth();
            double pageHeight = pageFormat.getHeight();
	     
	    double viewWidth = (double) (getWidth() - 1);
            double viewHeight = (double) (getHeight() - 1);	     
            double scaleX;
            double scaleY;
            double offsetX;
            double offsetY;
            // The scale comes from the axis that limits the fit, and the page is centred on the
            // other axis. For example, a 612 by 792 page in a 489 by 699 view is relatively wider,
            // so the scale is 489/612 ≈ 0.799 and the page shifts down by about 33.
            if (pageWidth / pageHeight < viewWidth / viewHeight) {
                scaleY = viewHeight / pageHeight;
                scaleX = scaleY;
                offsetX = 0.5 * (viewWidth - scaleX * pageWidth);
                offsetY = 0.0;
            } else {
                scaleX = viewWidth / pageWidth;
                scaleY = scaleX;
                offsetX = 0.0;
                offsetY = 0.5 * (viewHeight - scaleY * pageHeight);
            }
            // Translating before scaling keeps the offsets in panel pixels, while everything drawn
            // afterwards is in page units.
            g2.translate((float) offsetX, (float) offsetY);
            g2.scale((float) scaleX, (float) scaleY);
            
            Rectangle2D.Double page =
                               new Rectangle2D.Double(0.0, 0.0, pageWidth, pageHeight);
            g2.setPaint(Color.white);
            g2.fill(page);
            g2.setPaint(Color.black);
            g2.draw(page);
	     
            // The printable draws in page coordinates; PageView itself moves to the imageable
            // origin.
            Printable    printable = book_.getPrintable(current_page_);

            try {
                printable.print(g2, pageFormat, current_page_);
            } catch (PrinterException pe) {
                // If rendering fails, lines are drawn over the blank page to mark the failure.
                g2.draw(new Line2D.Double(0.0, 0.0, pageWidth, pageHeight));
                g2.draw(new Line2D.Double(0.0, pageWidth, 0.0, pageHeight));
            }       	     
	}
	
	public void nextPage() {
            flipPage(1);
	}

        public boolean isNextPage() {
             return (current_page_ + 1) < book_.getNumberOfPages();
        }

	public void previousPage() {
            flipPage(-1);
	}

	public boolean isPreviousPage() {
            return (current_page_ - 1) >= 0;
	}

	/**
	 * Out-of-range targets are ignored, so the page never leaves 0 to page count - 1 and nothing
	 * is repainted.
	 */
	public void flipPage(int direction) {
            int          newPage = current_page_ + direction;
            if ((0 <= newPage) && (newPage < book_.getNumberOfPages())) {
                current_page_ = newPage;
                repaint();
            }
	}     	
    }
}
