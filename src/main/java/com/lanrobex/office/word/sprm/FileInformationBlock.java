/*
 * Holds the fixed header of a Word binary document: the FibBase fields inherited from the parent
 * class, followed by four tables in the order extraProps, dopProps, sectionProps, tableProps.
 * readFrom moves the reader just past the base part, reads the four tables back to back and then
 * derives wordVersion from the first tableProps value. writeTo emits the base and the same four
 * tables in the same order, so the two methods must stay in step. Most of the class is thin
 * accessors, each reading or writing one fixed slot of dopProps or sectionProps by index.
 */
package com.lanrobex.office.word.sprm;

import static com.lanrobex.office.word.binaryio.SeekOrigin.begin;
import static com.lanrobex.office.word.binary.io.records.WordVersion.word2000;
import static com.lanrobex.office.word.binary.io.records.WordVersion.word2002;
import static com.lanrobex.office.word.binary.io.records.WordVersion.word2003;
import static com.lanrobex.office.word.binary.io.records.WordVersion.word2007;
import static com.lanrobex.office.word.binary.io.records.WordVersion.word97;

import com.lanrobex.compound.LittleEndianOutput;
import com.lanrobex.office.word.binaryio.DocumentStreamReader;
import com.lanrobex.office.word.binary.format.base.FibBase;
import com.lanrobex.office.word.binary.io.records.WordVersion;

public class FileInformationBlock extends FibBase implements Cloneable {

	private static final long serialVersionUID = -5440345872751570923L;
	
	/**
	 * Set by the constructors and rebuilt by readFrom from tableProps; writeTo never writes this
	 * field, so a written file carries the version only through the first tableProps value.
	 */
	WordVersion wordVersion;

	/**
	 * These four tables are serialized in declaration order after the base part; computeSize,
	 * readFrom, writeTo and clearAll each touch every one of them, so a new table must be added to
	 * all four methods.
	 */
	FontCharsetTable extraProps;
	PropertyDefaults dopProps;
	StyleIndexTable2 sectionProps;
	VersionedShortArray tableProps;
	
	/**
	 * Seeks to offset 0 and lets the inherited load read the base part. This constructor does not
	 * create the four tables itself; readFrom assigns them.
	 */
	public FileInformationBlock(DocumentStreamReader file) {
		file.seek(begin, 0);
		load(file);
		wordVersion = word97;
	}

	/**
	 * Builds an empty header for the given version. sectionProps and tableProps both receive the
	 * version, and wordVersion is taken as given rather than derived from tableProps.
	 */
	public FileInformationBlock(WordVersion version) {
		wordVersion = version;
		extraProps = new FontCharsetTable();
		dopProps = new PropertyDefaults();
		sectionProps = new StyleIndexTable2(version);
		tableProps = new VersionedShortArray(version);
	
	}

	/**
	 * Clears only sectionProps; the base fields and the other three tables keep their values,
	 * unlike clearAll, which resets everything to defaults.
	 */
	public void reset() {
		sectionProps.clear();
	}

	/**
	 * Each of these getters returns one fixed slot of dopProps, and the setter of the same name
	 * writes the same slot: 0 for cbMac, 3 ccpText, 4 ccpFtn, 5 ccpHdd, 7 ccpAtn, 8 ccpEdn, 9
	 * ccpTxbx, 10 ccpHdrTxbx. Slots 1, 2 and 6 have no accessor here.
	 */
	public int getCbMac() {
		return dopProps.get(0);
	}

	public int getCcpAtn() {
		return dopProps.get(7);
	}
	
	/*
	 * Same value as getCcpAtn().
	 */
	public int getDopValueAlias() {
		return getCcpAtn();
	}

	public int getCcpEdn() {
		return dopProps.get(8);
	}

	public int getCcpFtn() {
		return dopProps.get(4);
	}

	public int getCcpHdd() {
		return dopProps.get(5);
	}

	public int getCcpHdrTxbx() {
		return dopProps.get(10);
	}

	public int getCcpText() {
		return dopProps.get(3);
	}

	public int getCcpTxbx() {
		return dopProps.get(9);
	}

	/**
	 * getSectionValueN returns sectionProps.getFirst(N) and getSectionValueBN returns getSecond at
	 * the same N, so the suffix is the index itself; for example getSectionValue24 and
	 * getSectionValueB24 both address index 24. The methods are not listed in index order.
	 */
	public int getSectionValue33() {
		return sectionProps.getFirst(33);
	}

