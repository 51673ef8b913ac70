/*
 * Keeps document text as a two-level piece table. The pieces array holds PieceTreeNodes with
 * cumulative end offsets in pieceEnds, and each node holds TextPieces over a TextStorage buffer,
 * with cumulative ends of its own. An offset is resolved by findIndex over node ends, then by
 * node.findIndex over piece ends; real entries start at index 1, and pieceEnds[k - 1] is where
 * entry k begins. Loaded text is appended to the original buffer and edits to the edited buffer.
 * insert and deleteRange return undo records that call back into captureRange, removeRange and
 * replaceNodes.
 */
package com.lanrobex.office.word.documentModel.implementation;

import com.lanrobex.common.DebugHelper;
import com.lanrobex.office.command.Command;
import com.lanrobex.office.word.documentModel.TextBuffer;
import com.lanrobex.office.word.documentModel.TextModel;
import com.lanrobex.office.word.documentModel.TreeNode;
import com.lanrobex.tempfiles.TempFilesDeadException;
import com.lanrobex.tempfiles.TempFilesManager;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Vector;

public class TextTree extends PieceNodeBase implements TextModel {

	private static final long serialVersionUID = 1207464191728016398L;

	private static final int MAX_NODE_PIECES = 64;
	/**
	 * The most characters one piece gets from append, toPieces or continued typing; e.g. 1200 new
	 * characters become pieces of 512, 512 and 176.
	 */
	private static final int MAX_PIECE_LENGTH = 512;
	protected TextStorage storage;

	@Override
	protected TreeNode[] newChildArray(int nSize) {
		return resize(nSize);
	}

	public TextTree(TempFilesManager tempmgr, String tempdirectorypath,
			boolean continuous) throws TempFilesDeadException,
			FileNotFoundException {
		storage = new TextStorage(tempmgr, tempdirectorypath, continuous);

		// Starts with one empty node, so appendPiece always finds a last node at count - 1.
		appendNode(newNode());
	}

	protected PieceTreeNode[] resize(int nSize) {
		return new PieceTreeNode[nSize];
	}

	protected void appendPiece(TextPiece p) {
		PieceTreeNode lastNode = (PieceTreeNode)pieces[count - 1];

		if (lastNode.isHalfFull()) {
			lastNode = newNode();
			appendNode(lastNode);
		}

		lastNode.appendNode(p);
		pieceEnds[count - 1] += p.getLength();
	}

	/**
	 * Copies source[offset..Count) into the last node of rv, then into new nodes added to rv. Each
	 * appendRange call takes at most maxPieces, and the loop runs until the source is used up.
	 */
	private void fillNodes(Vector rv, TextPiece[] source, int offset,
			int Count, int maxPieces) {
		PieceTreeNode target = (PieceTreeNode) rv.lastElement();

		while (true) {
			int added = target.appendRange(source, offset,
					Math.min(Count - offset, maxPieces));
			offset += added;

			if (offset >= Count) {
				break;
			}

			target = new PieceTreeNode();
			rv.add(target);
		}
	}

	@Override
	public void append(CharSequence text) {
		if (text.length() == 0) {
			return;
		}
		TextBuffer textBuffer = storage.getOriginalText();
		int textPos = textBuffer.length();

		textBuffer.append(text);

		int textLength = text.length();
		TextPiece lastPiece = lastPiece();

		if (lastPiece == null || lastPiece.source != textBuffer
				|| lastPiece.offset + lastPiece.length != textPos) {
			// With no pieces yet, or when the last piece does not end at the append point, an
			// empty piece is made at the append point so the top-up step below has something to
			// extend.
			lastPiece = new TextPiece(textBuffer, textPos, 0);
			appendPiece(lastPiece);
		}

		// fill the last piece up to its maximum length first
		int remaining = MAX_PIECE_LENGTH - lastPiece.getLength();
		// offset counts the characters placed so far; e.g. a last piece of 500 characters and 30
		// new ones give 12 here, then the loop adds an 18-character piece.
		int offset = Math.min(remaining, textLength);
		
		lastPiece.extend(offset);

		((PieceTreeNode[])this.pieces)[count - 1].extendLast(offset);
		pieceEnds[count - 1] += offset;
		textPos += offset;

		while (offset < textLength) {
			remaining = Math.min(MAX_PIECE_LENGTH, textLength - offset);
			TextPiece np = new TextPiece(textBuffer, textPos, remaining);
			textPos += remaining;
			offset += remaining;

			appendPiece(np);
		}
	}

