package com.lanrobex.office.word.task;

/**
 * Base class for checked task exceptions.
 */
public class TaskException extends Exception {

}