	public int getSectionValue50() {
		return sectionProps.getFirst(50);
	}

	public int getSectionValue31() {
		return sectionProps.getFirst(31);
	}

	public int getSectionValue24() {
		return sectionProps.getFirst(24);
	}

	public int getSectionValue73() {
		return sectionProps.getFirst(73);
	}

	public int getSectionValue32() {
		return sectionProps.getFirst(32);
	}

	public int getSectionValue51() {
		return sectionProps.getFirst(51);
	}

	public int getSectionValue30() {
		return sectionProps.getFirst(30);
	}

	public int getSectionValue4() {
		return sectionProps.getFirst(4);
	}

	public int getSectionValue5() {
		return sectionProps.getFirst(5);
	}

	public int getSectionValue42() {
		return sectionProps.getFirst(42);
	}

	public int getSectionValue43() {
		return sectionProps.getFirst(43);
	}

	public int getSectionValue22() {
		return sectionProps.getFirst(22);
	}

	public int getSectionValue23() {
		return sectionProps.getFirst(23);
	}

	public int getSectionValue12() {
		return sectionProps.getFirst(12);
	}

	public int getSectionValue86() {
		return sectionProps.getFirst(86);
	}

	public int getSectionValue13() {
		return sectionProps.getFirst(13);
	}

	public int getSectionValue46() {
		return sectionProps.getFirst(46);
	}

	public int getSectionValue47() {
		return sectionProps.getFirst(47);
	}

	public int getSectionValue19() {
		return sectionProps.getFirst(19);
	}

	public int getSectionValue48() {
		return sectionProps.getFirst(48);
	}

	public int getSectionValue18() {
		return sectionProps.getFirst(18);
	}

	public int getSectionValue17() {
		return sectionProps.getFirst(17);
	}

	public int getSectionValue16() {
		return sectionProps.getFirst(16);
	}

	public int getSectionValue2() {
		return sectionProps.getFirst(2);
	}

	public int getSectionValue3() {
		return sectionProps.getFirst(3);
	}

	public int getSectionValue6() {
		return sectionProps.getFirst(6);
	}

	public int getSectionValue40() {
		return sectionProps.getFirst(40);
	}

	public int getSectionValue74() {
		return sectionProps.getFirst(74);
	}

	public int getSectionValue94() {
		return sectionProps.getFirst(94);
	}

	public int getSectionValue1() {
		return sectionProps.getFirst(1);
	}

	public int getSectionValue91() {
		return sectionProps.getFirst(91);
	}

	public int getSectionValue71() {
		return sectionProps.getFirst(71);
	}

	public int getSectionValue37() {
		return sectionProps.getFirst(37);
	}

	public int getSectionValue21() {
		return sectionProps.getFirst(21);
	}

	public int getSectionValue15() {
		return sectionProps.getFirst(15);
	}
	
	/**
	 * Reads exactly what getSectionValue51 reads, because both call getFirst(51).
	 */
	public int getSectionValueAlias51()
	{
		return sectionProps.getFirst(51);
	}

	public int getSectionValueB33() {
		return sectionProps.getSecond(33);
	}

	public int getSectionValueB50() {
		return sectionProps.getSecond(50);
	}

	public int getSectionValueB31() {
		return sectionProps.getSecond(31);
	}

	public int getSectionValueB24() {
		return sectionProps.getSecond(24);
	}

	public int getSectionValueB73() {
		return sectionProps.getSecond(73);
	}

	public int getSectionValueB32() {
		return sectionProps.getSecond(32);
	}

	public int getSectionValueB51() {
		return sectionProps.getSecond(51);
	}

	public int getSectionValueB30() {
		return sectionProps.getSecond(30);
	}

	public int getSectionValueB4() {
		return sectionProps.getSecond(4);
	}

	public int getSectionValueB5() {
		return sectionProps.getSecond(5);
	}

	public int getSectionValueB42() {
		return sectionProps.getSecond(42);
	}

	public int getSectionValueB43() {
		return sectionProps.getSecond(43);
	}

	public int getSectionValueB22() {
		return sectionProps.getSecond(22);
	}

	public int getSectionValueB23() {
		return sectionProps.getSecond(23);
	}

	public int getSectionValueB12() {
		return sectionProps.getSecond(12);
	}

