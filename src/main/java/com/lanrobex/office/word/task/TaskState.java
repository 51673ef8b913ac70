/*
 * Plain int constants for task states: idle, running and done.
 */
package com.lanrobex.office.word.task;

/**
 * Task state constants.
 */
public class TaskState {
	public static final int IDLE = 0;
	public static final int RUNNING = 1;
	public static final int DONE = 2;
}
