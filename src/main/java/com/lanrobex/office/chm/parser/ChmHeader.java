/*
 * Holds an ITSP directory header as filled in by CHMViewer.readDirectoryHeader. That reader sets
 * version, unknownO, density, depth, rootIndex, both PMGL numbers, numBlocks, unknownL, languageId
 * and dataSection. Signature, headerSize, blockSize, rootChunk and indices keep their initial
 * values there.
 */
package com.lanrobex.office.chm.parser;

/**
 * <p>目录头文件（目录列表中的头文件，ITSP开头)
 *
 */
public class ChmHeader {
	private String signature = "ITSP";		// 签名
	private int version; 					// 版本
	private int headerSize; 				// 头大小
	private int blockSize = 0xA; 			// 区块大小
	/**
	 * readDirectory uses this as each listing chunk's byte length, so each chunk starts density
	 * bytes after the previous one.
	 */
	private int density; 					// 密度
	private int depth; 						// 深度
	private int rootIndex; 					// 根节点
	private int firstPmgl; 					// 第一个PMGL区块
	private int lastPmgl; 					// 最后一个PMGL区块
	private int numBlocks; 					// 总区块
	private int rootChunk = -1; 			// 根节点区块
	/**
	 * readDirectory treats this as the most chunks it will visit.
	 */
	private int unknownL; 					// 中间某种定位编码
	/**
	 * Only logged, by CHMViewer.getEntries.
	 */
	private int languageId;					// 本地ID
	private ChmSection dataSection; 		// 数据分段
	/**
	 * Assigned twice by readDirectoryHeader; the later read, after the data section, remains.
	 */
	private int unknownO; 					// 保留
	/**
	 * getIndices hands out this array itself, so a caller's changes show up here.
	 */
	private int[] indices = {-1, -1, -1};

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public int getHeaderSize() {
		return headerSize;
	}

	public void setHeaderSize(int headerSize) {
		this.headerSize = headerSize;
	}

	public int getBlockSize() {
		return blockSize;
	}

	public void setBlockSize(int blockSize) {
		this.blockSize = blockSize;
	}

	public int getDensity() {
		return density;
	}

	public void setDensity(int density) {
		this.density = density;
	}

	public int getDepth() {
		return depth;
	}

	public void setDepth(int depth) {
		this.depth = depth;
	}

	public int getRootIndex() {
		return rootIndex;
	}

	public void setRootIndex(int rootIndex) {
		this.rootIndex = rootIndex;
	}

	public int getFirstPmgl() {
		return firstPmgl;
	}

	public void setFirstPmgl(int firstPmgl) {
		this.firstPmgl = firstPmgl;
	}

	public int getLastPmgl() {
		return lastPmgl;
	}

	public void setLastPmgl(int lastPmgl) {
		this.lastPmgl = lastPmgl;
	}

	public int getNumBlocks() {
		return numBlocks;
	}

	public void setNumBlocks(int numBlocks) {
		this.numBlocks = numBlocks;
	}

	public int getRootChunk() {
		return rootChunk;
	}

	public void setRootChunk(int rootChunk) {
		this.rootChunk = rootChunk;
	}

	public int getUnknownL() {
		return unknownL;
	}

	public void setUnknownL(int unknownL) {
		this.unknownL = unknownL;
	}

	public int getLanguageId() {
		return languageId;
	}

	public void setLanguageId(int languageId) {
		this.languageId = languageId;
	}

	public ChmSection getDataSection() {
		return dataSection;
	}

	public void setDataSection(ChmSection dataSection) {
		this.dataSection = dataSection;
	}

	public int getUnknownO() {
		return unknownO;
	}

	public void setUnknownO(int unknownO) {
		this.unknownO = unknownO;
	}

	public int[] getIndices() {
		return indices;
	}

	public void setIndices(int[] indices) {
		this.indices = indices;
	}
}