	public int getSectionValueB86() {
		return sectionProps.getSecond(86);
	}

	public int getSectionValueB13() {
		return sectionProps.getSecond(13);
	}

	public int getSectionValueB46() {
		return sectionProps.getSecond(46);
	}

	public int getSectionValueB47() {
		return sectionProps.getSecond(47);
	}

	public int getSectionValueB19() {
		return sectionProps.getSecond(19);
	}

	public int getSectionValueB48() {
		return sectionProps.getSecond(48);
	}

	public int getSectionValueB18() {
		return sectionProps.getSecond(18);
	}

	public int getSectionValueB17() {
		return sectionProps.getSecond(17);
	}

	public int getSectionValueB16() {
		return sectionProps.getSecond(16);
	}

	public int getSectionValueB2() {
		return sectionProps.getSecond(2);
	}

	public int getSectionValueB3() {
		return sectionProps.getSecond(3);
	}

	public int getSectionValueB6() {
		return sectionProps.getSecond(6);
	}

	public int getSectionValueB40() {
		return sectionProps.getSecond(40);
	}

	public int getSectionValueB74() {
		return sectionProps.getSecond(74);
	}

	public int getSectionValueB94() {
		return sectionProps.getSecond(94);
	}

	public int getSectionValueB1() {
		return sectionProps.getSecond(1);
	}

	public int getSectionValueB91() {
		return sectionProps.getSecond(91);
	}

	public int getSectionValueB71() {
		return sectionProps.getSecond(71);
	}

	public int getSectionValueB37() {
		return sectionProps.getSecond(37);
	}

	public int getSectionValueB21() {
		return sectionProps.getSecond(21);
	}

	public int getSectionValueB15() {
		return sectionProps.getSecond(15);
	}
	
	/**
	 * Returns the same value as getSectionValueB51.
	 */
	public int getSectionValueB51Alias()
	{
		return sectionProps.getSecond(51);
	}

	/**
	 * Returns the same value as getSectionValueB74, just as getSectionValue74Alias below matches
	 * getSectionValue74; the setters with the same names write the same slots.
	 */
	public int getSectionValueB74Alias()
	{
		return sectionProps.getSecond(74);
	}
	
	public int getSectionValue74Alias() {
		return sectionProps.getFirst(74);
	}

	/**
	 * Index 11 is reached only through this getter pair and the setSectionValue11 and
	 * setSectionValueB11 setters near the end.
	 */
	public int getSectionValue11() {
		return sectionProps.getFirst(11);
	}

	public int getSectionValueB11() {
		return sectionProps.getSecond(11);
	}

	/**
	 * Adds the table sizes to the base size. tableProps counts two bytes per element plus two
	 * more, while the other three tables report their own size directly; for example, a tableProps
	 * with one element adds 4. readFrom uses super.computeSize() alone as the offset where the
	 * tables begin.
	 */
	@Override
	public int computeSize() {
		return super.computeSize() + extraProps.size() + dopProps.size()
				+ sectionProps.size() + tableProps.size() * 2 + 2;
	}

	public WordVersion getWordVersion() {
		return wordVersion;
	}

	/**
	 * Resets the base part and then each table to its defaults; wordVersion is left as it was.
	 */
	@Override
	public void clearAll() {
		super.clearAll();
		extraProps.setDefaults();
		dopProps.setDefaults();
		sectionProps.setDefaults();
		tableProps.setDefaults();
	}

	/**
	 * Seeks past the base part, whose length is super.computeSize(), and reads the four tables
	 * back to back in the order writeTo emits them. Reordering these reads would misalign every
	 * later table. New table objects replace the old ones, so any earlier edits are lost.
	 */
	public void readFrom(DocumentStreamReader file) {
		file.seek(begin, super.computeSize());
		extraProps = new FontCharsetTable();
		extraProps.read(file);
		dopProps = new PropertyDefaults();
		dopProps.read(file);
		sectionProps = new StyleIndexTable2(file);
		tableProps = new VersionedShortArray(file);

		// the first table value tells which Word version wrote the file
		if (tableProps.size() == 0) {
			wordVersion = word97;
		} else {
			short type = tableProps.get(0);
			// Only three exact values are recognized. Any other first value falls to the default
			// and gives word2007; for example, a first value of 0x101 selects word2002, while
			// 0x102 selects word2007.
			switch (type) {
			case 0xD9:
				wordVersion = word2000;
				break;
			case 0x101:
				wordVersion = word2002;
				break;
			case 0x10C:
				wordVersion = word2003;
				break;
			default:
				wordVersion = word2007;
			}
		}

	}

