package com.lanrobex.office.parser;

/**
 * Binds a child tag, in the namespace with the given id, to the handler that handles it.
 */
public class ChildBinding {
	protected int _NameSpaceID;
	protected String tag;
	protected ElementHandler2 handler;
	/** true when the child may be missing */
	protected boolean allowsGaps;

	public ChildBinding(int namespaceId, String tag) {
		// There is no handler, so a match on this tag still leaves handlers[0] null.
		this(namespaceId, tag, null);
	}

	public ChildBinding(int namespaceId, String tag, ElementHandler2 handler) {
		this(namespaceId, tag, handler, true);
	}

	public ChildBinding(int namespaceId, String tag, ElementHandler2 handler, boolean allowsGaps) {
		this._NameSpaceID = namespaceId;
		this.tag = tag;
		this.handler = handler;
		this.allowsGaps = allowsGaps;
	}

	/**
	 * True when name is this binding's tag; the handler is put in handlers[0].
	 */
	public boolean checkTag(String name, OfficeXmlParser parser, ElementHandler2[] handlers) {
		Namespace namespace = parser.findAttributeById(_NameSpaceID);
		// A binding without a tag never matches.
		if (tag != null && tag.equals(ElementHandler2.qualify(name, namespace))) {
			handlers[0] = handler;
			return true;
		}
		// The slot is cleared on a miss, so the caller never sees a handler left over from an
		// earlier binding.
		handlers[0] = null;
		return false;
	}
}
