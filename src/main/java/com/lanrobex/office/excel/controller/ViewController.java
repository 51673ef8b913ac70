package com.lanrobex.office.excel.controller;

/**
 * The controller of a chart view; the chart view keeps one but calls nothing on it.
 */
public class ViewController {
}