	/**
	 * Does nothing unless the node is full. Room for one more node is ensured before entries are
	 * shifted right to open the slot after nodeIndex.
	 */
	private void splitNode(int nodeIndex) {
		PieceTreeNode node = ((PieceTreeNode[]) pieces)[nodeIndex];

		if (!node.isFull()) {
			return;
		}

		ensureCapacity();

		PieceTreeNode[] halves = node.splitInHalves();

		int i = count - 1;
		while (i >= nodeIndex) {
			pieceEnds[i + 1] = pieceEnds[i];
			((PieceTreeNode[])pieces)[i + 1] = ((PieceTreeNode[])pieces)[i];
			--i;
		}

		((PieceTreeNode[])pieces)[nodeIndex] = halves[0];
		((PieceTreeNode[])pieces)[nodeIndex + 1] = halves[1];

		pieceEnds[nodeIndex] = pieceEnds[nodeIndex - 1] + halves[0].getLength();

		++count;
	}

	@Override
	public void clear() {
		super.clear();

		for (int i = 1; i < count; i++) {
			((PieceTreeNode[])pieces)[i].clear();
		}
	}

	/**
	 * Adds piece as a new entry at offset for continued typing, and the record grows by the piece
	 * length. offset must be a piece boundary, and offset 0 or an empty piece changes nothing.
	 */
	protected void insertContinuation(int offset, TextPiece piece,
			TextInsertRecord record) {

		int plen = piece.getLength();

		if (offset == 0 || plen == 0) {
			System.out.println("It is impossible to be a continually insert");
			return;
		}

		int nodeIndex = findIndex(offset - 1);
		PieceTreeNode node = ((PieceTreeNode[]) pieces)[nodeIndex];

		int nodeOffset = offset - pieceEnds[nodeIndex - 1];

		if (DebugHelper.enabled) {
			int pieceIndex = node.findIndex(nodeOffset);
			if (node.pieceEnds[pieceIndex - 1] != nodeOffset) {
				System.out.println("Not continual insert!");
				return;
			}
		}

		if (node.isFull()) {
			splitNode(nodeIndex);

			// After a split, an offset past the first half's end belongs to the second half; an
			// offset equal to that end puts the piece at the end of the first half.
			if (nodeOffset > ((PieceTreeNode[]) pieces)[nodeIndex].getLength()) {
				nodeIndex += 1;
			}

			node = ((PieceTreeNode[]) pieces)[nodeIndex];
			nodeOffset = offset - pieceEnds[nodeIndex - 1];
		}

		node.insertPiece(piece, node.findIndex(nodeOffset));

		shiftOffsets(nodeIndex, plen);
		record.extend(plen);
	}

	protected void extendContinuation(int offset, int len,
			TextInsertRecord record) {

		if (offset == 0 || len == 0) {
			return;
		}

		int nodeIndex = findIndex(offset - 1);
		PieceTreeNode node = ((PieceTreeNode[]) pieces)[nodeIndex];

		offset -= pieceEnds[nodeIndex - 1];

		if (offset == 0) {
			return;
		}

		int pieceIndex = node.findIndex(offset - 1);

		((TextPiece[])node.pieces)[pieceIndex].extend(len);

		node.shiftOffsets(pieceIndex, len);
		shiftOffsets(nodeIndex, len);

		record.extend(len);
	}

	protected PieceTreeNode newNode() {
		return new PieceTreeNode();
	}

