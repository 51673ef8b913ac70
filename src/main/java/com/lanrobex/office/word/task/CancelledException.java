/*
 * Raised by BaseTask.checkCancelled; run and execute report it through onCancelled.
 */
package com.lanrobex.office.word.task;

public class CancelledException extends TaskException {

}
