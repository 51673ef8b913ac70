/*
 * TableListener whose onStart, onMessage and onResult callbacks all do nothing; it keeps the
 * TableView passed at construction.
 */
package com.lanrobex.office.excel.view;

/**
 * Table listener that ignores all events.
 */
class EmptyTableListener implements TableListener {

    final TableView tableView;


    EmptyTableListener(TableView tableView) {
        this.tableView = tableView;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResult(String title, String message) {

    }

    @Override
    public void onMessage(String message) {

    }
}