	/**
	 * When previous is a TextDeleteRecord whose range begins where this one ends, the new range is
	 * captured and merged into it, so repeated backspaces share one record. With no previous
	 * delete record, a fresh capture is returned.
	 */
	@Override
	public Command deleteRange(int offset, int length, Command previous) {
		TextDeleteRecord result;

		if (previous != null && previous instanceof TextDeleteRecord) {
			result = (TextDeleteRecord) previous;

			if (!result.isContinuous(offset, length)) {
				System.out.println("fail to checkContinuance");
				result = null;
			} else {
				result.merge(captureRange(offset, length));
			}
		} else
			result = captureRange(offset, length);

		return result;
	}

	protected void removeRange(int offset, int length) {
		if (offset < 0 || offset + length > totalLength())
			return;

		int nodeIndex = findIndex(offset);

		removePieces(offset, nodeIndex, length);
	}

	/**
	 * Walks the nodes from nodeIndex and takes from each the part of the range it holds. Nodes
	 * covered entirely are only counted, and partly covered ones delete in place.
	 */
	private void removePieces(int offset, int nodeIndex, int length) {

		int emptyCount = 0;

		int baseOffset;
		int pieceLength;

		int remaining = length;
		int currentOffset = offset;

		for (int index = nodeIndex; remaining > 0; ++index) {
			baseOffset = currentOffset - pieceEnds[index - 1];
			pieceLength = Math.min(pieceEnds[index] - currentOffset, remaining);

			// nodes covered completely are dropped afterwards as a whole
			if (pieceLength == pieceEnds[index] - pieceEnds[index - 1]) {
				++emptyCount;
			} else {
				if (((PieceTreeNode[])pieces)[index].remainingSlots() < 1) {
					((PieceTreeNode[])pieces)[index].grow();
				}

				((PieceTreeNode[])pieces)[index].deleteRange(baseOffset, pieceLength);
			}

			currentOffset += pieceLength;
			remaining -= pieceLength;
		}

		// E.g. with node ends 0, 100, 200, 300, deleting 160 at 50 cuts node 1 to 50, counts node
		// 2 as emptied and cuts 10 from node 3. Here node 1's end becomes 50, nodeIndex moves to
		// 2, and compact gets index 3, one node and the length.
		if (remaining <= 0) {
			if (pieceEnds[nodeIndex - 1] != offset
					&& offset + length >= pieceEnds[nodeIndex]) {
				pieceEnds[nodeIndex] = offset;
				nodeIndex += 1;
			}

			if (emptyCount <= 0) {
				shiftOffsets(nodeIndex, -length);
			} else {
				compact(nodeIndex + emptyCount, emptyCount, length);

				count -= emptyCount;

				if (count <= 1) {
					appendNode(newNode());
				}
			}
		}
	}

	/**
	 * Returns null for an out-of-range or empty range. Otherwise it records every whole piece the
	 * range touches, starting from the first piece's start, and then removes the range.
	 */
	protected TextDeleteRecord captureRange(int offset, int length) {

		if (offset < 0 || offset + length > totalLength() || length <= 0)
			return null;

		int nodeIndex = findIndex(offset);

		if (((PieceTreeNode[])pieces)[nodeIndex].isFull()) {
			splitNode(nodeIndex);

			if (offset >= pieceEnds[nodeIndex])
				nodeIndex += 1;

			PieceTreeNode node = ((PieceTreeNode[])pieces)[nodeIndex];
		}

		TextDeleteRecord record = new TextDeleteRecord(this, offset, length);

		int pieceStart = pieceEndOffset(nodeIndex, offset);

		record.setStart(pieceStart);

		PieceTreeNode node = (PieceTreeNode) pieces[nodeIndex];
		int pieceIndex = node.findIndex(offset - pieceEnds[nodeIndex - 1]);
		TextPiece workPiece = (TextPiece) node.pieces[pieceIndex];

		record.addPiece(workPiece);

		// These are the characters of the range beyond the first piece; e.g. a 40-character piece
		// at 100 with a delete of 50 at 110 leaves 20, so pieces are collected until that is
		// covered.
		int remaining = length + (offset - pieceStart) - workPiece.getLength();
		int currentNode = nodeIndex;

		// collect every piece touched by the range before removing it
		for (; remaining > 0; remaining -= workPiece.getLength()) {
			pieceIndex += 1;

			if (pieceIndex >= node.count) {
				currentNode += 1;

				if (currentNode >= count) {
					break;
				}

				node = ((PieceTreeNode[])pieces)[currentNode];
				pieceIndex = 1;
			}

			workPiece = ((TextPiece[])node.pieces)[pieceIndex];

			record.addPiece(workPiece);
		}

		removePieces(offset, nodeIndex, length);

		return record;
	}

