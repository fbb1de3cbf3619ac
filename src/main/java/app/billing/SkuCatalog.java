/*
 * Builds seven shared SKU lists once, during class initialization, from constants of Avatar, and
 * publishes them as static final catalogs. The static block first creates every catalog. It then
 * runs one long, interleaved sequence of add calls that decides which list each constant joins,
 * and finally sorts four of the lists with SkuComparator. The main, promo and trial lists are
 * never sorted, so their order is exactly the order of the add calls, while bundle, subscription,
 * consumable and premium end up in comparator order. The class has no methods, so nothing in it
 * touches the lists after that block.
 */
package app.billing;

import app.adapter.SkuComparator;
import game.model.Avatar;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Only the implicit public no-argument constructor exists, so other code can create further
 * catalogs, but those start with an empty list; the filled ones are the seven static fields below.
 */
public final class SkuCatalog
{
	/**
	 * Raw ArrayList, so add accepts any object and readers must cast what they take out. The final
	 * modifier fixes only the reference; the contents stay mutable from any code that reaches this
	 * public field, and ArrayList provides no synchronization for such changes.
	 */
	public final ArrayList skus = new ArrayList();
	/**
	 * Blank static finals: the compiler requires each to be assigned exactly once in the static
	 * block and rejects any read before that assignment. The JVM makes other threads wait until
	 * class initialization completes before they can use these fields.
	 */
	public static final SkuCatalog mainCatalog;
	public static final SkuCatalog consumableCatalog;
	public static final SkuCatalog promoCatalog;
	public static final SkuCatalog premiumCatalog;
	public static final SkuCatalog trialCatalog;
	public static final SkuCatalog subscriptionCatalog;
	public static final SkuCatalog bundleCatalog;
	
