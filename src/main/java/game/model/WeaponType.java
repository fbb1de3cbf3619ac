/*
 * Lists weapon types and adds two lookups: getVariants gives the next choices in a branching tree
 * rooted at BASE, and getScale gives each type's scale factor. INVALID sits at ordinal zero and
 * has no variants.
 */
package game.model;

import java.util.ArrayList;

public enum WeaponType {
	INVALID,
	BASE,
	DUAL_FRONT,
	TRIPLE_FRONT,
	DUAL_ROCKET_LAUNCHER,
	QUINT_FRONT,
	TRIPLE_FRONT_LASER,
	TRIPLE_ROCKET_LAUNCHER_FRONT,
	CLUSTER_BOMB,
	FRONT_BACK_SPLIT,
	TRIANGLE,
	QUAD,
	TRIANGLE_BIG_CANON,
	BIG_CANON_FLANK,
	OCT,
	QUAD_BIG_CANON,
	BIG_CANON,
	SNIPER,
	BIGGER_CANON,
	BIG_LASER,
	STEALTH,
	FROZEN_ORB,
	GRAVITY_WELL;

	/**
	 * Caches values() once, since each values() call returns a fresh array copy.
	 */
	public static final WeaponType[] VALUES = values();

	/** The weapon types that branch off the given one; empty if there are none. */
	public static ArrayList/*<WeaponType>*/ getVariants( WeaponType wt ) {
		// A fresh list is built on every call, so callers may change it without affecting later
		// calls.
		ArrayList result = new ArrayList();
		// Switching on a null type throws NullPointerException. BASE branches three ways and every
		// other listed type two ways; leaves such as QUINT_FRONT, and INVALID, fall to default and
		// get an empty list. Example path: BASE, then DUAL_FRONT, then TRIPLE_FRONT, then
		// QUINT_FRONT with no further choices.
		switch( wt ) {
		case BASE                     : {
			result.add( DUAL_FRONT );
			result.add( FRONT_BACK_SPLIT );
			result.add( BIG_CANON );
		} break;
		case DUAL_FRONT               : {
			result.add( TRIPLE_FRONT );
			result.add( DUAL_ROCKET_LAUNCHER );
		} break;
		case TRIPLE_FRONT             : {
			result.add( QUINT_FRONT );
			result.add( TRIPLE_FRONT_LASER );
		} break;
		case DUAL_ROCKET_LAUNCHER     : {
			result.add( TRIPLE_ROCKET_LAUNCHER_FRONT );
			result.add( CLUSTER_BOMB );
		} break;
		case FRONT_BACK_SPLIT         : {
			result.add( TRIANGLE );
			result.add( QUAD );
		} break;
		case TRIANGLE                 : {
			result.add( TRIANGLE_BIG_CANON );
			result.add( BIG_CANON_FLANK );
		} break;
		case QUAD                     : {
			result.add( OCT );
			result.add( QUAD_BIG_CANON );
		} break;
		case BIG_CANON                : {
			result.add( SNIPER );
			result.add( BIGGER_CANON );
		} break;
		case SNIPER                   : {
			result.add( BIG_LASER );
			result.add( STEALTH );
		} break;
		case BIGGER_CANON             : {
			result.add( FROZEN_ORB );
			result.add( GRAVITY_WELL );
		} break;
		default: break;
		}
		return result;
	}

	/** Scale factor */
	public static float getScale( WeaponType wt ) {
		// Every type except INVALID has a case, so the default 5 is returned only for INVALID; the
		// listed cases span 0.6 to 1.2.
		float s = 5;
		switch( wt ) {
		case BASE                     : s = 0.6f; break;
		case DUAL_FRONT               : s = 0.6f; break;
		case TRIPLE_FRONT             : s = 0.6f; break;
		case QUINT_FRONT              : s = 0.6f; break;
		case FRONT_BACK_SPLIT         : s = 0.6f; break;
		case TRIPLE_ROCKET_LAUNCHER_FRONT: s = 1.0f; break;
		case CLUSTER_BOMB             : s = 1.2f; break;
		case DUAL_ROCKET_LAUNCHER     : s = 1.0f; break;
		case QUAD_BIG_CANON           : s = 0.8f; break;
		case OCT                      : s = 0.6f; break;
		case TRIANGLE_BIG_CANON       : s = 0.8f; break;
		case TRIPLE_FRONT_LASER       : s = 1.0f; break;
		case QUAD                     : s = 0.6f; break;
		case TRIANGLE                 : s = 0.6f; break;
		case BIG_CANON                : s = 0.8f; break;
		case BIG_CANON_FLANK          : s = 0.8f; break;
		case SNIPER                   : s = 0.7f; break;
		case BIGGER_CANON             : s = 1.0f; break;
		case BIG_LASER                : s = 1.2f; break;
		case STEALTH                  : s = 0.7f; break;
		case FROZEN_ORB               : s = 1.2f; break;
		case GRAVITY_WELL             : s = 1.2f; break;
		default: break;
		}
		return s;
	}

}