	protected TextPiece pieceAt(int offset) {
		int nodeIndex = findIndex(offset);
		PieceTreeNode node = ((PieceTreeNode[])pieces)[nodeIndex];
		int nodeOffset = offset - pieceEnds[nodeIndex - 1];

		return (TextPiece) node.nodeAt(nodeOffset);
	}

	@Override
	protected int initialCapacity() {
		return MAX_NODE_PIECES;
	}

    private TextPiece lastPiece()
    {
        if (count == 0)
        {
            return null;
        }

        PieceTreeNode node = (PieceTreeNode) pieces[count - 1];

        if (node.count == 0)
        {
            return null;
        }

        return ((TextPiece[])node.pieces)[node.count - 1];
    }

	@Override
	protected int maxCapacity() {
		return Integer.MAX_VALUE;
	}

	/**
	 * Returns the absolute offset where the piece holding offset starts, or -1 when offset lies
	 * outside node nodeIndex; e.g. node base 200 with piece ends 0, 30, 70 maps offset 240 to 230.
	 */
	private int pieceEndOffset(int nodeIndex, int offset) {
		if (offset < pieceEnds[nodeIndex - 1] || offset >= pieceEnds[nodeIndex]
				|| nodeIndex <= 0 || nodeIndex >= count)
			return -1;

		PieceTreeNode node = ((PieceTreeNode[])pieces)[nodeIndex];
		int baseOffset = pieceEnds[nodeIndex - 1];
		int pieceIndex = node.findIndex(offset - baseOffset);

		return baseOffset + node.pieceEnds[pieceIndex - 1];
	}


	@Override
	public CharSequence getText(int start, int length) {
		return new TextRangeReader(this, start, length);
	}


	@Override
	public int totalLength() {
		return pieceEnds[count - 1];
	}

	@Override
	public Command insert(int offset, CharSequence text, Command previous) {

		TextInsertRecord result;

		if (text.length() == 0) {
			return null;
		}

		if (previous != null && previous instanceof TextInsertRecord) {
			result = (TextInsertRecord) previous;

			if (!result.endsAt(offset)) {
				System.out.println("fail to checkForContinuance");
				result = null;
			} else {
				TextBuffer buffer = storage.getEditedText();
				int bufferOffset = buffer.length();
				buffer.append(text);

				TextPiece piece = pieceAt(offset - 1);
				// E.g. with a 510-character piece before the cursor, typing 2 characters extends
				// it to 512, while typing 5 adds a new 5-character piece instead.
				if (piece.getLength() + text.length() <= MAX_PIECE_LENGTH) {
					extendContinuation(offset, text.length(), result);
				} else if (text.length() <= MAX_PIECE_LENGTH) {
					piece = new TextPiece(buffer, bufferOffset, text.length());
					insertContinuation(offset, piece, result);
				} else {
					System.out.println("Insert size beyond "
							+ MAX_PIECE_LENGTH);
					return null;
				}
			}

			return result;
		} else {
			TextPiece[] pieces = toPieces(text);
			return insertPiecesRecorded(offset, text.length(), pieces);
		}
	}

	protected Command insertPiecesRecorded(int offset, int length,
			TextPiece[] pieces) {
		insertPieces(offset, length, pieces);
		return new TextInsertRecord(this, offset, length);
	}

