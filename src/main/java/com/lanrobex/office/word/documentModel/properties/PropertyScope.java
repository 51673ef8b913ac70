/*
 * Lists six property scopes. Each scope carries a name equal to its constant name and an index
 * that runs from 0 to 5 in declaration order.
 */
package com.lanrobex.office.word.documentModel.properties;

/**
 * The kinds of property sets, each with a name and an index.
 */
public enum PropertyScope
{
    spanProperties("spanProperties", 0), paragraphProperties("paragraphProperties", 1), sectionProperties(
            "sectionProperties", 2), cellProperties("cellProperties", 3), tableRowProperties("tableRowProperties", 4), tableProperties(
            "tableProperties", 5);

    private String name;

    public String getName()
    {
        return this.name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public int getIndex()
    {
        return this.index;
    }

    /**
     * An enum constant is one shared object, so changing it here changes what getIndex returns for
     * every caller.
     */
    public void setIndex(int index)
    {
        this.index = index;
    }

    private PropertyScope(String name, int index)
    {
        this.name = name;
        this.index = index;
    }

    private int index;
}
