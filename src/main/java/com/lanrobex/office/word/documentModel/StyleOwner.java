package com.lanrobex.office.word.documentModel;

/**
 * What the span factories see of the run they are called for: its field (segment) styles.
 */
public interface StyleOwner extends SegmentSource {
}
