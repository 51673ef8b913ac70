/*
 * Lets the user browse a tree of DirNode entries as a list, moving into nodes that have children
 * and opening leaf pages in ChmDisplay. The tree comes from the launching Intent. When no node is
 * passed, a one-level tree is built from the .html and .htm files in the temp directory. The
 * current node is the shared state: onCreate sets it, and onListItemClick moves it up or down and
 * then rebuilds the adapter from buildEntryNames, whose row order must match the node's children.
 * A leaf path is checked to lie under the temp directory before it is shown, and Back asks for
 * confirmation before finishing.
 */
package com.lanrobex.edit.chm;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.lanrobex.res.Layout2;
import com.lanrobex.res.StringIds;
import com.lanrobex.office.chm.toc.DirNode;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

public class ChmContent extends ListActivity
{
    /**
     * Directory the pages were extracted to; leaf file names taken from the Local attribute are
     * resolved against it.
     */
    private String tempPath;

    /**
     * Node whose children are listed. If it is still null at the end of onCreate, no adapter is
     * set and an error dialog finishes the activity.
     */
    private DirNode currentDir = null;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // The node is read from the extras under the key ViewerHandler uses; it can be null, for
        // example when ChmLoadTask had no output directory to parse.
        currentDir = (DirNode) intent.getExtras().get("currentDirNode");
        tempPath = intent.getStringExtra("com.lanrobex.office.TEMP_PATH");

        if (currentDir == null)
        {
            // No table of contents: list the extracted html files instead
            File f = new File(tempPath);
            Vector<DirNode> items = new Vector<DirNode>();
            if (f.exists())
            {
                File[] files = f.listFiles();
                // listFiles returns null when the path cannot be listed, and that case is reported
                // with the empty-dir code; an existing but empty directory still yields a root
                // with no children.
                if (files != null)
                {
                    for (File file : files)
                    {
                        if (file.getName().endsWith(".html")
                                || file.getName().endsWith(".htm"))
                        {
                            // Name is the label shown in the list and Local is the path opened on
                            // click; both hold the bare file name, so index.html is shown and
                            // opened as index.html.
                            DirNode dirNode = new DirNode();
                            dirNode.putAttribute("Name", file.getName());
                            dirNode.putAttribute("Local", file.getName());
                            items.add(dirNode);
                        }
                    }
                    // A root with no parent, so buildEntryNames adds no /../ row and row n maps
                    // straight to child n.
                    currentDir = new DirNode();
                    currentDir.setChildren(items);
                }
                else
                {
                    Toast.makeText(
                            this,
                            getString(StringIds.errorPrefix)
                                    + ErrorCodes.emptyDirCode + ")", 0).show();
                }
            }
        }
        // Reached with null when tempPath does not exist or cannot be listed; the alert's OK
        // button or Back key then finishes the activity.
        if (currentDir != null)
        {
            Vector<String> entries = buildEntryNames();
            setListAdapter(new ChmListAdapter(this, Layout2.chmListItem,
                    entries));
            getListView().setBackgroundColor(Color.WHITE);
        }
        else
        {
            new AlertDialog.Builder(this).setMessage(
                    getString(StringIds.errorPrefix)
                            + ErrorCodes.noContentCode + ")")
                    .setPositiveButton(StringIds.ok,
                            new FinishDialogClickListener(this))
                    .setOnKeyListener(new FinishDialogKeyListener(this))
                    .show();
        }
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id)
    {
        super.onListItemClick(l, v, position, id);
        int newPosition = position;
        if (currentDir.getParent() != null)
        {
            // The first row is the "/../" entry leading to the parent
            if (position == 0)
            {
                currentDir = currentDir.getParent();
                l.setAdapter(new ChmListAdapter(this, Layout2.chmListItem,
                        buildEntryNames()));
                l.invalidate();
                return;
            }
            // Under a parent, row 0 is /../, so every other row is shifted by one: row 3 maps to
            // child 2.
            newPosition = position - 1;
        }
        DirNode dirNode = currentDir.getChild(newPosition);
        // A node with children is entered rather than opened, and the adapter is rebuilt so the
        // list shows that node's entries.
        if (dirNode.hasChildren())
        {
            currentDir = dirNode;
            l.setAdapter(new ChmListAdapter(this, Layout2.chmListItem,
                    buildEntryNames()));
            l.invalidate();
            return;
        }
        String fileName = dirNode.getAttribute("Local");
        Intent showIntent = new Intent(this, ChmDisplay.class);
        // Joins the directory and the Local value with a slash, so dir and a/b.htm give
        // dir/a/b.htm.
        final String filePath = tempPath.concat("/").concat(fileName);
        // A Local value such as ../x.htm would resolve outside tempPath; such an entry is refused
        // with a toast instead of being displayed.
        if (!isWithinDirectory(tempPath, filePath))
        {
            Toast.makeText(
                    this,
                    getString(StringIds.errorPrefix)
                            + ErrorCodes.noContentCode + ")", 0).show();
            return;
        }

        showIntent.putExtra("filePath", filePath);
        startActivity(showIntent);
    }

    /**
     * Resolves both paths canonically, which collapses .. and follows symlinks, then accepts the
     * path only if it equals the base or starts with the base plus a separator. The separator
     * suffix stops /data/abc from matching the base /data/ab. Any IOException yields false.
     */
    private static boolean isWithinDirectory(String baseDir, String path)
    {
        try
        {
            String basePath = new File(baseDir).getCanonicalPath();
            String targetPath = new File(path).getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath
                    : basePath + File.separator;
            return targetPath.equals(basePath) || targetPath.startsWith(prefix);
        }
        catch (IOException e)
        {
            return false;
        }
    }

    /**
     * Builds the row labels for currentDir in the order onListItemClick decodes them: an optional
     * /../ row first, then one row per child. A trailing slash marks nodes that have children,
     * which is how ChmListAdapter picks the folder icon.
     */
    private Vector<String> buildEntryNames()
    {
        Vector<String> entries = new Vector<String>();
        currentDir.getAttribute("Name");
        if (currentDir.getParent() != null)
        {
            entries.add("/../");
        }
        // A node with no children vector gives only the /../ row, or an empty list at the root.
        if (currentDir.getChildren() == null)
        {
            return entries;
        }
        Vector<DirNode> children = currentDir.getChildren();
        for (DirNode dirNode : children)
        {
            String dirName = dirNode.getAttribute("Name");
            // Unnamed children still get a row, since onListItemClick indexes children directly and
            // every row must stay aligned with its node.
            if (dirName == null)
            {
                dirName = "";
            }
            if (dirName != null)
            {
                if (dirNode.hasChildren())
                {
                    entries.add(dirName.concat("/"));
                }
                else
                {
                    entries.add(dirName);
                }
            }
        }
        return entries;
    }

    /**
     * Back is consumed and a confirmation dialog is shown: OK finishes through
     * ExitConfirmClickListener and Cancel only dismisses. Back never moves up to the parent node;
     * only the /../ row does that.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            new AlertDialog.Builder(this).setTitle(StringIds.exitConfirm)
                    .setNegativeButton(StringIds.cancel,
                            new DismissDialogClickListener(this))
                    .setPositiveButton(StringIds.ok,
                            new ExitConfirmClickListener(this)).show();
            return true;
        }
        else
        {
            return super.onKeyDown(keyCode, event);
        }
    }
}