	static {
		    // All seven catalogs are constructed before any add, because the add calls below jump
		    // between catalogs out of order; moving a creation line below the first use of that
		    // catalog would be rejected at compile time as a read of an unassigned final.
		    mainCatalog = new SkuCatalog();
		    consumableCatalog = new SkuCatalog();
		    promoCatalog = new SkuCatalog();
		    premiumCatalog = new SkuCatalog();
		    trialCatalog = new SkuCatalog();
		    subscriptionCatalog = new SkuCatalog();
		    bundleCatalog = new SkuCatalog();
		    
		    // For an unsorted catalog, list index equals position among that catalog's own add
		    // calls: mainCatalog gets v at index 0, w at index 1, and so on through K at index 15.
		    // Reading the first Avatar field here also starts Avatar's class initialization if it
		    // has not run yet, unless the field is a compile-time constant.
		    mainCatalog.skus.add(Avatar.v);
		    mainCatalog.skus.add(Avatar.w);
		    mainCatalog.skus.add(Avatar.x);
		    mainCatalog.skus.add(Avatar.y);
		    mainCatalog.skus.add(Avatar.z);
		    mainCatalog.skus.add(Avatar.A);
		    mainCatalog.skus.add(Avatar.B);
		    mainCatalog.skus.add(Avatar.C);
		    mainCatalog.skus.add(Avatar.D);
		    mainCatalog.skus.add(Avatar.E);
		    mainCatalog.skus.add(Avatar.F); 
		    mainCatalog.skus.add(Avatar.G); 
		    mainCatalog.skus.add(Avatar.H); 
		    mainCatalog.skus.add(Avatar.I); 
		    mainCatalog.skus.add(Avatar.J);
		    mainCatalog.skus.add(Avatar.K); 
		    
		    // promoCatalog is never sorted, so these three stay its first entries in this order,
		    // with L at 0, M at 1 and N at 2; its later additions are spread through the block,
		    // and A5, near the end, becomes its last entry.
		    promoCatalog.skus.add(Avatar.L);
		    promoCatalog.skus.add(Avatar.M);
		    promoCatalog.skus.add(Avatar.N);
		    
		    // consumableCatalog is sorted with SkuComparator(4) at the end, so the position of
		    // these calls does not set the final order. Collections.sort is stable, though, so any
		    // two elements the comparator ranks equal keep the relative order they get here.
		    consumableCatalog.skus.add(Avatar.O);
		    consumableCatalog.skus.add(Avatar.P);
		    consumableCatalog.skus.add(Avatar.Q);
		    
		    consumableCatalog.skus.add(Avatar.R);
		    consumableCatalog.skus.add(Avatar.S);
		    consumableCatalog.skus.add(Avatar.T);
		    consumableCatalog.skus.add(Avatar.U);
		    consumableCatalog.skus.add(Avatar.V);
		    
		    consumableCatalog.skus.add(Avatar.W_3);
		    consumableCatalog.skus.add(Avatar.X);
		    consumableCatalog.skus.add(Avatar.Y);
		    consumableCatalog.skus.add(Avatar.Z);
		    consumableCatalog.skus.add(Avatar.a0);
		    consumableCatalog.skus.add(Avatar.b0);
		    consumableCatalog.skus.add(Avatar.c0);
		    consumableCatalog.skus.add(Avatar.d0);
		    consumableCatalog.skus.add(Avatar.e0);
		    consumableCatalog.skus.add(Avatar.f0);
		    consumableCatalog.skus.add(Avatar.g0);
		    consumableCatalog.skus.add(Avatar.h0);
		    consumableCatalog.skus.add(Avatar.i0);
		    consumableCatalog.skus.add(Avatar.j0);
		    consumableCatalog.skus.add(Avatar.k0);
		    consumableCatalog.skus.add(Avatar.l0);
		    consumableCatalog.skus.add(Avatar.m0);
		    consumableCatalog.skus.add(Avatar.n0);
		    consumableCatalog.skus.add(Avatar.o0);
		    consumableCatalog.skus.add(Avatar.p0);
		    consumableCatalog.skus.add(Avatar.q0);
		    consumableCatalog.skus.add(Avatar.r0);
		    consumableCatalog.skus.add(Avatar.s0);
		    consumableCatalog.skus.add(Avatar.t0);
		    consumableCatalog.skus.add(Avatar.u0);
		    consumableCatalog.skus.add(Avatar.v0);
		    consumableCatalog.skus.add(Avatar.w0);
		    consumableCatalog.skus.add(Avatar.x0);
		    consumableCatalog.skus.add(Avatar.y0);
		    consumableCatalog.skus.add(Avatar.z0);
		    consumableCatalog.skus.add(Avatar.A0);
		    consumableCatalog.skus.add(Avatar.B0);
		    consumableCatalog.skus.add(Avatar.C0);
		    consumableCatalog.skus.add(Avatar.D0);
		    consumableCatalog.skus.add(Avatar.E0);
		    consumableCatalog.skus.add(Avatar.F0);
		    consumableCatalog.skus.add(Avatar.G0);
		    consumableCatalog.skus.add(Avatar.H0);
		    consumableCatalog.skus.add(Avatar.I0);
		    consumableCatalog.skus.add(Avatar.J0);
		    consumableCatalog.skus.add(Avatar.K0);
		    consumableCatalog.skus.add(Avatar.L0);
		    consumableCatalog.skus.add(Avatar.M0);
		    consumableCatalog.skus.add(Avatar.N0);
		    // mainCatalog resumes here after a long consumable run; because main is unsorted and
		    // no main add happens in between, O0 lands at index 16, directly after K.
		    mainCatalog.skus.add(Avatar.O0);
		    mainCatalog.skus.add(Avatar.P0);
		    mainCatalog.skus.add(Avatar.Q0);
		    mainCatalog.skus.add(Avatar.R0);
		    mainCatalog.skus.add(Avatar.S0);
		    mainCatalog.skus.add(Avatar.T0);
		    mainCatalog.skus.add(Avatar.U0);
		    mainCatalog.skus.add(Avatar.V0);
		    mainCatalog.skus.add(Avatar.W0);
		    mainCatalog.skus.add(Avatar.X0);
		    mainCatalog.skus.add(Avatar.Y0);
		    mainCatalog.skus.add(Avatar.Z0);
		    consumableCatalog.skus.add(Avatar.a1);
		    consumableCatalog.skus.add(Avatar.b1);
		    consumableCatalog.skus.add(Avatar.c1);
		    consumableCatalog.skus.add(Avatar.d1);
		    consumableCatalog.skus.add(Avatar.e1);
		    consumableCatalog.skus.add(Avatar.f1);
		    // subscriptionCatalog gets its entries from this long run and from scattered lines
		    // further down; all are reordered by SkuComparator(3) at the end, so the run order
		    // only matters between elements that compare equal.
		    subscriptionCatalog.skus.add(Avatar.g1);
		    subscriptionCatalog.skus.add(Avatar.h1);
		    subscriptionCatalog.skus.add(Avatar.i1);
		    subscriptionCatalog.skus.add(Avatar.j1);
		    subscriptionCatalog.skus.add(Avatar.k1);
		    subscriptionCatalog.skus.add(Avatar.l1);
		    subscriptionCatalog.skus.add(Avatar.m1);
		    subscriptionCatalog.skus.add(Avatar.n1);
		    subscriptionCatalog.skus.add(Avatar.o1);
		    subscriptionCatalog.skus.add(Avatar.p1);
		    subscriptionCatalog.skus.add(Avatar.q1);
		    subscriptionCatalog.skus.add(Avatar.r1);
		    subscriptionCatalog.skus.add(Avatar.s1);
		    subscriptionCatalog.skus.add(Avatar.t1);
		    subscriptionCatalog.skus.add(Avatar.u1);
		    subscriptionCatalog.skus.add(Avatar.v1);
		    subscriptionCatalog.skus.add(Avatar.w1);
		    subscriptionCatalog.skus.add(Avatar.x1);
		    subscriptionCatalog.skus.add(Avatar.y1);
		    subscriptionCatalog.skus.add(Avatar.z1);
		    subscriptionCatalog.skus.add(Avatar.A1);
		    subscriptionCatalog.skus.add(Avatar.B1);
		    subscriptionCatalog.skus.add(Avatar.C1);
		    subscriptionCatalog.skus.add(Avatar.D1);
		    subscriptionCatalog.skus.add(Avatar.E1);
		    subscriptionCatalog.skus.add(Avatar.F1);
		    subscriptionCatalog.skus.add(Avatar.G1);
		    subscriptionCatalog.skus.add(Avatar.H1);
		    subscriptionCatalog.skus.add(Avatar.I1);
		    subscriptionCatalog.skus.add(Avatar.J1);
		    subscriptionCatalog.skus.add(Avatar.K1);
		    subscriptionCatalog.skus.add(Avatar.L1);
		    subscriptionCatalog.skus.add(Avatar.M1);
		    subscriptionCatalog.skus.add(Avatar.N1);
		    subscriptionCatalog.skus.add(Avatar.O1);
		    subscriptionCatalog.skus.add(Avatar.P1);
		    subscriptionCatalog.skus.add(Avatar.Q1);
		    subscriptionCatalog.skus.add(Avatar.R1);
		    subscriptionCatalog.skus.add(Avatar.S1);
		    subscriptionCatalog.skus.add(Avatar.T1);
		    subscriptionCatalog.skus.add(Avatar.U1);
		    subscriptionCatalog.skus.add(Avatar.V1);
		    subscriptionCatalog.skus.add(Avatar.W1);
		    subscriptionCatalog.skus.add(Avatar.X1);
		    subscriptionCatalog.skus.add(Avatar.Y1);
		    subscriptionCatalog.skus.add(Avatar.Z1);
		    subscriptionCatalog.skus.add(Avatar.a2);
		    subscriptionCatalog.skus.add(Avatar.b2);
		    subscriptionCatalog.skus.add(Avatar.c2);
		    subscriptionCatalog.skus.add(Avatar.d2);
		    subscriptionCatalog.skus.add(Avatar.e2);
		    subscriptionCatalog.skus.add(Avatar.f2);
		    subscriptionCatalog.skus.add(Avatar.g2);
		    subscriptionCatalog.skus.add(Avatar.h2);
		    subscriptionCatalog.skus.add(Avatar.i2);
		    subscriptionCatalog.skus.add(Avatar.j2);
		    subscriptionCatalog.skus.add(Avatar.k2);
		    subscriptionCatalog.skus.add(Avatar.l2);
		    subscriptionCatalog.skus.add(Avatar.m2);
		    subscriptionCatalog.skus.add(Avatar.n2);
		    subscriptionCatalog.skus.add(Avatar.o2);
		    subscriptionCatalog.skus.add(Avatar.p2);
		    subscriptionCatalog.skus.add(Avatar.q2);
		    subscriptionCatalog.skus.add(Avatar.r2);
		    subscriptionCatalog.skus.add(Avatar.s2);
		    subscriptionCatalog.skus.add(Avatar.t2);
		    subscriptionCatalog.skus.add(Avatar.u2);
		    subscriptionCatalog.skus.add(Avatar.v2);
		    subscriptionCatalog.skus.add(Avatar.w2);
		    subscriptionCatalog.skus.add(Avatar.x2);
		    subscriptionCatalog.skus.add(Avatar.y2);
		    subscriptionCatalog.skus.add(Avatar.z2);
		    subscriptionCatalog.skus.add(Avatar.A2);
		    subscriptionCatalog.skus.add(Avatar.B2);
		    subscriptionCatalog.skus.add(Avatar.C2);
		    subscriptionCatalog.skus.add(Avatar.D2);
		    subscriptionCatalog.skus.add(Avatar.E2);
		    subscriptionCatalog.skus.add(Avatar.F2);
		    subscriptionCatalog.skus.add(Avatar.G2);
		    subscriptionCatalog.skus.add(Avatar.H2);
		    subscriptionCatalog.skus.add(Avatar.I2);
		    subscriptionCatalog.skus.add(Avatar.J2);
		    subscriptionCatalog.skus.add(Avatar.K2);
		    subscriptionCatalog.skus.add(Avatar.L2);
		    subscriptionCatalog.skus.add(Avatar.M2);
		    subscriptionCatalog.skus.add(Avatar.N2);
		    // From here on, the target catalog changes almost line by line. Moving a line to
		    // another catalog changes which list holds that constant; for main, promo or trial it
		    // also shifts the index of every entry added to that list afterwards, and callers
		    // indexing those lists would see the shift.
		    mainCatalog.skus.add(Avatar.O2); 
		    mainCatalog.skus.add(Avatar.P2);
		    mainCatalog.skus.add(Avatar.Q2);
		    mainCatalog.skus.add(Avatar.R2);
		    consumableCatalog.skus.add(Avatar.S2);
		    subscriptionCatalog.skus.add(Avatar.T2);
		    subscriptionCatalog.skus.add(Avatar.U2);
		    mainCatalog.skus.add(Avatar.V2);
		    consumableCatalog.skus.add(Avatar.W2);
		    consumableCatalog.skus.add(Avatar.X2);
		    mainCatalog.skus.add(Avatar.Y2);
		    consumableCatalog.skus.add(Avatar.Z2);
		    mainCatalog.skus.add(Avatar.a3);
		    consumableCatalog.skus.add(Avatar.b3);
		    mainCatalog.skus.add(Avatar.c3);
		    consumableCatalog.skus.add(Avatar.d3);
		    consumableCatalog.skus.add(Avatar.e3);
		    subscriptionCatalog.skus.add(Avatar.f3);
		    mainCatalog.skus.add(Avatar.g3);
		    mainCatalog.skus.add(Avatar.h3);
		    promoCatalog.skus.add(Avatar.i3);
		    promoCatalog.skus.add(Avatar.j3);
		    mainCatalog.skus.add(Avatar.k3);
		    consumableCatalog.skus.add(Avatar.l3);
		    promoCatalog.skus.add(Avatar.m3);
		    consumableCatalog.skus.add(Avatar.n3);
		    mainCatalog.skus.add(Avatar.o3);
		    mainCatalog.skus.add(Avatar.p3);
		    mainCatalog.skus.add(Avatar.q3);
		    consumableCatalog.skus.add(Avatar.r3);
		    mainCatalog.skus.add(Avatar.s3);
		    consumableCatalog.skus.add(Avatar.t3);
		    consumableCatalog.skus.add(Avatar.u3);
		    mainCatalog.skus.add(Avatar.v3);
		    mainCatalog.skus.add(Avatar.w3);
		    mainCatalog.skus.add(Avatar.x3);
		    mainCatalog.skus.add(Avatar.y3);
		    mainCatalog.skus.add(Avatar.z3);
		    mainCatalog.skus.add(Avatar.A3);
		    consumableCatalog.skus.add(Avatar.B3);
		    consumableCatalog.skus.add(Avatar.C3);
		    // premiumCatalog's first additions; it is sorted last of the four with
		    // SkuComparator(5), so its final order comes from the comparator rather than from
		    // where these lines sit.
		    premiumCatalog.skus.add(Avatar.D3);
		    premiumCatalog.skus.add(Avatar.E3);
		    premiumCatalog.skus.add(Avatar.F3);
		    premiumCatalog.skus.add(Avatar.G3);
		    premiumCatalog.skus.add(Avatar.H3);
		    subscriptionCatalog.skus.add(Avatar.I3);
		    consumableCatalog.skus.add(Avatar.J3);
		    subscriptionCatalog.skus.add(Avatar.K3);
		    mainCatalog.skus.add(Avatar.L3);
		    mainCatalog.skus.add(Avatar.M3);
		    mainCatalog.skus.add(Avatar.N3);
		    mainCatalog.skus.add(Avatar.O3);
		    mainCatalog.skus.add(Avatar.P3);
		    consumableCatalog.skus.add(Avatar.R3);
		    subscriptionCatalog.skus.add(Avatar.S3);
		    subscriptionCatalog.skus.add(Avatar.T3);
		    mainCatalog.skus.add(Avatar.U3);
		    mainCatalog.skus.add(Avatar.V3);
		    consumableCatalog.skus.add(Avatar.W3);
		    subscriptionCatalog.skus.add(Avatar.X3);
		    subscriptionCatalog.skus.add(Avatar.Y3);
		    mainCatalog.skus.add(Avatar.Z3);
		    premiumCatalog.skus.add(Avatar.a4);
		    premiumCatalog.skus.add(Avatar.b4);
		    premiumCatalog.skus.add(Avatar.c4_3);
		    premiumCatalog.skus.add(Avatar.d4);
		    premiumCatalog.skus.add(Avatar.e4);
		    mainCatalog.skus.add(Avatar.f4);
		    mainCatalog.skus.add(Avatar.g4);
		    mainCatalog.skus.add(Avatar.h4);
		    mainCatalog.skus.add(Avatar.i4);
		    consumableCatalog.skus.add(Avatar.j4);
		    consumableCatalog.skus.add(Avatar.k4);
		    subscriptionCatalog.skus.add(Avatar.l4);
		    consumableCatalog.skus.add(Avatar.m4);
		    consumableCatalog.skus.add(Avatar.n4);
		    consumableCatalog.skus.add(Avatar.o4);
		    consumableCatalog.skus.add(Avatar.p4);
		    consumableCatalog.skus.add(Avatar.q4);
		    consumableCatalog.skus.add(Avatar.r4);
		    consumableCatalog.skus.add(Avatar.s4);
		    
		    promoCatalog.skus.add(Avatar.t4);
		    promoCatalog.skus.add(Avatar.u4);
		    promoCatalog.skus.add(Avatar.v4);
		    // Q3 is added here, inside the promo run, so in the unsorted promo list it sits
		    // between v4 and w4.
		    promoCatalog.skus.add(Avatar.Q3);
		    promoCatalog.skus.add(Avatar.w4);
		    promoCatalog.skus.add(Avatar.x4);
		    
		    // trialCatalog starts here with y4 at index 0; it is never sorted, so this run and its
		    // later additions keep their add order.
		    trialCatalog.skus.add(Avatar.y4);
		    trialCatalog.skus.add(Avatar.z4);
		    trialCatalog.skus.add(Avatar.A4);
		    trialCatalog.skus.add(Avatar.B4);
		    trialCatalog.skus.add(Avatar.C4);
		    trialCatalog.skus.add(Avatar.D4);
		    trialCatalog.skus.add(Avatar.E4);
		    trialCatalog.skus.add(Avatar.F4);
		    trialCatalog.skus.add(Avatar.G4);
		    trialCatalog.skus.add(Avatar.H4);
		    trialCatalog.skus.add(Avatar.I4);
		    trialCatalog.skus.add(Avatar.J4);
		    trialCatalog.skus.add(Avatar.K4);
		    trialCatalog.skus.add(Avatar.L4);
		    // This single line sends M4 to mainCatalog in the middle of the trial run, so
		    // trialCatalog holds L4 immediately followed by N4, and M4 is appended to the end of
		    // main's list as it stands at this point.
		    mainCatalog.skus.add(Avatar.M4);
			trialCatalog.skus.add(Avatar.N4);
			trialCatalog.skus.add(Avatar.O4);
			trialCatalog.skus.add(Avatar.P4);
		    trialCatalog.skus.add(Avatar.Q4);
		    trialCatalog.skus.add(Avatar.R4);
		    trialCatalog.skus.add(Avatar.S4);
		    trialCatalog.skus.add(Avatar.T4);
		    trialCatalog.skus.add(Avatar.U4);
		    trialCatalog.skus.add(Avatar.V4);
		    trialCatalog.skus.add(Avatar.W4);
		    trialCatalog.skus.add(Avatar.X4);
		    trialCatalog.skus.add(Avatar.Y4);
		    trialCatalog.skus.add(Avatar.Z4);
		    trialCatalog.skus.add(Avatar.a5);
		    trialCatalog.skus.add(Avatar.b5);
		    // The trial run goes from b5 straight to i5, j5 and k5; c5 through h5 are added to
		    // premiumCatalog on the following lines instead.
		    trialCatalog.skus.add(Avatar.i5);
		    trialCatalog.skus.add(Avatar.j5);
		    trialCatalog.skus.add(Avatar.k5);
		    premiumCatalog.skus.add(Avatar.c5);
		    premiumCatalog.skus.add(Avatar.d5);
		    premiumCatalog.skus.add(Avatar.e5);
		    premiumCatalog.skus.add(Avatar.f5);
		    premiumCatalog.skus.add(Avatar.g5);
		    premiumCatalog.skus.add(Avatar.h5);
		    mainCatalog.skus.add(Avatar.l5);
		    mainCatalog.skus.add(Avatar.m5);
		    premiumCatalog.skus.add(Avatar.s5);
		    premiumCatalog.skus.add(Avatar.t5);
		    premiumCatalog.skus.add(Avatar.u5);
		    premiumCatalog.skus.add(Avatar.v5);
		    premiumCatalog.skus.add(Avatar.w5);
		    premiumCatalog.skus.add(Avatar.x5);
		    premiumCatalog.skus.add(Avatar.y5);
		    trialCatalog.skus.add(Avatar.n5);
		    trialCatalog.skus.add(Avatar.o5);
		    trialCatalog.skus.add(Avatar.p5);
		    trialCatalog.skus.add(Avatar.q5);
		    trialCatalog.skus.add(Avatar.r5);
		    mainCatalog.skus.add(Avatar.z5);
		    consumableCatalog.skus.add(Avatar.B5);
		    mainCatalog.skus.add(Avatar.C5);
		    mainCatalog.skus.add(Avatar.D5);
		    mainCatalog.skus.add(Avatar.E5);
		    mainCatalog.skus.add(Avatar.F5);
		    mainCatalog.skus.add(Avatar.G5);
		    mainCatalog.skus.add(Avatar.H5);
		    mainCatalog.skus.add(Avatar.I5);
		    mainCatalog.skus.add(Avatar.J5);
		    mainCatalog.skus.add(Avatar.K5);
		    mainCatalog.skus.add(Avatar.L5);
		    mainCatalog.skus.add(Avatar.M5);
		    mainCatalog.skus.add(Avatar.N5);
		    mainCatalog.skus.add(Avatar.O5);
		    mainCatalog.skus.add(Avatar.P5);
		    trialCatalog.skus.add(Avatar.Q5);
		    trialCatalog.skus.add(Avatar.R5);
		    subscriptionCatalog.skus.add(Avatar.S5);
		    // This is the last promoCatalog add in the block, so A5 is the final element of the
		    // unsorted promo list.
		    promoCatalog.skus.add(Avatar.A5);
		    consumableCatalog.skus.add(Avatar.T5);
		    mainCatalog.skus.add(Avatar.U5);
		    subscriptionCatalog.skus.add(Avatar.V5);
		    consumableCatalog.skus.add(Avatar.W5);
		    consumableCatalog.skus.add(Avatar.X5);
		    consumableCatalog.skus.add(Avatar.Y5);
		    consumableCatalog.skus.add(Avatar.Z5);
		    premiumCatalog.skus.add(Avatar.a6);
		    premiumCatalog.skus.add(Avatar.b6);
		    premiumCatalog.skus.add(Avatar.c6);
		    premiumCatalog.skus.add(Avatar.d6);
		    premiumCatalog.skus.add(Avatar.e6);
		    premiumCatalog.skus.add(Avatar.f6);
		    premiumCatalog.skus.add(Avatar.g6);
		    premiumCatalog.skus.add(Avatar.h6);
		    premiumCatalog.skus.add(Avatar.i6);
		    premiumCatalog.skus.add(Avatar.j6);
		    premiumCatalog.skus.add(Avatar.k6);
		    // m6 is added before l6, and o6 before n6; since premiumCatalog is sorted afterwards,
		    // this order survives only for pairs the comparator ranks equal.
		    premiumCatalog.skus.add(Avatar.m6);
		    premiumCatalog.skus.add(Avatar.l6);
		    premiumCatalog.skus.add(Avatar.o6);
		    premiumCatalog.skus.add(Avatar.n6);
		    consumableCatalog.skus.add(Avatar.p6);
		    consumableCatalog.skus.add(Avatar.r6);
		    consumableCatalog.skus.add(Avatar.q6);
		    consumableCatalog.skus.add(Avatar.s6);
		    trialCatalog.skus.add(Avatar.u6);
		    trialCatalog.skus.add(Avatar.t6);
		    trialCatalog.skus.add(Avatar.v6);
		    trialCatalog.skus.add(Avatar.w6);
		    premiumCatalog.skus.add(Avatar.x6);
		    premiumCatalog.skus.add(Avatar.y6);
		    premiumCatalog.skus.add(Avatar.z6);
		    premiumCatalog.skus.add(Avatar.A6);
		    premiumCatalog.skus.add(Avatar.B6);
		    trialCatalog.skus.add(Avatar.E6);
		    trialCatalog.skus.add(Avatar.F6);
		    trialCatalog.skus.add(Avatar.G6);
		    trialCatalog.skus.add(Avatar.H6);
		    trialCatalog.skus.add(Avatar.I6);
		    consumableCatalog.skus.add(Avatar.C6);
		    consumableCatalog.skus.add(Avatar.D6);
		    subscriptionCatalog.skus.add(Avatar.J6);
		    consumableCatalog.skus.add(Avatar.K6);
		    consumableCatalog.skus.add(Avatar.L6);
		    consumableCatalog.skus.add(Avatar.O6);
		    consumableCatalog.skus.add(Avatar.N6);
		    consumableCatalog.skus.add(Avatar.M6);
		    mainCatalog.skus.add(Avatar.P6);
		    mainCatalog.skus.add(Avatar.Q6);
		    trialCatalog.skus.add(Avatar.R6);
		    trialCatalog.skus.add(Avatar.S6);
		    trialCatalog.skus.add(Avatar.T6);
		    trialCatalog.skus.add(Avatar.U6);
		    trialCatalog.skus.add(Avatar.V6);
		    premiumCatalog.skus.add(Avatar.W6);
		    premiumCatalog.skus.add(Avatar.Y6);
		    premiumCatalog.skus.add(Avatar.Z6);
		    premiumCatalog.skus.add(Avatar.a7);
		    premiumCatalog.skus.add(Avatar.X6);
		    // b7, d7, c7 here, and later p7, o7, n7 and E7, D7, F7, are added out of name order;
		    // consumableCatalog is sorted, so this matters only for ties.
		    consumableCatalog.skus.add(Avatar.b7);
		    consumableCatalog.skus.add(Avatar.d7);
		    consumableCatalog.skus.add(Avatar.c7);
		    trialCatalog.skus.add(Avatar.e7);
		    trialCatalog.skus.add(Avatar.f7);
		    trialCatalog.skus.add(Avatar.g7);
		    premiumCatalog.skus.add(Avatar.h7);
		    premiumCatalog.skus.add(Avatar.i7);
		    premiumCatalog.skus.add(Avatar.j7);
		    premiumCatalog.skus.add(Avatar.k7);
		    premiumCatalog.skus.add(Avatar.l7);
		    subscriptionCatalog.skus.add(Avatar.m7);
		    consumableCatalog.skus.add(Avatar.p7);
		    consumableCatalog.skus.add(Avatar.o7);
		    consumableCatalog.skus.add(Avatar.n7);
		    trialCatalog.skus.add(Avatar.q7);
		    trialCatalog.skus.add(Avatar.r7);
		    trialCatalog.skus.add(Avatar.s7);
		    premiumCatalog.skus.add(Avatar.t7);
		    premiumCatalog.skus.add(Avatar.u7);
		    premiumCatalog.skus.add(Avatar.v7);
		    premiumCatalog.skus.add(Avatar.w7);
		    premiumCatalog.skus.add(Avatar.x7);
		    premiumCatalog.skus.add(Avatar.z7);
		    premiumCatalog.skus.add(Avatar.C7);
		    premiumCatalog.skus.add(Avatar.A7);
		    premiumCatalog.skus.add(Avatar.y7);
		    premiumCatalog.skus.add(Avatar.B7);
		    consumableCatalog.skus.add(Avatar.E7);
		    consumableCatalog.skus.add(Avatar.D7);
		    consumableCatalog.skus.add(Avatar.F7);
		    // I7 precedes G7 and H7 in trialCatalog, which is unsorted, so that order is exactly
		    // what callers see.
		    trialCatalog.skus.add(Avatar.I7);
		    trialCatalog.skus.add(Avatar.G7);
		    trialCatalog.skus.add(Avatar.H7);
		    // bundleCatalog receives all of its entries in this one run, J7 first and i8 last, and
		    // no other line adds to it; SkuComparator(2) then reorders the whole list.
		    bundleCatalog.skus.add(Avatar.J7);
		    bundleCatalog.skus.add(Avatar.K7);
		    bundleCatalog.skus.add(Avatar.L7);
		    bundleCatalog.skus.add(Avatar.M7);
		    bundleCatalog.skus.add(Avatar.N7);
		    bundleCatalog.skus.add(Avatar.O7);
		    bundleCatalog.skus.add(Avatar.P7);
		    bundleCatalog.skus.add(Avatar.Q7);
		    bundleCatalog.skus.add(Avatar.R7);
		    bundleCatalog.skus.add(Avatar.S7);
		    bundleCatalog.skus.add(Avatar.T7);
		    bundleCatalog.skus.add(Avatar.U7);
		    bundleCatalog.skus.add(Avatar.V7);
		    bundleCatalog.skus.add(Avatar.W7);
		    bundleCatalog.skus.add(Avatar.X7);
		    bundleCatalog.skus.add(Avatar.Y7);
		    bundleCatalog.skus.add(Avatar.Z7);
		    bundleCatalog.skus.add(Avatar.a8);
		    bundleCatalog.skus.add(Avatar.b8);
		    bundleCatalog.skus.add(Avatar.c8);
		    bundleCatalog.skus.add(Avatar.d8);
		    bundleCatalog.skus.add(Avatar.e8);
		    bundleCatalog.skus.add(Avatar.f8);
		    bundleCatalog.skus.add(Avatar.g8);
		    bundleCatalog.skus.add(Avatar.h8);
		    bundleCatalog.skus.add(Avatar.i8);
		    // l8, k8 and j8 go to mainCatalog in that order; as main is unsorted and receives
		    // nothing after them, j8 ends up as its last element, preceded by k8 and then l8.
		    mainCatalog.skus.add(Avatar.l8);
		    mainCatalog.skus.add(Avatar.k8);
		    mainCatalog.skus.add(Avatar.j8);
		    // m8 is the final add of the block; its place in subscriptionCatalog is settled by the
		    // sort below.
		    subscriptionCatalog.skus.add(Avatar.m8);
		    
		    // The sorts must stay after every add, because a constant appended below them would
		    // sit at the end, outside comparator order. If a comparator throws, for instance on an
		    // element type it does not expect, class initialization fails with
		    // ExceptionInInitializerError and later uses of SkuCatalog fail with
		    // NoClassDefFoundError.
		    Collections.sort(bundleCatalog.skus, new SkuComparator(2));
		    Collections.sort(subscriptionCatalog.skus, new SkuComparator(3));
		    // Each sort builds its own SkuComparator with a different integer argument and acts on
		    // a separate list.
		    Collections.sort(consumableCatalog.skus, new SkuComparator(4));
		    Collections.sort(premiumCatalog.skus, new SkuComparator(5));
		    
		  }

}
