/*
 * Builds a fixed catalogue of upgrades, each a code, a cost and a refund, then sorts them into
 * group lists in static blocks. Those lists are merged into ALL_UPGRADES, which feeds the BY_CODE
 * map and the filtered AVAILABLE_UPGRADES. Java runs static initialisers in source order, so each
 * block may only read lists declared above it; moving a block upward would leave it reading empty
 * lists. Equality and hashing depend on the code alone, which is what lets the later remove and
 * removeAll calls match entries.
 */
package game.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/** An upgrade identified by its code, with a cost and a refund. */
public final class Upgrade implements Serializable {

	/**
	 * Codes 0 to 7: cost climbs from 50 to 1,000,000 and the refund is half the cost (300 gives
	 * 150) for each entry except code 7, whose refund of 100,000 is a tenth of its cost.
	 */
	public static final Upgrade UPGRADE_0 = new Upgrade(0, 50, 25);
	public static final Upgrade UPGRADE_1 = new Upgrade(1, 300, 150);
	public static final Upgrade UPGRADE_2 = new Upgrade(2, 1000, 500);
	public static final Upgrade UPGRADE_3 = new Upgrade(3, 5000, 2500);
	public static final Upgrade UPGRADE_4 = new Upgrade(4, 10000, 5000);
	public static final Upgrade UPGRADE_5 = new Upgrade(5, 50000, 25000);
	public static final Upgrade UPGRADE_6 = new Upgrade(6, 100000, 50000);
	public static final Upgrade UPGRADE_7 = new Upgrade(7, 1000000, 100000);

	/**
	 * Codes 8 to 14 pair small costs, rising by one from 2 to 8, with refunds that double at each
	 * step from 500 to 32,000.
	 */
	public static final Upgrade UPGRADE_8 = new Upgrade(8, 2, 500);
	public static final Upgrade UPGRADE_9 = new Upgrade(9, 3, 1000);
	public static final Upgrade UPGRADE_10 = new Upgrade(10, 4, 2000);
	public static final Upgrade UPGRADE_11 = new Upgrade(11, 5, 4000);
	public static final Upgrade UPGRADE_12 = new Upgrade(12, 6, 8000);
	public static final Upgrade UPGRADE_13 = new Upgrade(13, 7, 16000);
	public static final Upgrade UPGRADE_14 = new Upgrade(14, 8, 32000);

	/**
	 * Codes 15 to 21 use the same doubling refunds, 500 up to 32,000, against costs from 5 to 100.
	 */
	public static final Upgrade UPGRADE_15 = new Upgrade(15, 5, 500);
	public static final Upgrade UPGRADE_16 = new Upgrade(16, 10, 1000);
	public static final Upgrade UPGRADE_17 = new Upgrade(17, 20, 2000);
	public static final Upgrade UPGRADE_18 = new Upgrade(18, 30, 4000);
	public static final Upgrade UPGRADE_19 = new Upgrade(19, 40, 8000);
	public static final Upgrade UPGRADE_20 = new Upgrade(20, 50, 16000);
	public static final Upgrade UPGRADE_21 = new Upgrade(21, 100, 32000);

	/**
	 * Codes 22 to 26 again refund half the cost, for example 50,000 giving 25,000.
	 */
	public static final Upgrade UPGRADE_22 = new Upgrade(22, 1000, 500);
	public static final Upgrade UPGRADE_23 = new Upgrade(23, 10000, 5000);
	public static final Upgrade UPGRADE_24 = new Upgrade(24, 50000, 25000);
	public static final Upgrade UPGRADE_25 = new Upgrade(25, 100000, 50000);
	public static final Upgrade UPGRADE_26 = new Upgrade(26, 200000, 100000);

	/**
	 * Codes 27 to 37 share no pattern, and code 32 costs 0; these eleven are gathered only into a
	 * local list inside the ALL_UPGRADES block, never into a public group list.
	 */
	public static final Upgrade UPGRADE_27 = new Upgrade(27, 10000, 10000);
	public static final Upgrade UPGRADE_28 = new Upgrade(28, 300000, 5000);
	public static final Upgrade UPGRADE_29 = new Upgrade(29, 300000, 5000);
	public static final Upgrade UPGRADE_30 = new Upgrade(30, 1200000, 25000);
	public static final Upgrade UPGRADE_31 = new Upgrade(31, 60000, 15000);
	public static final Upgrade UPGRADE_32 = new Upgrade(32, 0, 3500);
	public static final Upgrade UPGRADE_33 = new Upgrade(33, 5, 1000);
	public static final Upgrade UPGRADE_34 = new Upgrade(34, 500, 100000);
	public static final Upgrade UPGRADE_35 = new Upgrade(35, 20, 5000);
	public static final Upgrade UPGRADE_36 = new Upgrade(36, 9001, 9000);
	public static final Upgrade UPGRADE_37 = new Upgrade(37, 100, 10000);

