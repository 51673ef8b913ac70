/*
 * Groups the undo state of one edit into a single command. Each field holds either a tree
 * snapshot, an interval-set snapshot or a nested command. redo applies every non-null part to its
 * structure in the document, and undo restores the parts in the same order. dispose clears and
 * releases every part.
 */
package com.lanrobex.office.word.documentModel.implementation;

import com.lanrobex.office.command.Command;

public class DocumentBindings extends Command {
	private static final long serialVersionUID = 2307880521353723730L;

	/**
	 * Holds the trees and interval sets that redo and undo write into.
	 */
	TextDocument document;

	/**
	 * In redo and undo, styleBinding works on spanTree, fontTableBinding on paragraphTree,
	 * numberingBinding on sectionTree and settingsBinding on tableTree.
	 */
	FirstItemRunList fontTableBinding;
	SimpleRunList numberingBinding;
	LastItemRunList styleBinding;
	TableIndentAdjuster settingsBinding;

	/**
	 * A nested command, run after the four trees and before the three interval sets.
	 */
	Command parentBinding;

	/**
	 * headerBinding pairs with spanIntervals, pageSetupBinding with paragraphIntervals and
	 * footerBinding with sectionIntervals.
	 */
	RangeSnapshot headerBinding;
	RangeSnapshot footerBinding;
	RangeSnapshot pageSetupBinding;

	DocumentBindings(TextDocument document) {
		this.document = document;
	}

	@Override
	public void dispose() {
		// Each part is nulled after clearing, so a second dispose, or a later redo or undo, skips
		// it.
		if (styleBinding != null) {
			styleBinding.clearItems();
			styleBinding = null;
		}

		if (fontTableBinding != null) {
			fontTableBinding.clearItems();
			fontTableBinding = null;
		}

		if (numberingBinding != null) {
			numberingBinding.clearItems();
			numberingBinding = null;
		}

		if (parentBinding != null) {
			parentBinding.dispose();
			parentBinding = null;
		}

		if (settingsBinding != null) {
			settingsBinding.clearItems();
			settingsBinding = null;
		}

		if (headerBinding != null) {
			headerBinding.clear();
			headerBinding = null;
		}

		if (pageSetupBinding != null) {
			pageSetupBinding.clear();
			pageSetupBinding = null;
		}

		if (footerBinding != null) {
			footerBinding.clear();
			footerBinding = null;
		}
	}

	@Override
	public void redo() {
		// A null part is skipped, so a command that recorded only some structures changes only
		// those.
		TextDocument doc = this.document;
		if (styleBinding != null)
			styleBinding.applyToTree(doc.spanTree);

		if (fontTableBinding != null)
			fontTableBinding.applyToTree(doc.paragraphTree);

		if (numberingBinding != null)
			numberingBinding.applyToTree(doc.sectionTree);

		if (settingsBinding != null)
			settingsBinding.applyToTree(doc.tableTree);

		if (parentBinding != null)
			parentBinding.redo();

		if (headerBinding != null) {
			headerBinding.applyTo(doc.spanIntervals);
		}

		if (pageSetupBinding != null) {
			pageSetupBinding.applyTo(doc.paragraphIntervals);
		}

		if (footerBinding != null) {
			footerBinding.applyTo(doc.sectionIntervals);
		}

	}

	@Override
	public void undo() {
		TextDocument doc = this.document;
		// Each part is restored into the same structure that redo applies it to.
		if (styleBinding != null)
			styleBinding.restoreToTree(doc.spanTree);

		if (fontTableBinding != null)
			fontTableBinding.restoreToTree(doc.paragraphTree);

		if (numberingBinding != null)
			numberingBinding.restoreToTree(doc.sectionTree);

		if (settingsBinding != null)
			settingsBinding.restoreToTree(doc.tableTree);

		if (parentBinding != null)
			parentBinding.undo();

		if (headerBinding != null) {
			headerBinding.restoreTo(doc.spanIntervals);
		}

		if (pageSetupBinding != null) {
			pageSetupBinding.restoreTo(doc.paragraphIntervals);
		}

		if (footerBinding != null) {
			footerBinding.restoreTo(doc.sectionIntervals);
		}

	}
}