	public void setCbMac(int value) {
		dopProps.set(0, value);
	}

	public void setCcpAtn(int value) {
		dopProps.set(7, value);
	}

	public void setCcpEdn(int value) {
		dopProps.set(8, value);
	}

	public void setCcpFtn(int value) {
		dopProps.set(4, value);
	}

	public void setCcpHdd(int value) {
		dopProps.set(5, value);
	}

	public void setCcpHdrTxbx(int value) {
		dopProps.set(10, value);
	}

	public void setCcpText(int value) {
		dopProps.set(3, value);
	}

	public void setCcpTxbx(int value) {
		dopProps.set(9, value);
	}

	/**
	 * The setters mirror the getters: setSectionValueN calls setFirst(N) and setSectionValueBN
	 * calls setSecond(N). The changes live in sectionProps until writeTo, and reset discards them.
	 */
	public void setSectionValue33(int value) {
		sectionProps.setFirst(33, value);
	}

	public void setSectionValue31(int value) {
		sectionProps.setFirst(31, value);
	}

	public void setSectionValue36(int value) {
		sectionProps.setFirst(36, value);
	}

	public void setSectionValue24(int value) {
		sectionProps.setFirst(24, value);
	}

	public void setSectionValue73(int value) {
		sectionProps.setFirst(73, value);
	}

	public void setSectionValue32(int value) {
		sectionProps.setFirst(32, value);
	}

	public void setSectionValue51(int value) {
		sectionProps.setFirst(51, value);
	}

	public void setSectionValue30(int value) {
		sectionProps.setFirst(30, value);
	}

	public void setSectionValue4(int value) {
		sectionProps.setFirst(4, value);
	}

	public void setSectionValue5(int value) {
		sectionProps.setFirst(5, value);
	}

	public void setSectionValue42(int value) {
		sectionProps.setFirst(42, value);
	}

	public void setSectionValue43(int value) {
		sectionProps.setFirst(43, value);
	}

	public void setSectionValue22(int value) {
		sectionProps.setFirst(22, value);
	}

	public void setSectionValue23(int value) {
		sectionProps.setFirst(23, value);
	}

	public void setSectionValue12(int value) {
		sectionProps.setFirst(12, value);
	}

	public void setSectionValue86(int value) {
		sectionProps.setFirst(86, value);
	}

	public void setSectionValue13(int value) {
		sectionProps.setFirst(13, value);
	}

	public void setSectionValue46(int value) {
		sectionProps.setFirst(46, value);
	}

	public void setSectionValue47(int value) {
		sectionProps.setFirst(47, value);
	}

	public void setSectionValue19(int value) {
		sectionProps.setFirst(19, value);
	}

	public void setSectionValue48(int value) {
		sectionProps.setFirst(48, value);
	}

	public void setSectionValue18(int value) {
		sectionProps.setFirst(18, value);
	}

	public void setSectionValue17(int value) {
		sectionProps.setFirst(17, value);
	}

	public void setSectionValue16(int value) {
		sectionProps.setFirst(16, value);
	}

	public void setSectionValue2(int value) {
		sectionProps.setFirst(2, value);
	}

	public void setSectionValue3(int value) {
		sectionProps.setFirst(3, value);
	}

	public void setSectionValue6(int value) {
		sectionProps.setFirst(6, value);
	}

	public void setSectionValue74(int value) {
		sectionProps.setFirst(74, value);
	}

	public void setSectionValue94(int value) {
		sectionProps.setFirst(94, value);
	}

	/**
	 * Writes the value to index 0 as well as index 1. After setSectionValue1(5), both getFirst(1)
	 * and getFirst(0) hold 5, but getSectionValue1 reads back only index 1.
	 */
	public void setSectionValue1(int value) {
		sectionProps.setFirst(1, value);
		sectionProps.setFirst(0, value);
	}

	public void setSectionValue91(int value) {
		sectionProps.setFirst(91, value);
	}

	public void setSectionValue71(int value) {
		sectionProps.setFirst(71, value);
	}

	public void setSectionValue37(int value) {
		sectionProps.setFirst(37, value);
	}

	public void setSectionValue21(int value) {
		sectionProps.setFirst(21, value);
	}