	/**
	 * Codes 38 and 39 share a refund of 25,000 and, like 27 to 37, reach the public lists only
	 * through ALL_UPGRADES.
	 */
	public static final Upgrade UPGRADE_38 = new Upgrade(38, 10000, 25000);
	public static final Upgrade UPGRADE_39 = new Upgrade(39, 20000, 25000);

	/**
	 * Codes 40 to 47 are added to ALL_UPGRADES in pairs, 40 with 41 and so on; all refund 25,000
	 * except 45 at 2,500, and code 44's cost 1000*10 is simply the constant 10,000.
	 */
	public static final Upgrade UPGRADE_40 = new Upgrade(40, 3, 25000);
	public static final Upgrade UPGRADE_41 = new Upgrade(41, 3, 25000);
	public static final Upgrade UPGRADE_42 = new Upgrade(42, 50, 25000);
	public static final Upgrade UPGRADE_43 = new Upgrade(43, 33, 25000);
	public static final Upgrade UPGRADE_44 = new Upgrade(44, 1000*10, 25000);
	public static final Upgrade UPGRADE_45 = new Upgrade(45, 0, 2500);
	public static final Upgrade UPGRADE_46 = new Upgrade(46, 8, 25000);
	public static final Upgrade UPGRADE_47 = new Upgrade(47, 3, 25000);

	/**
	 * Codes 48 to 77 refund ten times their cost (5,000 gives 50,000) except 48, refunding fifty
	 * times, and 55, refunding five times; from 51 on they run in triples of rising cost, and 54
	 * to 56 are later dropped from AVAILABLE_UPGRADES.
	 */
	public static final Upgrade UPGRADE_48 = new Upgrade(48, 1000, 50000);
	public static final Upgrade UPGRADE_49 = new Upgrade(49, 1000, 10000);
	public static final Upgrade UPGRADE_50 = new Upgrade(50, 5000, 50000);
	public static final Upgrade UPGRADE_51 = new Upgrade(51, 1000, 10000);
	public static final Upgrade UPGRADE_52 = new Upgrade(52, 5000, 50000);
	public static final Upgrade UPGRADE_53 = new Upgrade(53, 10000, 100000);
	public static final Upgrade UPGRADE_54 = new Upgrade(54, 1000, 10000);
	public static final Upgrade UPGRADE_55 = new Upgrade(55, 10000, 50000);
	public static final Upgrade UPGRADE_56 = new Upgrade(56, 100000, 1000000);
	public static final Upgrade UPGRADE_57 = new Upgrade(57, 1000, 10000);
	public static final Upgrade UPGRADE_58 = new Upgrade(58, 5000, 50000);
	public static final Upgrade UPGRADE_59 = new Upgrade(59, 10000, 100000);
	public static final Upgrade UPGRADE_60 = new Upgrade(60, 1000, 10000);
	public static final Upgrade UPGRADE_61 = new Upgrade(61, 5000, 50000);
	public static final Upgrade UPGRADE_62 = new Upgrade(62, 10000, 100000);
	public static final Upgrade UPGRADE_63 = new Upgrade(63, 1000, 10000);
	public static final Upgrade UPGRADE_64 = new Upgrade(64, 5000, 50000);
	public static final Upgrade UPGRADE_65 = new Upgrade(65, 10000, 100000);
	public static final Upgrade UPGRADE_66 = new Upgrade(66, 1000, 10000);
	public static final Upgrade UPGRADE_67 = new Upgrade(67, 5000, 50000);
	public static final Upgrade UPGRADE_68 = new Upgrade(68, 10000, 100000);
	public static final Upgrade UPGRADE_69 = new Upgrade(69, 1000, 10000);
	public static final Upgrade UPGRADE_70 = new Upgrade(70, 5000, 50000);
	public static final Upgrade UPGRADE_71 = new Upgrade(71, 10000, 100000);
	public static final Upgrade UPGRADE_72 = new Upgrade(72, 1000, 10000);
	public static final Upgrade UPGRADE_73 = new Upgrade(73, 5000, 50000);
	public static final Upgrade UPGRADE_74 = new Upgrade(74, 10000, 100000);
	public static final Upgrade UPGRADE_75 = new Upgrade(75, 1000, 10000);
	public static final Upgrade UPGRADE_76 = new Upgrade(76, 5000, 50000);
	public static final Upgrade UPGRADE_77 = new Upgrade(77, 10000, 100000);

