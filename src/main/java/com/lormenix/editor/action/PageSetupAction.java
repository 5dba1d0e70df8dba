/*
 * Opens the platform page setup dialog, starting from the Editor's stored page format or from the
 * printer default when none is stored. The format the dialog returns is then stored.
 */
package com.lormenix.editor.action;

import com.lormenix.editor.Editor;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;

public class PageSetupAction extends EditorAction {
    public PageSetupAction(String pszName, Image pImage) {
        super(pszName, pImage);
    }

    public void actionPerformed(ActionEvent evt) {
        final Editor pDlg = getEditor(evt);
        if (pDlg == null) {
            return;
        }

        final PrinterJob      pPrinterJob = PrinterJob.getPrinterJob();
        PageFormat            pPage       = pDlg.getPageFormat();
        if (pPage == null) {
            pPage = pPrinterJob.defaultPage();
        }
        // PrinterJob.pageDialog returns the original format on cancel, so cancelling still stores
        // that format, including a default that was never stored before.
        pDlg.setPageFormat(pPrinterJob.pageDialog(pPage));
    }
}