	public void setSectionValue15(int value) {
		sectionProps.setFirst(15, value);
	}

	public void setSectionValueB33(int value) {
		sectionProps.setSecond(33, value);
	}

	public void setSectionValueB31(int value) {
		sectionProps.setSecond(31, value);
	}

	public void setSectionValueB36(int value) {
		sectionProps.setSecond(36, value);
	}

	public void setSectionValueB24(int value) {
		sectionProps.setSecond(24, value);
	}

	public void setSectionValueB73(int value) {
		sectionProps.setSecond(73, value);
	}

	public void setSectionValueB32(int value) {
		sectionProps.setSecond(32, value);
	}

	public void setSectionValueB51(int value) {
		sectionProps.setSecond(51, value);
	}

	public void setSectionValueB30(int value) {
		sectionProps.setSecond(30, value);
	}

	public void setSectionValueB4(int value) {
		sectionProps.setSecond(4, value);
	}

	public void setSectionValueB5(int value) {
		sectionProps.setSecond(5, value);
	}

	public void setSectionValueB42(int value) {
		sectionProps.setSecond(42, value);
	}

	public void setSectionValueB43(int value) {
		sectionProps.setSecond(43, value);
	}

	public void setSectionValueB22(int value) {
		sectionProps.setSecond(22, value);
	}

	public void setSectionValueB23(int value) {
		sectionProps.setSecond(23, value);
	}

	public void setSectionValueB12(int value) {
		sectionProps.setSecond(12, value);
	}

	public void setSectionValueB86(int value) {
		sectionProps.setSecond(86, value);
	}

	public void setSectionValueB13(int value) {
		sectionProps.setSecond(13, value);
	}

	public void setSectionValueB46(int value) {
		sectionProps.setSecond(46, value);
	}

	public void setSectionValueB47(int value) {
		sectionProps.setSecond(47, value);
	}

	public void setSectionValueB19(int value) {
		sectionProps.setSecond(19, value);
	}

	public void setSectionValueB48(int value) {
		sectionProps.setSecond(48, value);
	}

	public void setSectionValueB18(int value) {
		sectionProps.setSecond(18, value);
	}

	public void setSectionValueB17(int value) {
		sectionProps.setSecond(17, value);
	}

	public void setSectionValueB16(int value) {
		sectionProps.setSecond(16, value);
	}

	public void setSectionValueB2(int value) {
		sectionProps.setSecond(2, value);
	}

	public void setSectionValueB3(int value) {
		sectionProps.setSecond(3, value);
	}

	public void setSectionValueB6(int value) {
		sectionProps.setSecond(6, value);
	}

	public void setSectionValueB74(int value) {
		sectionProps.setSecond(74, value);
	}

	public void setSectionValueB94(int value) {
		sectionProps.setSecond(94, value);
	}

	/**
	 * Like setSectionValue1, this also updates index 0, here through setSecond.
	 */
	public void setSectionValueB1(int value) {
		sectionProps.setSecond(1, value);
		sectionProps.setSecond(0, value);
	}

	public void setSectionValueB91(int value) {
		sectionProps.setSecond(91, value);
	}

	public void setSectionValueB71(int value) {
		sectionProps.setSecond(71, value);
	}

	public void setSectionValueB37(int value) {
		sectionProps.setSecond(37, value);
	}

	public void setSectionValueB21(int value) {
		sectionProps.setSecond(21, value);
	}

	public void setSectionValueB15(int value) {
		sectionProps.setSecond(15, value);
	}

	/**
	 * Has the same effect as setSectionValueB74.
	 */
	public void setSectionValueB74Alias(int value) {
		sectionProps.setSecond(74, value);
	}

	public void setSectionValue74Alias(int value) {
		sectionProps.setFirst(74, value);
	}

	public void setSectionValue11(int value) {
		sectionProps.setFirst(11, value);
	}

	public void setSectionValueB11(int value) {
		sectionProps.setSecond(11, value);
	}

	/**
	 * Writes the base and then the tables in the order readFrom expects. Changing this order
	 * without changing readFrom breaks reading back, and wordVersion can then only be recovered
	 * from the first tableProps value.
	 */
	@Override
	public void writeTo(LittleEndianOutput writer) {
		super.writeTo(writer);
		
		extraProps.write(writer);
		dopProps.write(writer);
		sectionProps.write(writer);
		tableProps.write(writer);
	}
}
