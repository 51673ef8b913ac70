/*
 * Adds one abstract check, hasSpecialContent, on top of StyleLookupBase for concrete resolvers.
 */
package com.lanrobex.office.word.documentModel.properties;

public abstract class AbstractResolver extends StyleLookupBase {

        public AbstractResolver() {
        }

        public abstract boolean hasSpecialContent();

}
