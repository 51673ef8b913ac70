/*
 * Runs on the background thread ChmViewer starts. It extracts the CHM file named by the viewer's
 * Intent data into a new temp directory and parses its table of contents. Results are written into
 * the viewer's loadState, chmFile and dirNode fields, and then an empty message is posted so
 * ViewerHandler reads them on its own thread. The message is sent on every path, including a null
 * Intent, which leaves loadState at 0.
 */
package com.lanrobex.edit.chm;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.lanrobex.tempfiles.TempDirs;
import com.lanrobex.office.chm.parser.ChmExtractor;
import com.lanrobex.office.chm.toc.TocParser;

import java.io.File;

class ChmLoadTask implements Runnable
{
    final ChmViewer viewer;
    private final Handler handler;

    ChmLoadTask(ChmViewer paramViewer, Handler paramHandler)
    {
        this.viewer = paramViewer;
        this.handler = paramHandler;
    }

    @Override
    public void run()
    {
        Intent intent = this.viewer.getIntent();
        String filePath = null;
        if (intent != null)
        {
            filePath = intent.getData().getPath();
            if (filePath == null)
            {
                this.viewer.loadState = 2;
            }
            else
            {
                File file = new File(filePath);
                long length = file.length();
                // A file longer than this byte count is not extracted and is reported as too large
                // (state 3); a file of exactly that length is still accepted.
                if (length > 2137038l)
                {
                    this.viewer.loadState = 3;
                }
                else
                {
                    try
                    {
                        this.viewer.chmFile = TempDirs.createDirectory(intent
                                .getStringExtra("com.lanrobex.office.TEMP_PATH"));
                        String outputDir = ChmExtractor.extract(filePath,
                                this.viewer.chmFile);
                        TocParser parser = new TocParser();
                        if (outputDir != null)
                        {
                            this.viewer.dirNode = parser
                                    .parseFile(outputDir);
                        }
                        // State 1 is set even when no output directory came back; dirNode then
                        // stays unset and ChmContent falls back to listing the html files.
                        this.viewer.loadState = 1;
                    }
                    catch (Exception e)
                    {
                        // Any exception from creating the directory, extracting or parsing becomes
                        // state 2.
                        this.viewer.loadState = 2;
                        e.printStackTrace();
                    }
                }
            }
        }
        Message msg = this.handler.obtainMessage();
        handler.sendMessage(msg);

    }
}
