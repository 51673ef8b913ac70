/*
 * Saves the workbook of an attached TableView to a file path and reports success as a boolean.
 */
package com.lanrobex.office.excel.storage;

import com.lanrobex.office.excel.view.TableView;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class TableViewExporter
{
  private TableView tableView;
  public TableView getTableView()
  {
    return this.tableView;
  }

  public void setTableView(TableView tableView) {
    this.tableView = tableView;
  }

  /**
   * setTableView must be called first, because a null tableView throws a NullPointerException that
   * neither catch handles. I/O errors are only printed, and the method returns false.
   */
  public boolean saveToFile(String filename) {
    boolean okay = false;
    try {
      FileOutputStream fileOut = new FileOutputStream(filename);
      this.tableView.getWorkbook().write(fileOut);
      fileOut.close();
      okay = true;
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }

    return okay;
  }

  /**
   * Always returns false, whatever the view's state.
   */
  public boolean isDirty() {
    return false;
  }
}
