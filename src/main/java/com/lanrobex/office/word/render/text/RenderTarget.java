package com.lanrobex.office.word.render.text;

/**
 * Where a list label's character attributes are applied.
 */
public interface RenderTarget extends RenderPropertiesSource {
}