	/**
	 * Codes 85 to 90 appear before 78 to 84 in the source, but list order comes only from the add
	 * calls, which place them right after 77 in the 48-to-90 local list.
	 */
	public static final Upgrade UPGRADE_85 = new Upgrade(85, 1000, 10000);
	public static final Upgrade UPGRADE_86 = new Upgrade(86, 5000, 50000);
	public static final Upgrade UPGRADE_87 = new Upgrade(87, 10000, 100000);

	public static final Upgrade UPGRADE_88 = new Upgrade(88, 1000, 10000);
	public static final Upgrade UPGRADE_89 = new Upgrade(89, 5000, 50000);
	public static final Upgrade UPGRADE_90 = new Upgrade(90, 10000, 100000);

	/**
	 * Codes 78 to 80 form TIER_5_UPGRADES; code 78 refunds 3,000 for a cost of 1, the other two a
	 * thousand times their cost.
	 */
	public static final Upgrade UPGRADE_78 = new Upgrade(78, 1, 3000);
	public static final Upgrade UPGRADE_79 = new Upgrade(79, 10, 10000);
	public static final Upgrade UPGRADE_80 = new Upgrade(80, 100, 100000);

	/**
	 * Codes 81 to 84 form SPECIAL_UPGRADES, each refunding a hundred times its cost, from 100 up
	 * to 100,000.
	 */
	public static final Upgrade UPGRADE_81 = new Upgrade(81, 1, 100);
	public static final Upgrade UPGRADE_82 = new Upgrade(82, 10, 1000);
	public static final Upgrade UPGRADE_83 = new Upgrade(83, 100, 10000);
	public static final Upgrade UPGRADE_84 = new Upgrade(84, 1000, 100000);