	/**
	 * Builds fresh nodes that hold the kept pieces of before from index 1, then pieces, then the
	 * kept pieces of after. Returns null when there is nothing to place.
	 */
	private Vector rebalanceNodes(PieceTreeNode before, TextPiece[] pieces,
			PieceTreeNode after) {
		Vector nodes = new Vector();
		PieceTreeNode node0 = new PieceTreeNode();

		nodes.add(node0);

		int total = pieces.length;
		int nodeCount;

		if (before != null) {
			total += before.count - 1;
		}

		if (after != null) {
			total += after.count - 1;
		}

		if (total > 0) {
			// spread the pieces evenly over as few nodes as possible
			int maxNodePieces = node0.maxCapacity();

			// The node count is total divided by one less than a node's maxCapacity, rounded up,
			// and nodePieces is the even share per node; e.g. capacity 64 and 100 pieces give 2
			// nodes and a cap of 50 per fillNodes step.
			nodeCount = (maxNodePieces - 2 + total) / (maxNodePieces - 1);

			int nodePieces = (total + nodeCount - 1) / nodeCount;

			if (before != null) {
				fillNodes(nodes, (TextPiece[])before.pieces, 1, before.count,
						nodePieces);
			}

			fillNodes(nodes, pieces, 0, pieces.length, nodePieces);

			if (after != null) {
				fillNodes(nodes, (TextPiece[])after.pieces, 1, after.count,
						nodePieces);
			}
		} else {
			nodes = null;
		}

		return nodes;
	}

	/**
	 * Appends the whole text to the edited buffer once and cuts it into consecutive pieces; e.g.
	 * 1030 characters give 512, 512 and 6.
	 */
	private TextPiece[] toPieces(final CharSequence text) {
		int buffers = (text.length() + MAX_PIECE_LENGTH - 1) / MAX_PIECE_LENGTH;
		TextPiece[] pieces = new TextPiece[buffers];
		TextBuffer buffer = storage.getEditedText();
		int offset = buffer.length();

		buffer.append(text);

		int remaining = text.length();

		for (int idx = 0; idx < pieces.length; ++idx) {
			int length = Math.min(MAX_PIECE_LENGTH, remaining);

			pieces[idx] = new TextPiece(buffer, offset, length);

			offset += length;
			remaining -= length;

		}

		return pieces;
	}

	/**
	 * Replaces count nodes from index with the vector's nodes, and silently ignores an
	 * out-of-range index or count. Slots are opened or closed by the difference in node count,
	 * with length passed on to insertSlots or compact. The written nodes get their ends rebuilt
	 * from the node before them.
	 */
	private void insertNodes(int index, int count, Vector nodes, int length) {
		if (index <= 0 || index >= this.count || count <= 0
				|| index + count > this.count) {
			return;
		}

		{

			int offset = nodes.size() - count;

			if (offset >= 0) {
				while (remainingSlots() < offset) {
					grow();
				}

				insertSlots(index + count, offset, length);
			} else {
				compact(index + count, -offset, -length);
			}

			for (int i = 0; i < nodes.size(); ++i) {
				PieceTreeNode node = (PieceTreeNode) nodes.elementAt(i);

				pieceEnds[index] = pieceEnds[index - 1] + node.getLength();
				((PieceTreeNode[])pieces)[index] = node;
				++index;
			}

			this.count += offset;
		}
	}

	/**
	 * Called from TextDeleteRecord.undo. oldLength is what remains in the tree of the captured
	 * pieces; 0 or less means they were removed whole, so they are simply inserted.
	 */
	protected void replaceNodes(int offset, int oldLength, int newLength,
			Vector pieceList) {

		if (pieceList.size() <= 0) {
			return;
		}

		TextPiece[] array = new TextPiece[pieceList.size()];

		pieceList.toArray(array);

		if (oldLength <= 0) {
			insertPieces(offset, newLength, array);
		} else {
			replaceRange(offset, oldLength, newLength, array);
		}
	}

