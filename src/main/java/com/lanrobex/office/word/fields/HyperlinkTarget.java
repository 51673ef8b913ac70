package com.lanrobex.office.word.fields;

/**
 * The target of a HYPERLINK field instruction: the address (the first quoted or plain argument)
 * and the bookmark named by the \l switch.
 */
public class HyperlinkTarget {
	private String target;
	private String anchor;

	public void setTarget(String instruction) {
		target = null;
		anchor = null;
		String[] parts = instruction.trim().split("\\s+(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)");
		for (int i = 1; i < parts.length; i++) {
			if (parts[i].equals("\\l") && i + 1 < parts.length)
				anchor = unquote(parts[++i]);
			else if (parts[i].equals("\\o") || parts[i].equals("\\t"))
				i++;		// a switch with an argument
			else if (!parts[i].startsWith("\\") && target == null)
				target = unquote(parts[i]);
		}
	}

	public String getTarget() {
		return target;
	}

	public String getAnchor() {
		return anchor;
	}

	private static String unquote(String text) {
		return text.length() >= 2 && text.startsWith("\"") && text.endsWith("\"") ? text.substring(1, text.length() - 1) : text;
	}
}