	/**
	 * The list is a raw ArrayList, so the compiler checks nothing about its elements; readers cast
	 * each one back to Upgrade, as the BY_CODE loop does, and its order is the order of the add
	 * calls below.
	 */
	public static final ArrayList BASE_UPGRADES = new ArrayList();
	static {
		BASE_UPGRADES.add(UPGRADE_0);
		BASE_UPGRADES.add(UPGRADE_1);
		BASE_UPGRADES.add(UPGRADE_2);
		BASE_UPGRADES.add(UPGRADE_3);
		BASE_UPGRADES.add(UPGRADE_4);
		BASE_UPGRADES.add(UPGRADE_5);
		BASE_UPGRADES.add(UPGRADE_6);
		BASE_UPGRADES.add(UPGRADE_7);
	}
	public static final ArrayList TIER_2_UPGRADES = new ArrayList();
	static {
		TIER_2_UPGRADES.add( UPGRADE_8);
		TIER_2_UPGRADES.add( UPGRADE_9);
		TIER_2_UPGRADES.add( UPGRADE_10);
		TIER_2_UPGRADES.add( UPGRADE_11);
		TIER_2_UPGRADES.add( UPGRADE_12);
		TIER_2_UPGRADES.add( UPGRADE_13);
		TIER_2_UPGRADES.add( UPGRADE_14);
	}
	public static final ArrayList TIER_3_UPGRADES = new ArrayList();
	static {
		TIER_3_UPGRADES.add( UPGRADE_15);
		TIER_3_UPGRADES.add( UPGRADE_16);
		TIER_3_UPGRADES.add( UPGRADE_17);
		TIER_3_UPGRADES.add( UPGRADE_18);
		TIER_3_UPGRADES.add( UPGRADE_19);
		TIER_3_UPGRADES.add( UPGRADE_20);
		TIER_3_UPGRADES.add( UPGRADE_21);
	}
	public static final ArrayList TIER_4_UPGRADES = new ArrayList();
	static {
		TIER_4_UPGRADES.add( UPGRADE_22);
		TIER_4_UPGRADES.add( UPGRADE_23);
		TIER_4_UPGRADES.add( UPGRADE_24);
		TIER_4_UPGRADES.add( UPGRADE_25);
		TIER_4_UPGRADES.add( UPGRADE_26);
	}
	public static final ArrayList TIER_5_UPGRADES = new ArrayList();
	static {
		TIER_5_UPGRADES.add( UPGRADE_78);
		TIER_5_UPGRADES.add( UPGRADE_79);
		TIER_5_UPGRADES.add( UPGRADE_80);
	}
	public static final ArrayList SPECIAL_UPGRADES = new ArrayList();
	static {
		SPECIAL_UPGRADES.add( UPGRADE_81);
		SPECIAL_UPGRADES.add( UPGRADE_82);
		SPECIAL_UPGRADES.add( UPGRADE_83);
		SPECIAL_UPGRADES.add( UPGRADE_84);
	}
	public static final ArrayList ALL_UPGRADES = new ArrayList();
	static {
		// These local lists exist only to feed ALL_UPGRADES and cannot be reached from outside
		// this block, so codes 27 to 77 and 85 to 90 have no group list of their own.
		ArrayList tier4AndIfNot35SoFreeAfterwardUpgrades = new ArrayList();
		tier4AndIfNot35SoFreeAfterwardUpgrades.add(UPGRADE_27);
		tier4AndIfNot35SoFreeAfterwardUpgrades.add(UPGRADE_28);
		tier4AndIfNot35SoFreeAfterwardUpgrades.add(UPGRADE_29);
		tier4AndIfNot35SoFreeAfterwardUpgrades.add(UPGRADE_30);
		tier4AndIfNot35SoFreeAfterwardUpgrades.add(UPGRADE_31);
		tier4AndIfNot35SoFreeAfterwardUpgrades.add(UPGRADE_32);
		tier4AndIfNot35SoFreeAfterwardUpgrades.add(UPGRADE_33);
		tier4AndIfNot35SoFreeAfterwardUpgrades.add(UPGRADE_34);
		tier4AndIfNot35SoFreeAfterwardUpgrades.add(UPGRADE_35);
		tier4AndIfNot35SoFreeAfterwardUpgrades.add(UPGRADE_36);
		tier4AndIfNot35SoFreeAfterwardUpgrades.add(UPGRADE_37);

		ArrayList tier4ButMutuallyExclusiveUpgrades = new ArrayList();
		tier4ButMutuallyExclusiveUpgrades.add(UPGRADE_38);
		tier4ButMutuallyExclusiveUpgrades.add(UPGRADE_39);

		ArrayList upgrades40And41 = new ArrayList();
		upgrades40And41.add(UPGRADE_40);
		upgrades40And41.add(UPGRADE_41);

		ArrayList upgrades42And43 = new ArrayList();
		upgrades42And43.add(UPGRADE_42);
		upgrades42And43.add(UPGRADE_43);

		ArrayList upgrades44And45 = new ArrayList();
		upgrades44And45.add(UPGRADE_44);
		upgrades44And45.add(UPGRADE_45);

		ArrayList upgrades46And47 = new ArrayList();
		upgrades46And47.add(UPGRADE_46);
		upgrades46And47.add(UPGRADE_47);

		ArrayList upgrades48To90 = new ArrayList();
		upgrades48To90.add(UPGRADE_48);
		upgrades48To90.add(UPGRADE_49);
		upgrades48To90.add(UPGRADE_50);
		upgrades48To90.add(UPGRADE_51);
		upgrades48To90.add(UPGRADE_52);
		upgrades48To90.add(UPGRADE_53);
		upgrades48To90.add(UPGRADE_54);
		upgrades48To90.add(UPGRADE_55);
		upgrades48To90.add(UPGRADE_56);
		upgrades48To90.add(UPGRADE_57);
		upgrades48To90.add(UPGRADE_58);
		upgrades48To90.add(UPGRADE_59);
		upgrades48To90.add(UPGRADE_60);
		upgrades48To90.add(UPGRADE_61);
		upgrades48To90.add(UPGRADE_62);
		upgrades48To90.add(UPGRADE_63);
		upgrades48To90.add(UPGRADE_64);
		upgrades48To90.add(UPGRADE_65);
		upgrades48To90.add(UPGRADE_66);
		upgrades48To90.add(UPGRADE_67);
		upgrades48To90.add(UPGRADE_68);
		upgrades48To90.add(UPGRADE_69);
		upgrades48To90.add(UPGRADE_70);
		upgrades48To90.add(UPGRADE_71);
		upgrades48To90.add(UPGRADE_72);
		upgrades48To90.add(UPGRADE_73);
		upgrades48To90.add(UPGRADE_74);
		upgrades48To90.add(UPGRADE_75);
		upgrades48To90.add(UPGRADE_76);
		upgrades48To90.add(UPGRADE_77);
		upgrades48To90.add(UPGRADE_85);
		upgrades48To90.add(UPGRADE_86);
		upgrades48To90.add(UPGRADE_87);
		upgrades48To90.add(UPGRADE_88);
		upgrades48To90.add(UPGRADE_89);
		upgrades48To90.add(UPGRADE_90);

		// Concatenation order fixes ALL_UPGRADES order: base, tiers 2 to 4, codes 27 to 47, the
		// 48-to-90 run, tier 5, then specials, giving 91 entries in which each code from 0 to 90
		// appears exactly once.
		ALL_UPGRADES.addAll( BASE_UPGRADES);
		ALL_UPGRADES.addAll( TIER_2_UPGRADES);
		ALL_UPGRADES.addAll( TIER_3_UPGRADES);
		ALL_UPGRADES.addAll( TIER_4_UPGRADES);
		ALL_UPGRADES.addAll( tier4AndIfNot35SoFreeAfterwardUpgrades);
		ALL_UPGRADES.addAll( tier4ButMutuallyExclusiveUpgrades);
		ALL_UPGRADES.addAll( upgrades40And41);
		ALL_UPGRADES.addAll( upgrades42And43);
		ALL_UPGRADES.addAll( upgrades44And45);
		ALL_UPGRADES.addAll( upgrades46And47);
		ALL_UPGRADES.addAll( upgrades48To90);
		ALL_UPGRADES.addAll( TIER_5_UPGRADES);
		ALL_UPGRADES.addAll( SPECIAL_UPGRADES);
	}

