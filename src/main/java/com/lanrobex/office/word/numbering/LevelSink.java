/*
 * Receives a level's property list and its level index when a lvl element ends.
 */
package com.lanrobex.office.word.numbering;

import com.lanrobex.office.word.documentModel.properties.PropertyList;

public interface LevelSink {

    public void setLevel (PropertyList props, int level);
}
