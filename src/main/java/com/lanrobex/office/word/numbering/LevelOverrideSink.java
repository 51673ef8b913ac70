/*
 * Receives a finished level override as a paragraph group, together with the level index it
 * applies to.
 */
package com.lanrobex.office.word.numbering;

import com.lanrobex.office.word.documentModel.properties.ParagraphGroup;

public interface LevelOverrideSink {

    public void setOverrideLevel (ParagraphGroup props, int level);
}