	/** Upgrades by code. */
	public static final HashMap/*<Short,Upgrade>*/ BY_CODE = new HashMap();
	static {
		// Keys are the short code autoboxed to Short, so a lookup must pass a Short such as
		// Short.valueOf((short)5); an Integer key never equals a Short and returns null. Codes are
		// unique here, but a repeated code would replace the earlier entry, and this block must
		// stay below the ALL_UPGRADES block or the loop would see an empty list.
		for (final Object element : ALL_UPGRADES) {
			Upgrade u = (Upgrade)element;
			BY_CODE.put( u.code, u);
		}
	}

	public final short code;
	public final int cost;
	public final int refund;

	/**
	 * The code is narrowed to short, so values past 32,767 wrap, for example 32,768 becoming
	 * -32,768; cost and refund are stored unchanged.
	 */
	public Upgrade( int code, int cost, int refund ) {
		this.code = (short)code;
		this.cost = cost;
		this.refund = refund;
	}

	/**
	 * Two upgrades are equal whenever their codes match, even if cost or refund differ; a null or
	 * non-Upgrade argument yields false.
	 */
	@Override public final boolean equals( Object that ) {
		boolean result = false;
		if( that!=null && that instanceof Upgrade ) {
			if( this.code == ((Upgrade)that).code ) result = true;
		}
		return result;
	}

	/** Hash based on the code of this upgrade. */
	@Override public final int hashCode() {
		// Short.hashCode returns the value itself, so code 12 hashes to 12, consistent with equals
		// since both read only the code.
		return Short.valueOf( code).hashCode();
	}

	/** All upgrades except the tier-5 and special ones and upgrades 54 to 56. */
	public final static ArrayList AVAILABLE_UPGRADES = new ArrayList();
	static {
		// Starts from a copy of all 91 entries and removes tier 5 (3), codes 54 to 56 (3) and the
		// specials (4), leaving 81 in ALL_UPGRADES order; each removal matches by code through
		// equals.
		AVAILABLE_UPGRADES.addAll(ALL_UPGRADES);
		AVAILABLE_UPGRADES.removeAll( TIER_5_UPGRADES);
		AVAILABLE_UPGRADES.remove( UPGRADE_54);
		AVAILABLE_UPGRADES.remove( UPGRADE_55);
		AVAILABLE_UPGRADES.remove( UPGRADE_56);
		AVAILABLE_UPGRADES.removeAll( SPECIAL_UPGRADES);
	}
}
