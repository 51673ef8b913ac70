/*
 * Plain stand-in for the Box SDK (com.box.androidlib): an uploaded file.
 */
package com.box.androidlib.DAO;

public class BoxFile {
}