	/**
	 * Offset 0 goes to node 1, and any other offset to the node holding the character before it.
	 * Pieces go in place when the node has more free slots than pieces; otherwise that node is cut
	 * at the offset and rebuilt around them.
	 */
	protected void insertPieces(int offset, int length, TextPiece[] pieces) {
		int nodeIndex = (offset == 0) ? 1 : findIndex(offset - 1);
		PieceTreeNode node = ((PieceTreeNode[])this.pieces)[nodeIndex];

		offset -= pieceEnds[nodeIndex - 1];

		// insert in place when the node has room, otherwise rebuild the node
		if (node.availableCapacity() > pieces.length) {
			node.insertPieces(offset, length, pieces);

			shiftOffsets(nodeIndex, length);
		} else {
			Vector nodes = rebalanceNodes(node.splitBefore(offset), pieces,
					node.splitAfter(offset));

			insertNodes(nodeIndex, 1, nodes, length);
		}
	}

	/**
	 * Keeps the part of the first node before offset and the part of the last node after the old
	 * range. It rebuilds them around the new pieces and swaps out every node from firstIndex to
	 * lastIndex.
	 */
	protected void replaceRange(int offset, int oldLength, int newLength,
			TextPiece[] pieces) {
		int firstIndex = findIndex(offset);
		PieceTreeNode firstNode = ((PieceTreeNode[])this.pieces)[firstIndex];

		int firstOffset = offset - pieceEnds[firstIndex - 1];

		int lastIndex = findIndex(offset + oldLength - 1);
		PieceTreeNode lastNode = ((PieceTreeNode[])this.pieces)[lastIndex];

		int lastOffset = offset + oldLength - pieceEnds[lastIndex - 1];

		Vector nodes = rebalanceNodes(firstNode.splitBefore(firstOffset), pieces,
				lastNode.splitAfter(lastOffset));

		insertNodes(firstIndex, lastIndex - firstIndex + 1, nodes, newLength - oldLength);
	}

	public void dump(DataOutputStream out, String indent) throws IOException {
		out.writeChars(indent + "TextTree:\r\n");
		out.writeChars(indent + "Length : " + count + "\r\n");
		int i;

		out.writeChars(indent + "Ends :");

		for (i = 0; i < count; ++i) {
			out.writeChars(" " + pieceEnds[i]);
		}

		out.writeChars("\r\n");
		out.writeChars(indent + "\r\n");
		out.writeChars(indent + "Nodes :\r\n");

		for (i = 0; i < count; ++i) {
			PieceTreeNode node = ((PieceTreeNode[])pieces)[i];

			out.writeChars(indent + "Node" + i + " : \r\n");

			if (node != null) {
				node.dump(out, indent + "\t");
			} else {
				out.writeChars(indent + "\tnull\r\n");
			}
		}
	}

	public void load(TempFilesManager tempmgr, String tempdirectorypath,
			boolean continuous) throws TempFilesDeadException,
			FileNotFoundException {
		if (storage != null) {
			storage.reopen(tempmgr, tempdirectorypath, continuous);
		}

	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("-----TextTree------"+"\n");
		for(int i=1;i<this.count;i++)
		{
			PieceTreeNode n=(PieceTreeNode)this.pieces[i];
			sb.append("TextNode NO:"+i+", "+"ends["+i+"]: "+this.pieceEnds[i]+"\n");
			for(int j=1;j<n.count;j++)
			{
				TextPiece piece=(TextPiece)n.pieces[j];
				sb.append("TextPiece NO:"+j+", ends["+j+"]: "+n.pieceEnds[j]+", chars: "+piece.substring(0, piece.length)+"\n");
			}
		}
		return sb.toString();
	}

	/**
	 * Storage is flushed before default serialization writes the fields.
	 */
	private void writeObject(ObjectOutputStream oos) throws IOException {
		storage.flush();

		oos.defaultWriteObject();
	}
}
