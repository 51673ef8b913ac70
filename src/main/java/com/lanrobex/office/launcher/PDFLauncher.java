/*
 * Reuses the extended-format flow unchanged, launching PDFDefault instead of DefaultEntry.
 */
package com.lanrobex.office.launcher;

import com.lanrobex.edit.pdf.PDFDefault;

public class PDFLauncher extends ExtendedFormatLauncher {
    @Override
    protected Class getEditorClass() {
        return PDFDefault.class;
    }

}
