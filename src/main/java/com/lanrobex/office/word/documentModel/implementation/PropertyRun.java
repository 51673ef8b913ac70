/*
 * Holder for one value and the span [start, end) it covers, as built by RunPropertyIndex; start
 * equals end for a point value.
 */
package com.lanrobex.office.word.documentModel.implementation;

import com.lanrobex.office.word.documentModel.properties.ListProperties;

import java.io.Serializable;

// 代表一个跨度，内部属性相同。
public class PropertyRun implements Serializable {
    int start;
    int end;
    Object props;
    private static final long serialVersionUID = 3070219821302809956L;

    /**
     * Only the identity of props decides equality; start and end are not compared.
     */
    @Override
    public boolean equals(Object other) {
        return ((PropertyRun) other).props == this.props;
    }

    public int getEnd() {
        return this.end;
    }

    // 这里的props有可能暴露了内部对象，但是这无所谓了
    public Object getProps() {
        return this.props;
    }

    public int getStart() {
        return this.start;
    }

    @Override
    public String toString() {
        return "startPos: " + start + " endPos: " + end + " props: " + ((ListProperties)props).toString();
    }
}
